package com.orange.labs.wecomposer.db

import app.paging.PageItem
import app.paging.PageManager

object TempSongItemManager: PageManager() {

    /**
     * Sorts by song id string; any page item that is not a TempSongItem throws ClassCastException.
     */
    override fun sortList(objects: MutableList<PageItem<out Any>>): List<PageItem<out Any>> {
        return objects.sortedBy { pageItem ->
            (pageItem as TempSongItem).key
        }
    }

}
