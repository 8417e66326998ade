/*
 * Converts between SongItem objects and _SongItem rows around abstract persistence hooks that a
 * subclass supplies, adding null guards and list conversion. Each public method turns its input
 * into rows with _SongItem.fromObject, calls the matching underscored hook, and maps any returned
 * rows back with toObject or the _SongItem mapper functions. Insert-or-update combines two hooks
 * in order: insert first, then update only what the insert reported as not inserted. Live, paged
 * and Flow readers wrap the hook's result so observers receive SongItem values rather than rows.
 */
package com.orange.labs.wecomposer.db;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.paging.PagingSource;

import kotlinx.coroutines.flow.FlowKt;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "RedundantCast"})
public abstract class SongItemDao extends _SongItemDaoExtension {

    public abstract Long _insert(_SongItem record);

    public abstract List<Long> _insert(List<_SongItem> records);

    public abstract void _update(_SongItem record);

    public abstract void _update(List<_SongItem> records);

    // Tries the insert first; a -1 id means the row was not inserted, so the same row is written
    // through _update instead. Any other id ends the call with no update.
    public void _insertOrUpdate(_SongItem record) {
        if (_insert(record) == -1) {
            _update(record);
        }
    }

    // Relies on the hook returning one id per record in the same order, so index i in rets names
    // records.get(i). For records [a, b, c] and ids [5, -1, 7], only b is updated. A null id list
    // skips all updates.
    public void _insertOrUpdate(List<_SongItem> records) {
        List<Long> rets = _insert(records);
        if (rets == null) {
            return;
        }

        // records whose insertion was rejected (-1) get updated instead
        List<_SongItem> toUpdates = new ArrayList<>();
        for (int i = 0; i < rets.size(); i++) {
            if (rets.get(i) == -1) {
                toUpdates.add(records.get(i));
            }
        }

        if (toUpdates.size() > 0) {
            for (int i = 0; i < toUpdates.size(); i++) {
                _update(toUpdates.get(i));
            }
        }
    }

    // A null record is ignored, so nothing is written.
    public void insertOrUpdate(SongItem record) {
        if (record == null) {
            return;
        }

        _insertOrUpdate(_SongItem.fromObject(record));
    }

    // Converts every element before the batch call, so the whole list goes through one insert and
    // then per-record updates.
    public void insertOrUpdate(List<SongItem> records) {
        if (records == null) {
            return;
        }

        List<_SongItem> entities = new ArrayList<>();
        for (int i = 0; i < records.size(); i++) {
            entities.add(_SongItem.fromObject(records.get(i)));
        }

        _insertOrUpdate(entities);
    }

    // A null record yields -1, the same value the insert hook uses for a row it did not insert.
    public Long insert(SongItem record) {
        if (record == null) {
            return (long) -1;
        }

        return _insert(_SongItem.fromObject(record));
    }

    // Null in gives null out; otherwise the returned ids follow the order of records.
    public List<Long> insert(List<SongItem> records) {
        if (records == null) {
            return null;
        }

        List<_SongItem> entities = new ArrayList<>();
        for (int i = 0; i < records.size(); i++) {
            entities.add(_SongItem.fromObject(records.get(i)));
        }

        return _insert(entities);
    }

    public void update(SongItem record) {
        if (record == null) {
            return;
        }

        _update(_SongItem.fromObject(record));
    }

    public void update(List<SongItem> records) {
        if (records == null) {
            return;
        }

        List<_SongItem> entities = new ArrayList<>();
        for (int i = 0; i < records.size(); i++) {
            entities.add(_SongItem.fromObject(records.get(i)));
        }

        _update(entities);
    }

    public abstract _SongItem _getOne(String id);

    // Returns null when no row matches id.
    public SongItem getOne(String id) {
        _SongItem record = _getOne(id);
        if (record == null) {
            return null;
        }

        return record.toObject();
    }

    public abstract LiveData<_SongItem> _getOneLive(String id);

    // The mapping runs again on each emission of the row LiveData, so observers get a fresh
    // SongItem whenever the row changes.
    public LiveData<SongItem> getOneLive(String id) {
        LiveData<_SongItem> liveData = _getOneLive(id);
        if (liveData == null) {
            return null;
        }

        return Transformations.map(liveData, _SongItem.mapCompanionToObject);
    }

    public abstract List<_SongItem> _getAll();

    // Builds a new list in the hook's order; an empty result gives an empty list, not null.
    public List<SongItem> getAll() {
        List<_SongItem> records = _getAll();
        if (records == null) {
            return null;
        }

        List<SongItem> all = new ArrayList<>();
        for (int i = 0; i < records.size(); i++) {
            all.add(records.get(i).toObject());
        }

        return all;
    }

    public abstract LiveData<List<_SongItem>> _getAllLive();

    public LiveData<List<SongItem>> getAllLive() {
        LiveData<List<_SongItem>> liveData = _getAllLive();
        if (liveData == null) {
            return null;
        }

        return Transformations.map(liveData, _SongItem.mapCompanionsToObjects);
    }

    public abstract DataSource.Factory<Integer, _SongItem> _getAllDataSource();

    // The raw DataSource.Factory type lets the row-to-object mapper change the item type; pages
    // load 10 items at a time.
    public LiveData<PagedList<SongItem>> getAllLivePaged() {
        DataSource.Factory<Integer, _SongItem> dataSourceFactory = _getAllDataSource();
        if (dataSourceFactory == null) {
            return null;
        }

        DataSource.Factory mappedFactory = dataSourceFactory.map(_SongItem.mapCompanionToObject);
        LivePagedListBuilder<Integer, SongItem> builder = new LivePagedListBuilder(
                mappedFactory, 10);

        return builder.build();
    }

    // Each call builds a new PagingSource from the mapped factory, so a caller that needs a
    // replacement source calls this again.
    public PagingSource<Integer, SongItem> getAllPagingSource() {
        DataSource.Factory<Integer, _SongItem> factory = _getAllDataSource();
        if (factory == null) {
            return null;
        }

        DataSource.Factory mappedFactory = factory.map(_SongItem.mapCompanionToObject);

        return (PagingSource<Integer, SongItem>) mappedFactory.asPagingSourceFactory().invoke();
    }

    public abstract Flow<List<_SongItem>> _getAllFlow();

    // Maps each emitted list with the suspend mapper, so collectors receive SongItem lists.
    public Flow<List<SongItem>> getAllFlow() {
        Flow<List<_SongItem>> records = _getAllFlow();
        if (records == null) {
            return null;
        }

        return FlowKt.map(records, _SongItem.mapCompanionsToObjectsSuspend);
    }

    public abstract void _delete(_SongItem record);

    // The delete hook receives a row built from record; null is ignored.
    public void delete(SongItem record) {
        if (record == null) {
            return;
        }

        _delete(_SongItem.fromObject(record));
    }

}
