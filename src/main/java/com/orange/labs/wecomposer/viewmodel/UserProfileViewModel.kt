package com.orange.labs.wecomposer.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import c.r.o
import com.orange.labs.wecomposer.db.UserProfile
import com.orange.labs.wecomposer.db.UserProfileDatabase
import com.orange.labs.wecomposer.repository.UserProfileRepositoryExt
import kotlinx.coroutines.x2.c_2
import kotlinx.coroutines.x2.e_2
import kotlinx.coroutines.x2.y

/**
 * Subclasses reuse the protected repository, which is built over the DAO of the database returned
 * by getDatabase.
 */
open class UserProfileViewModel (application: Application) : AndroidViewModel(application) {
    protected val repository: UserProfileRepositoryExt

    private val allProfilesLive: LiveData<List<UserProfile>>
    private val pagedProfiles: LiveData<o<UserProfile>>
    private val profilesFlow: c_2<List<UserProfile>>

    init {
        val db = UserProfileDatabase.getDatabase(application)
        repository = UserProfileRepositoryExt(db.userProfileDao())
        // The live list, paged list and flow all come from this one repository, so they read the
        // same DAO.
        allProfilesLive = repository.allUserProfilesLive
        pagedProfiles = repository.allUserProfilesPaged
        // shared in the view model scope without replay
        profilesFlow = e_2.m(repository.allUserProfilesFlow, viewModelScope, y.a_4.a(), 0)
    }

}
