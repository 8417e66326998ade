/*
 * Wraps abstract row-level hooks for _TrackItem with TrackItem-level methods backed by a subclass
 * implementation. Writes convert each TrackItem to a row with _TrackItem.fromObject and pass it to
 * the matching underscored hook; reads convert rows back with toObject or _TrackItem's mapper
 * functions, including LiveData, paged and Flow results. Null inputs are dropped before any hook
 * is called. Upserts call insert before update, updating only rows the insert did not add.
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
public abstract class TrackItemDao extends _TrackItemDaoExtension {

    public abstract Long _insert(_TrackItem record);

    public abstract List<Long> _insert(List<_TrackItem> records);

    public abstract void _update(_TrackItem record);

    public abstract void _update(List<_TrackItem> records);

    // An insert result of -1 means no row was added, so the record falls back to _update; any
    // other id finishes the call.
    public void _insertOrUpdate(_TrackItem record) {
        if (_insert(record) == -1) {
            _update(record);
        }
    }

    // The update pass pairs rets.get(i) with records.get(i), so the id list must match the input
    // order. With ids [-1, 3, -1] for [x, y, z], x and z are updated one at a time and y is left
    // as inserted.
    public void _insertOrUpdate(List<_TrackItem> records) {
        List<Long> rets = _insert(records);
        if (rets == null) {
            return;
        }

        // records whose insertion was rejected (-1) get updated instead
        List<_TrackItem> toUpdates = new ArrayList<>();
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

    // Ignores null; otherwise converts once and upserts.
    public void insertOrUpdate(TrackItem record) {
        if (record == null) {
            return;
        }

        _insertOrUpdate(_TrackItem.fromObject(record));
    }

    // A null list is skipped; an empty list still reaches the insert hook.
    public void insertOrUpdate(List<TrackItem> records) {
        if (records == null) {
            return;
        }

        List<_TrackItem> entities = new ArrayList<>();
        for (int i = 0; i < records.size(); i++) {
            entities.add(_TrackItem.fromObject(records.get(i)));
        }

        _insertOrUpdate(entities);
    }

    // Returns -1 for null so callers see the same value as for a row that was not inserted.
    public Long insert(TrackItem record) {
        if (record == null) {
            return (long) -1;
        }

        return _insert(_TrackItem.fromObject(record));
    }

    // Keeps input order, so the id at index i belongs to records.get(i).
    public List<Long> insert(List<TrackItem> records) {
        if (records == null) {
            return null;
        }

        List<_TrackItem> entities = new ArrayList<>();
        for (int i = 0; i < records.size(); i++) {
            entities.add(_TrackItem.fromObject(records.get(i)));
        }

        return _insert(entities);
    }

    public void update(TrackItem record) {
        if (record == null) {
            return;
        }

        _update(_TrackItem.fromObject(record));
    }

    // Converts the whole list first and hands it to one batch update.
    public void update(List<TrackItem> records) {
        if (records == null) {
            return;
        }

        List<_TrackItem> entities = new ArrayList<>();
        for (int i = 0; i < records.size(); i++) {
            entities.add(_TrackItem.fromObject(records.get(i)));
        }

        _update(entities);
    }

    public abstract _TrackItem _getOne(String id);

    // Returns null when the hook finds no row for id.
    public TrackItem getOne(String id) {
        _TrackItem record = _getOne(id);
        if (record == null) {
            return null;
        }

        return record.toObject();
    }

    public abstract LiveData<_TrackItem> _getOneLive(String id);

    // Each new row emitted by the source LiveData is converted, so observers hold a TrackItem
    // matching the current row.
    public LiveData<TrackItem> getOneLive(String id) {
        LiveData<_TrackItem> liveData = _getOneLive(id);
        if (liveData == null) {
            return null;
        }

        return Transformations.map(liveData, _TrackItem.mapCompanionToObject);
    }

    public abstract List<_TrackItem> _getAll();

    // The result is a new list in the hook's order; no rows gives an empty list.
    public List<TrackItem> getAll() {
        List<_TrackItem> records = _getAll();
        if (records == null) {
            return null;
        }

        List<TrackItem> all = new ArrayList<>();
        for (int i = 0; i < records.size(); i++) {
            all.add(records.get(i).toObject());
        }

        return all;
    }

    public abstract LiveData<List<_TrackItem>> _getAllLive();

    public LiveData<List<TrackItem>> getAllLive() {
        LiveData<List<_TrackItem>> liveData = _getAllLive();
        if (liveData == null) {
            return null;
        }

        return Transformations.map(liveData, _TrackItem.mapCompanionsToObjects);
    }

    public abstract DataSource.Factory<Integer, _TrackItem> _getAllDataSource();

    // The mapper is applied through a raw factory type so the paged list holds TrackItem; the
    // builder loads pages of 10.
    public LiveData<PagedList<TrackItem>> getAllLivePaged() {
        DataSource.Factory<Integer, _TrackItem> dataSourceFactory = _getAllDataSource();
        if (dataSourceFactory == null) {
            return null;
        }

        DataSource.Factory mappedFactory = dataSourceFactory.map(_TrackItem.mapCompanionToObject);
        LivePagedListBuilder<Integer, TrackItem> builder = new LivePagedListBuilder(
                mappedFactory, 10);

        return builder.build();
    }

    // A fresh PagingSource is made on each call from the mapped factory.
    public PagingSource<Integer, TrackItem> getAllPagingSource() {
        DataSource.Factory<Integer, _TrackItem> factory = _getAllDataSource();
        if (factory == null) {
            return null;
        }

        DataSource.Factory mappedFactory = factory.map(_TrackItem.mapCompanionToObject);

        return (PagingSource<Integer, TrackItem>) mappedFactory.asPagingSourceFactory().invoke();
    }

    public abstract Flow<List<_TrackItem>> _getAllFlow();

    // Collectors receive each emitted row list converted by the suspend mapper.
    public Flow<List<TrackItem>> getAllFlow() {
        Flow<List<_TrackItem>> records = _getAllFlow();
        if (records == null) {
            return null;
        }

        return FlowKt.map(records, _TrackItem.mapCompanionsToObjectsSuspend);
    }

    public abstract void _delete(_TrackItem record);

    // Null is ignored; otherwise the row built from record is passed to _delete.
    public void delete(TrackItem record) {
        if (record == null) {
            return;
        }

        _delete(_TrackItem.fromObject(record));
    }

}
