/*
 * Shared page manager for TempSongItem keyed by id; string ordering puts "10" before "9".
 */
package com.orange.labs.wecomposer.db

import app.paging.PageManager

object TempSongItemManager: PageManager<String, TempSongItem>() {

    /**
     * Sorts by song id string.
     */
    override fun sortList(objects: List<TempSongItem>): List<TempSongItem?> {
        return objects.sortedBy { pageItem ->
            pageItem.key
        }
    }

}
