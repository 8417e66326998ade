/*
 * Models an author as a Composer with a uid and display name, and provides two placeholder authors
 * whose negative ids mark them for special rendering in the author list.
 */
package com.orange.labs.wecomposer.db

open class Author(id: Int,
                  val uid: String,
                  asset: String,
                  val name: String
) : Composer(id, asset) {

    companion object {

        /**
         * Sentinel ids are negative, so they fall outside the badge index range that
         * AuthorViewHolder uses for real authors.
         */
        const val AUTHOR_ID_INVITE = -1
        const val AUTHOR_ID_EMPTY = -2
        const val AUTHOR_ID_INVALID = -3

        val INVITE_PLACE_HOLDER = Author(
            AUTHOR_ID_INVITE,
            "",
            "",
            ""
        )

        val EMPTY_PLACE_HOLDER = Author(
            AUTHOR_ID_EMPTY,
            "",
            "",
            ""
        )
    }

    override val key: Int
        get() = id

    override fun toString(): String {
        var descriptor = super.toString()

        descriptor += "name = $name"

        return descriptor
    }
}
