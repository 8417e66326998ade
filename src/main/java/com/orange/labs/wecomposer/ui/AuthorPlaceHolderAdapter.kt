/*
 * Extends AuthorAdapter so that a marker author, whose id equals Author.AUTHOR_ID_EMPTY, shows the
 * placeholder layout. getItemViewType picks the view type for each item, and onCreateViewHolder
 * turns that type into a layout and holder.
 */
package com.orange.labs.wecomposer.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import com.orange.labs.easycomposer.R
import com.orange.labs.wecomposer.db.Author
import com.orange.labs.wecomposer.db.AuthorEmptyPlaceHolderViewHolder
import com.orange.labs.wecomposer.db.AuthorViewHolder

class AuthorPlaceHolderAdapter() : AuthorAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AuthorViewHolder {

        // Any type other than VIEW_TYPE_AUTHOR gets the placeholder holder, which must still be an
        // AuthorViewHolder for the inherited binding to accept it.
        return when (viewType) {
            VIEW_TYPE_AUTHOR -> super.onCreateViewHolder(parent, viewType)

            else -> {

                val itemView = LayoutInflater.from(parent.context).inflate(
                    R.layout.layout_author_place_holder,
                    null)

                AuthorEmptyPlaceHolderViewHolder(itemView)
            }
        }
    }

    /**
     * Any id other than AUTHOR_ID_EMPTY uses the normal author layout.
     */
    override fun getItemViewType(position: Int): Int {
        val author = getItem(position)

        return when (author.id) {
            Author.AUTHOR_ID_EMPTY -> VIEW_TYPE_EMPTY_AUTHOR

            else -> VIEW_TYPE_AUTHOR
        }
    }

    companion object {

        const val VIEW_TYPE_AUTHOR = 0
        const val VIEW_TYPE_EMPTY_AUTHOR = 1
    }
}
