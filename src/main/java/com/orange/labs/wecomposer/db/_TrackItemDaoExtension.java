/*
 * Implements the track DAO extension by forwarding each public call to an abstract companion-level
 * query that a subclass supplies. Deletes and id lookups pass straight through. Queries that
 * return _TrackItem rows are converted to TrackItem lists with _TrackItem.mapCompanionsToObjects,
 * and a null result stays null.
 */
package com.orange.labs.wecomposer.db;

import java.util.List;

abstract
public class _TrackItemDaoExtension implements TrackItemDaoExtension {

    abstract List<_TrackItem> _getItemsOfSong(String songId);

    /**
     * Both the song id and the user id are forwarded, so a subclass can limit the delete to one
     * user's track within one song.
     */
    abstract void _deleteItemOfSongByUser(String songId,String userId);

    abstract List<String> _getItemIdsByUser(String userId);

    abstract void _clearItems();

    abstract void _deleteItemsByIds(String[] ids);
    @Override
    public void deleteItemsByIds(String[] itemIds) {
        _deleteItemsByIds(itemIds);
    }

    @Override
    public void deleteItemOfSongByUser(String songId,String userId) {
        _deleteItemOfSongByUser(songId,userId);
    }

    @Override
    public List<TrackItem> getItemsByUser(String userId) {
        List<_TrackItem> _trackItems = _getItemsByUser(userId);
        // A null result from the subclass query is returned as null, not converted to an empty
        // list.
        if (_trackItems == null) {
            return null;
        }

        return _TrackItem.mapCompanionsToObjects.apply(_trackItems);
    }

    /**
     * This is the abstract query that getItemsByUser above depends on. It returns companion rows,
     * which that method converts.
     */
    abstract List<_TrackItem> _getItemsByUser(String userId);

    @Override
    public List<String> getItemIdsByUser(String userId) {
        return _getItemIdsByUser(userId);
    }


    @Override
    public List<TrackItem> getItemsOfSong(String songId) {
        List<_TrackItem> items = _getItemsOfSong(songId);
        // A null result stays null. Otherwise each row becomes a TrackItem in its original order.
        if (items == null) {
            return null;
        }

        return _TrackItem.mapCompanionsToObjects.apply(items);

    }

    @Override
    public void clearItems() {
        _clearItems();
    }
}
