/*
 * Holds programs from one ProgramDataSourceFactory as LiveData, paged LiveData and a Flow. The
 * Flow is started eagerly by shareIn in viewModelScope with a replay of one, so a collector that
 * joins late still gets the last list.
 */
package com.orange.labs.wecomposer.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.PagedList
import com.orange.labs.wecomposer.db.Program
import com.orange.labs.wecomposer.repository.ProgramDataSourceFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn

open class ProgramViewModel (application: Application) : AndroidViewModel(application) {
    private val programRepository = ProgramDataSourceFactory()

    /**
     * Only this plain list is public; the paged and Flow forms stay private.
     */
    val programs : LiveData<List<Program>> = programRepository.getAllLive()
    private val programsPaged : LiveData<PagedList<Program>> = programRepository.getAllLivePaged()
    private val programsFlow : Flow<List<Program>> =
        programRepository.getAllFlow().shareIn(viewModelScope, SharingStarted.Eagerly, 1)
}
