/*
 * Declares per-user SongItem queries (full lists, ids, a Flow, a count), plus deletion by ids and
 * clearing all items.
 */
package com.orange.labs.wecomposer.db

import kotlinx.coroutines.flow.Flow

interface SongItemDaoExtension {

    fun getItemsByUser(uid: String): List<SongItem>

    fun getItemIdsByUser(uid: String): List<String>

    fun getItemsByUserFlow(uid: String): Flow<List<SongItem>>

    fun deleteItemsByIds(ids: Array<String>)

    fun countOfSongsByUsers(uid: String): Int

    fun clearItems()

}
