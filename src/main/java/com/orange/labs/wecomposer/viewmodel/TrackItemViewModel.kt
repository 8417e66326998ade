/*
 * Builds a TrackItemRepositoryExt over the track DAO of TrackItemDatabase and keeps its items as
 * LiveData, paged LiveData and a Flow shared eagerly in viewModelScope. TrackItemSyncViewModel
 * uses that repository through the protected getter.
 */
package com.orange.labs.wecomposer.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.PagedList
import com.orange.labs.wecomposer.db.TrackItem
import com.orange.labs.wecomposer.db.TrackItemDatabase
import com.orange.labs.wecomposer.repository.TrackItemRepositoryExt
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn

open class TrackItemViewModel (application: Application) : AndroidViewModel(application) {

    private val trackRepository: TrackItemRepositoryExt
    private val tracks: LiveData<List<TrackItem>>
    private val tracksPaged: LiveData<PagedList<TrackItem>>

    /**
     * This block must stay above tracksFlow, because initializers run in declaration order and
     * that Flow reads trackRepository.
     */
    init {
        val trackDao = TrackItemDatabase.getDatabase(application).trackItemDao()
        trackRepository = TrackItemRepositoryExt(trackDao)

        tracks = trackRepository.getAllLive()
        tracksPaged = trackRepository.getAllLivePaged()
    }

    /**
     * No replay count is given, so collectors that subscribe late see only later emissions.
     */
    private val tracksFlow: Flow<List<TrackItem>> =
        trackRepository.getAllFlow().shareIn(viewModelScope, SharingStarted.Eagerly)

    fun refresh() {
        trackRepository.clearItems()
    }

    protected val repository : TrackItemRepositoryExt
        get() = trackRepository
}
