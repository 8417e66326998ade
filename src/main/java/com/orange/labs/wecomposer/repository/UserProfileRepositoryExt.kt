/*
 * Adds network sync of profiles to the repository. Profiles are fetched or updated through
 * WeComposerApi; the current user's profile goes into app settings and other users' profiles go
 * into the local profile table. Each method returns true only when a reply exists and its code is
 * 200, and any other reply leaves stored data unchanged.
 */
package com.orange.labs.wecomposer.repository

import com.orange.labs.wecomposer.AppSettings
import com.orange.labs.wecomposer.db.UserProfile
import com.orange.labs.wecomposer.db.UserProfileDao
import com.orange.labs.wecomposer.server.api.WeComposerApi
import shared.core.app.log.Logger

class UserProfileRepositoryExt(
    userProfileDao: UserProfileDao
) : UserProfileRepository(userProfileDao) {

    private val api: WeComposerApi = WeComposerApi()

    suspend fun pullMyProfile(uid: String): Boolean {
        val profile = api.getProfile(uid)
        if (profile != null && profile.code == 200) {
            // A missing name or portrait is stored as empty and overwrites any earlier value.
            AppSettings.instance.userName = profile.name ?: ""
            AppSettings.instance.userPortrait = profile.portrait ?: ""
            return true
        }
        return false
    }

    suspend fun pullUserProfile(userId: String): Boolean {
        val profile = api.getProfile(userId)
        if (profile != null && profile.code == 200) {
            // The portrait is stored in the profile's asset field.
            insertOrUpdate(UserProfile(
                id = userId,
                name = profile.name ?: "",
                asset = profile.portrait ?: ""
            ))
            return true
        }
        return false
    }

    suspend fun pushMyProfile(uid: String, name: String, portrait: String): Boolean {
        // Local settings are not changed here, even when the update succeeds.
        val ret = api.updateProfile(uid, name, portrait)
        // A null reply makes the code null, so it counts as a failure.
        if (ret?.code == 200) {
            Logger.info("update profile successfully.")
            return true
        }
        Logger.error("failed to update profile.")
        return false
    }

}
