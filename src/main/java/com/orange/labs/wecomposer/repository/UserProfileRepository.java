/*
 * Gives access to user profiles through a UserProfileDao supplied at construction, forwarding
 * every lookup and write to it. Reads come back as a single profile, a LiveData list, a paged list
 * or a Flow, exactly as the DAO returns them.
 */
package com.orange.labs.wecomposer.repository;

import androidx.lifecycle.LiveData;

import androidx.paging.PagedList;

import com.orange.labs.wecomposer.db.UserProfile;
import com.orange.labs.wecomposer.db.UserProfileDao;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

public class UserProfileRepository {

    /**
     * This is the only state the repository holds. It is protected so subclasses can query the DAO
     * directly.
     */
    protected UserProfileDao userProfileDao;

    public UserProfileRepository(UserProfileDao userProfileDao) {
        this.userProfileDao = userProfileDao;
    }

    /**
     * Returns the DAO's profile for this uid, with no extra handling when none is found.
     */
    public UserProfile getOne(String uid) {
        return userProfileDao.getOne(uid);
    }

    public LiveData<List<UserProfile>> getAllLive() {
        return userProfileDao.getAllLive();
    }

    public LiveData<PagedList<UserProfile>> getAllLivePaged() {
        return userProfileDao.getAllLivePaged();
    }


    public Flow<List<UserProfile>> getAllFlow() {
        return userProfileDao.getAllFlow();
    }

    /**
     * The parameter is a UserProfile despite its name. It is passed to the DAO's insertOrUpdate
     * unchanged.
     */
    public void insertOrUpdate(UserProfile songItem){
        userProfileDao.insertOrUpdate(songItem);
    }

}
