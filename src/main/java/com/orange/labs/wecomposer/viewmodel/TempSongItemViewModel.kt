/*
 * Exposes temp songs from a TempSongItemRepositoryExt that it builds with no arguments. Only the
 * Flow is public; it is shared eagerly in viewModelScope with a replay of one. Subclasses such as
 * TempSongItemQueryViewModel reach the repository through the protected getter.
 */
package com.orange.labs.wecomposer.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.PagedList
import com.orange.labs.wecomposer.db.TempSongItem
import com.orange.labs.wecomposer.repository.TempSongItemRepositoryExt
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn

open class TempSongItemViewModel (application: Application) : AndroidViewModel(application) {
    private val tempSongRepository = TempSongItemRepositoryExt()

    private val tempSongs : LiveData<List<TempSongItem>> = tempSongRepository.getAllLive()
    private val tempSongsPaged : LiveData<PagedList<TempSongItem>> = tempSongRepository.getAllLivePaged()
    /**
     * Eager start means collection begins when the view model is built, even before anyone
     * subscribes.
     */
    val tempSongsFlow : Flow<List<TempSongItem>> =
        tempSongRepository.getAllFlow().shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    protected val repository : TempSongItemRepositoryExt
        get() = tempSongRepository
}
