/*
 * Portrait bundled with the app: a Composer with gender, skin and hair attributes. toString
 * extends Composer's description with these, reporting skin and hair under a single color entry.
 */
package com.orange.labs.wecomposer.db

open class InPackageUserPortrait(id: Int,
                                 asset: String,
                                 val gender: String,
                                 val skin: String,
                                 val hair: String
) : Composer(id, asset) {

    override fun toString(): String {
        var descriptor = super.toString()

        descriptor += "gender = $gender,"
        descriptor += "color = [skin: $skin, hair: $hair]"

        return descriptor
    }
}
