/*
 * Tells RecyclerView diffing that two items are the same when their ids match, and that their
 * contents match when data-class equality holds.
 */
package com.orange.labs.wecomposer.db

import androidx.recyclerview.widget.DiffUtil

open class TempSongItemDiffUtil: DiffUtil.ItemCallback<TempSongItem>() {

    override fun areContentsTheSame(oldObject: TempSongItem, newObject: TempSongItem): Boolean {
        return newObject == oldObject
    }

    override fun areItemsTheSame(oldObject: TempSongItem, newObject: TempSongItem): Boolean {
        return newObject.key == oldObject.key
    }

}
