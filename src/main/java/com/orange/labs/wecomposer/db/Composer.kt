/*
 * Base model for a portrait item: an integer id that serves as paging key, an asset for its image,
 * and a mutable selected flag that the view holders read to pick tint and color.
 */
package com.orange.labs.wecomposer.db

import com.obdaren.devbricksx.ui.SelectableItem

import app.paging.PageItem

open class Composer(
    val id: Int,

    // asset of the portrait image
    val asset: String,
): SelectableItem, PageItem<Int> {

    var selected = false

    override val key: Int
        get() = id

    open fun isItemSelected(): Boolean {
        return selected
    }

    /**
     * Only stores the flag; nothing here refreshes a row that already shows the item.
     */
    override fun setItemSelected(selected: Boolean) {
        this.selected = selected
    }

    override fun toString(): String {
        var descriptor = ""

        descriptor += "[${id}]: "
        descriptor += "asset = $asset"

        return descriptor
    }
}
