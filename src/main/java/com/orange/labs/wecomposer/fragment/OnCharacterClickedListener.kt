/*
 * Callback that receives the character string of a clicked item.
 */
package com.orange.labs.wecomposer.fragment

interface OnCharacterClickedListener {
    fun onCharacterClicked(character: String)
}
