/*
 * Offers track queries and a clear operation by forwarding each call to the TrackItemDao given to
 * the constructor. Results, including live, paged and Flow lists, are returned unchanged.
 */
package com.orange.labs.wecomposer.repository;

import androidx.lifecycle.LiveData;

import androidx.paging.PagedList;

import com.orange.labs.wecomposer.db.TrackItem;
import com.orange.labs.wecomposer.db.TrackItemDao;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

public class TrackItemRepository {

    /**
     * This is the only state held here. It is protected so subclasses can use the DAO directly.
     */
    protected TrackItemDao trackItemDao;

    public TrackItemRepository(TrackItemDao trackItemDao) {
        this.trackItemDao = trackItemDao;
    }

    public LiveData<List<TrackItem>> getAllLive() {
        return trackItemDao.getAllLive();
    }

    public LiveData<PagedList<TrackItem>> getAllLivePaged() {
        return trackItemDao.getAllLivePaged();
    }

    public Flow<List<TrackItem>> getAllFlow() {
        return trackItemDao.getAllFlow();
    }

    /**
     * Returns the DAO's tracks for one song. The DAO converts them from companion rows and may
     * return null.
     */
    public List<TrackItem> getItemsOfSong(String songId){
        return trackItemDao.getItemsOfSong(songId);
    }

    /**
     * Clears items entirely through the DAO, and nothing here changes the cached state.
     */
    public void clearItems(){
    trackItemDao.clearItems();

    }
}
