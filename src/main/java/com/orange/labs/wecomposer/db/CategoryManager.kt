/*
 * Singleton PageManager for categories; sortList orders them by name, their key, in String
 * ordering.
 */
package com.orange.labs.wecomposer.db

import app.paging.PageManager

object CategoryManager : PageManager<String, Category>() {

    override fun sortList(objects: List<Category>): List<Category?> {
        return objects.sortedBy {
            it.key
        }
    }
}
