/*
 * Gives the rest of the app access to songs through a SongItemDao supplied at construction. Every
 * method forwards to the DAO and returns its result unchanged, whether that is a single song, a
 * LiveData list, a paged list or a Flow. The repository keeps no state beyond the DAO reference.
 */
package com.orange.labs.wecomposer.repository;

import androidx.lifecycle.LiveData;

import androidx.paging.PagedList;

import com.orange.labs.wecomposer.db.SongItem;
import com.orange.labs.wecomposer.db.SongItemDao;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

public class SongItemRepository {

    /**
     * This is the only state the repository holds. It is protected so subclasses can reach the DAO
     * directly.
     */
    protected SongItemDao songItemDao;

    public SongItemRepository(SongItemDao songItemDao) {
        this.songItemDao = songItemDao;
    }

    /**
     * Returns whatever the DAO finds for this song id, with no extra handling of a missing row.
     */
    public SongItem getOne(String sid) {
        return songItemDao.getOne(sid);
    }

    public LiveData<List<SongItem>> getAllLive() {
        return songItemDao.getAllLive();
    }

    public LiveData<PagedList<SongItem>> getAllLivePaged() {
        return songItemDao.getAllLivePaged();
    }


    public Flow<List<SongItem>> getAllFlow() {
        return songItemDao.getAllFlow();
    }

    /**
     * The DAO's flow is returned as it is, including null if the DAO returns null.
     */
    public Flow<List<SongItem>> getItemsByUserFlow(String user) {
        return songItemDao.getItemsByUserFlow(user);
    }

    /**
     * The DAO's Long result is returned without unboxing.
     */
    public Long insert(SongItem songItem){ return songItemDao.insert(songItem); }
    public void insertOrUpdate(SongItem songItem){
        songItemDao.insertOrUpdate(songItem);
    }

    public void clearItems(){
        songItemDao.clearItems();
    }
    /**
     * The DAO's count is returned as is.
     */
    public int countOfSongsByUsers(String user){
        return songItemDao.countOfSongsByUsers(user);
    }


}
