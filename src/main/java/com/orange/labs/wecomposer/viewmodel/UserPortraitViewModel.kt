/*
 * Exposes in-package user portraits from one InPackageUserPortraitDataSourceFactory as LiveData,
 * paged LiveData and a Flow. The Flow is shared in viewModelScope, starts at once and replays its
 * latest list to new collectors.
 */
package com.orange.labs.wecomposer.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.PagedList
import com.orange.labs.wecomposer.db.InPackageUserPortrait
import com.orange.labs.wecomposer.repository.InPackageUserPortraitDataSourceFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn

open class UserPortraitViewModel (application: Application) : AndroidViewModel(application) {

    private val portraitRepository = InPackageUserPortraitDataSourceFactory()

    /**
     * Only the plain LiveData list is public here; the paged and Flow forms stay private.
     */
    val portraits: LiveData<List<InPackageUserPortrait>> = portraitRepository.getAllLive()
    private val portraitsPaged: LiveData<PagedList<InPackageUserPortrait>> = portraitRepository.getAllLivePaged()
    private val portraitsFlow: Flow<List<InPackageUserPortrait>> =
        portraitRepository.getAllFlow().shareIn(viewModelScope, SharingStarted.Eagerly, 1)
}
