/*
 * Singleton PageManager for programs; sortList orders them by ascending pid.
 */
package com.orange.labs.wecomposer.db

import app.paging.PageManager

object ProgramManager : PageManager<Int, Program>() {

    override fun sortList(objects: List<Program>): List<Program?> {
        return objects.sortedBy {
            it.key
        }
    }
}
