/*
 * Syncs user profiles between the repository, the app settings and the server, both for the
 * signed-in user and for a song's authors. The signed-in user's name and portrait come from
 * AppSettings, and other authors come from the repository. Pull and push results are posted
 * through UserProfileEvent, with an error prompt on failure. Pull and push return early and post
 * nothing when there is no current uid.
 */
package com.orange.labs.wecomposer.viewmodel

import android.app.Application
import com.orange.labs.easycomposer.R
import com.orange.labs.wecomposer.AppSettings
import com.orange.labs.wecomposer.auth.AuthManager
import com.orange.labs.wecomposer.db.SongItem
import com.orange.labs.wecomposer.db.UserProfile
import com.orange.labs.wecomposer.event.UserProfileEvent

class UserProfileSyncViewModel (application: Application) : UserProfileViewModel(application) {
    fun getSongAuthorProfiles(song: SongItem) : List<UserProfile> {
        return song.getSortedUidOfAuthors().map {
            when(it) {
                // When a uid is not the signed-in user and the repository has no row for it, the
                // profile holds only that uid.
                AuthManager.getCurrentUid() -> AppSettings.instance.let { settings ->
                    UserProfile(it, settings.userName, settings.userPortrait) }
                else -> repository.getOne(it)?: UserProfile(it)
            }
        }
    }

    suspend fun pullMyProfile() {
        val app = getApplication<Application>()

        val status = (AuthManager.getCurrentUid())?.let {uid ->
            // sync profile from server and set app setting
            repository.pullMyProfile(uid)
        } ?: return

        // post the current profile
        UserProfileEvent.post(status, AppSettings.instance.userName, AppSettings.instance.userPortrait,
            if (!status) app.getString(R.string.prompt_error) else null
        )
    }

    suspend fun pushMyProfile() {
        val app = this.getApplication<Application>()

        // set pending flag
        AppSettings.instance.pendingProfile = true
        // The pending flag is already set at this point, so when there is no current uid it stays
        // true.
        val uid = AuthManager.getCurrentUid() ?: return
        val userName = AppSettings.instance.userName
        val userPortrait = AppSettings.instance.userPortrait
        // upload profile to server
        val status = repository.pushMyProfile(uid, userName, userPortrait)

        // A failed upload, where status is false, leaves pendingProfile true.
        AppSettings.instance.pendingProfile = !status

        // post the uploaded profile
        UserProfileEvent.post(status, userName, userPortrait,
            if (!status) app.getString(R.string.prompt_error) else null
        )
    }

    suspend fun pullProfilesOfSong(song: SongItem) : Map<String, Boolean> {
        return song.getSortedUidOfAuthors().map {
            val status = when (it) {
                AuthManager.getCurrentUid() -> {
                    repository.pullMyProfile(it)
                }
                else -> {
                    repository.pullUserProfile(it)
                }
            }
            // Each uid maps to its pull result, and a duplicate uid keeps its last status.
            it to status
        }.toMap()
    }
}
