/*
 * Singleton PageManager for bundled portraits; sortList returns them in ascending id order, their
 * key.
 */
package com.orange.labs.wecomposer.db

import app.paging.PageManager

object InPackageUserPortraitManager : PageManager<Int, InPackageUserPortrait>() {

    override fun sortList(objects: List<InPackageUserPortrait>): List<InPackageUserPortrait?> {
        return objects.sortedBy {
            it.key
        }
    }
}
