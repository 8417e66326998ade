/*
 * Declares the one call that marks an item selected or not; how the selection shows is up to each
 * implementer.
 */
package com.obdaren.devbricksx.ui

/**
 * An item of a list that can be selected.
 */
interface SelectableItem {
    fun setItemSelected(selected: Boolean)
}
