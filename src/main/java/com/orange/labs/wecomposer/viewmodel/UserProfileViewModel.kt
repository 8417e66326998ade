/*
 * Base view model that opens the user profile database for the application and wraps its DAO in a
 * UserProfileRepositoryExt for subclasses. At construction it also builds three views of all
 * profiles: a LiveData list, a paged LiveData list, and a Flow shared eagerly in viewModelScope,
 * so collection starts at once.
 */
package com.orange.labs.wecomposer.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.PagedList
import com.orange.labs.wecomposer.db.UserProfile
import com.orange.labs.wecomposer.db.UserProfileDatabase
import com.orange.labs.wecomposer.repository.UserProfileRepositoryExt
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn

open class UserProfileViewModel (application: Application) : AndroidViewModel(application) {
    /**
     * Assigned in init, so subclass initialisers and methods can already use it.
     */
    protected val repository: UserProfileRepositoryExt

    private val allProfilesLive: LiveData<List<UserProfile>>
    private val pagedProfiles: LiveData<PagedList<UserProfile>>
    private val profilesFlow: Flow<List<UserProfile>>

    init {
        val db = UserProfileDatabase.getDatabase(application)
        repository = UserProfileRepositoryExt(db.userProfileDao())
        allProfilesLive = repository.getAllLive()
        pagedProfiles = repository.getAllLivePaged()
        // shared in the view model scope without replay
        profilesFlow = repository.getAllFlow().shareIn(viewModelScope, SharingStarted.Eagerly, 0)
    }

}
