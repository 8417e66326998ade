/*
 * Singleton PageManager for authors; sortList orders them by ascending key, which is the id.
 */
package com.orange.labs.wecomposer.db

import app.paging.PageManager

object AuthorManager : PageManager<Int, Author>() {

    override fun sortList(objects: List<Author>): List<Author?> {
        return objects.sortedBy {
            it.key
        }
    }
}
