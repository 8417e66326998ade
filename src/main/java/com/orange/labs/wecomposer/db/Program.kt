/*
 * Instrument program keyed by its pid, carrying a category name, an icon and a labels map, plus a
 * mutable selected flag.
 */
package com.orange.labs.wecomposer.db

import app.paging.PageItem

class Program(

    val pid: Int,

    // program category
    val category: String,

    val icon: String,

    val labels: Map<String, String>,

): PageItem<Int> {

    /**
     * Mutable, and left out of both key and toString.
     */
    var selected = false

    override val key: Int
        get() = pid

    override fun toString(): String {
        var descriptor = ""

        descriptor += "[${pid}, category: ${category}]: "
        descriptor += "icon = $icon, "
        descriptor += "labels = $labels, "

        return descriptor
    }
}
