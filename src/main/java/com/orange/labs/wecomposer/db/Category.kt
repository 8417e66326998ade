/*
 * Named category holding cover strings, keyed for paging by its name.
 */
package com.orange.labs.wecomposer.db

import app.paging.PageItem

class Category(val name: String, val covers: Array<String>): PageItem<String> {

    override val key: String
        get() = name
}
