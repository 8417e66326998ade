/*
 * Bridges the song DAO's public interface to abstract queries that a subclass implements over
 * _SongItem companion rows. Calls that return ids, counts or nothing pass straight through. Lists
 * and flows of companions are converted to SongItem objects with the static functions of
 * _SongItem, and a null result from the underlying query is returned as null.
 */
package com.orange.labs.wecomposer.db;

import kotlinx.coroutines.flow.FlowKt;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

abstract
public class _SongItemDaoExtension implements SongItemDaoExtension {

    abstract void _clearItems();

    abstract void _deleteItemsByIds(String[] songIds);

    abstract List<String> _getItemIdsByUser(String user);

    /**
     * Implementations supply the count for one user. The public countOfSongsByUsers returns it
     * unchanged.
     */
    abstract int _countOfSongsByUsers(String user);

    abstract Flow<List<_SongItem>> _getItemsByUserFlow(String user);

    abstract List<_SongItem> _getItemsByUser(String user);

    @Override
    public void deleteItemsByIds(String[] itemIds) {
        _deleteItemsByIds(itemIds);
    }

    @Override
    public List<SongItem> getItemsByUser(String userId) {
        List<_SongItem> _songItems = _getItemsByUser(userId);
        // A null result is passed on as null rather than as an empty list. An empty result becomes
        // an empty list after conversion.
        if (_songItems == null) {
            return null;
        }

        // The conversion builds new SongItem objects, in row order, from the companion rows.
        return _SongItem.mapCompanionsToObjects.apply(_songItems);
    }

    @Override
    public List<String> getItemIdsByUser(String userId) {
        return _getItemIdsByUser(userId);
    }

    @Override
    public int countOfSongsByUsers(String user) {
        return _countOfSongsByUsers(user);
    }

    @Override
    public Flow<List<SongItem>> getItemsByUserFlow(String user) {
        Flow<List<_SongItem>> itemsFlow = _getItemsByUserFlow(user);
        // A null flow is returned as null instead of being wrapped.
        if (itemsFlow == null) {
            return null;
        }

        // converts every emitted list of companions into song items
        return FlowKt.map(
                itemsFlow, _SongItem.mapCompanionsToObjectsSuspend);
    }

    @Override
    public void clearItems() {
        _clearItems();
    }

}
