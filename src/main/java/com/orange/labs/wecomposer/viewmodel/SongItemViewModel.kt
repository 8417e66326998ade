/*
 * Builds a SongItemRepositoryExt over the song DAO of SongItemDatabase and exposes its items as
 * LiveData, paged LiveData and a shared Flow. Subclasses reach that same repository through the
 * protected repository getter.
 */
package com.orange.labs.wecomposer.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.PagedList
import com.orange.labs.wecomposer.db.SongItem
import com.orange.labs.wecomposer.db.SongItemDatabase
import com.orange.labs.wecomposer.repository.SongItemRepositoryExt
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn

open class SongItemViewModel (application: Application) : AndroidViewModel(application) {

    private val songRepository: SongItemRepositoryExt
    private val songItems: LiveData<List<SongItem>>
    private val songItemsPaged: LiveData<PagedList<SongItem>>

    /**
     * Kotlin runs init blocks and property initializers in declaration order. This block must stay
     * above songItemsFlow, or that initializer would read songRepository before it is assigned.
     */
    init {
        val songDao = SongItemDatabase.getDatabase(application).songItemDao()
        songRepository = SongItemRepositoryExt(songDao)

        songItems = songRepository.getAllLive()
        songItemsPaged = songRepository.getAllLivePaged()
    }

    /**
     * With no replay argument, shareIn replays nothing, so a collector joining late waits for the
     * next emission.
     */
    val songItemsFlow: Flow<List<SongItem>> =
        songRepository.getAllFlow().shareIn(viewModelScope, SharingStarted.Eagerly)

    fun refresh() {
        songRepository.clearItems()
    }

    fun getSongItemsByUserFlow(uid: String): Flow<List<SongItem>> {
        return songRepository.getItemsByUserFlow(uid)
    }

    /**
     * Goes through the protected getter, which returns the same songRepository.
     */
    suspend fun getSongItemById(sid: String): SongItem? {
        return repository.getOne(sid)
    }

    protected val repository : SongItemRepositoryExt
        get() = songRepository
}
