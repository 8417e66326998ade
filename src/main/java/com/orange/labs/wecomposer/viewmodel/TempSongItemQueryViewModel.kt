/*
 * Adds suspend lookups of temp songs on the inherited repository; getTempSongs asks for one random
 * song by default and turns a null result into an empty list.
 */
package com.orange.labs.wecomposer.viewmodel

import android.app.Application
import com.orange.labs.wecomposer.db.TempSongItem

class TempSongItemQueryViewModel (application: Application) : TempSongItemViewModel(application) {

    suspend fun getTempSongById(sid: String): TempSongItem? {
        return repository.loadSong(sid)
    }

    suspend fun getTempSongs(count: Int = 1): List<TempSongItem> {
        return repository.randomSongs(count) ?: emptyList()
    }
}
