/*
 * Persists user profiles through abstract queries that work on the stored `_UserProfile` form,
 * with public wrappers that take and return `UserProfile`. Each wrapper converts with
 * `fromObject`, `toObject` or the `_UserProfile` mapping functions. Null input makes a wrapper
 * return early, and a null query result is passed back as null. Inserts and upserts rely on
 * `_insert` returning -1 for a row it did not insert; `_insertOrUpdate` then falls back to
 * `_update` for that row.
 */
package com.orange.labs.wecomposer.db;

import androidx.annotation.Nullable;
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

public abstract class UserProfileDao {

    public abstract List<_UserProfile> _getAll();

    public abstract LiveData<List<_UserProfile>> _getAllLive();

    public abstract Flow<List<_UserProfile>> _getAllFlow();

    public abstract DataSource.Factory<Integer, _UserProfile> _getAllDataSource();

    public abstract _UserProfile _getOne(String id);

    public abstract LiveData<_UserProfile> _getOneLive(String id);

    public abstract Long _insert(_UserProfile profile);

    public abstract List<Long> _insert(List<_UserProfile> profiles);

    public abstract void _update(_UserProfile profile);

    public abstract void _update(List<_UserProfile> profiles);

    public abstract void _delete(_UserProfile profile);

    public void _insertOrUpdate(_UserProfile profile) {
        // Only a result of -1 leads to an update; any other value means the row went in.
        Long result = _insert(profile);

        if (result == -1)
            _update(profile);
    }

    public void _insertOrUpdate(List<_UserProfile> profiles) {
        // Results are index-aligned with `profiles`: for [a, b, c] giving [5, -1, 7], only b is
        // updated.
        List<Long> results = _insert(profiles);
        if (results == null)
            return;

        List<_UserProfile> needToUpdateProfiles = new ArrayList<>();
        for (int index = 0; index < results.size(); index++) {
            if (results.get(index) == -1) {
                needToUpdateProfiles.add(profiles.get(index));
            }
        }

        if (needToUpdateProfiles.size() > 0) {
            // Rows are updated one at a time through the single-item `_update`, not the list
            // overload.
            for (int index = 0; index < needToUpdateProfiles.size(); index++) {
                _update(needToUpdateProfiles.get(index));
            }
        }
    }

    public @Nullable UserProfile getOne(String id) {
        _UserProfile _UserProfile = _getOne(id);

        // Null means no row matched `id`.
        return _UserProfile == null ? null : _UserProfile.toObject();
    }

    public @Nullable LiveData<UserProfile> getOneLive(String id) {
        LiveData<_UserProfile> _userProfile = _getOneLive(id);
        if (_userProfile == null)
            return null;

        // The mapping is applied to each value the source emits, so observers always get converted
        // objects.
        return Transformations.map(_userProfile, _UserProfile.mapCompanionToObject);
    }

    public @Nullable
    List<UserProfile> getAll() {
        List<_UserProfile> _UserProfiles = _getAll();
        if (_UserProfiles == null) {
            return null;
        }

        List<UserProfile> UserProfiles = new ArrayList<>();
        for (int index = 0; index < _UserProfiles.size(); index++) {
            UserProfiles.add(_UserProfiles.get(index).toObject());
        }

        return UserProfiles;
    }

    @Nullable
    public LiveData<List<UserProfile>> getAllLive() {
        LiveData<List<_UserProfile>> _UserProfiles = _getAllLive();
        if (_UserProfiles == null) {
            return null;
        }

        return Transformations.map(_UserProfiles, _UserProfile.mapCompanionsToObjects);
    }

    @Nullable
    public Flow<List<UserProfile>> getAllFlow() {
        Flow<List<_UserProfile>> _UserProfiles = _getAllFlow();
        if (_UserProfiles == null) {
            return null;
        }

        // The Flow mapping needs the suspend form of the list converter.
        return FlowKt.map(_UserProfiles, _UserProfile.mapCompanionsToObjectsSuspend);
    }

    @Nullable
    public PagingSource<Integer, UserProfile> getAllPagingSource() {
        DataSource.Factory<Integer, _UserProfile> _userProfiles = _getAllDataSource();
        if (_userProfiles == null) {
            return null;
        }

        // Every call invokes the factory once, producing a fresh PagingSource that is not shared
        // with earlier callers.
        return _userProfiles.map(_UserProfile.mapCompanionToObject).asPagingSourceFactory().invoke();
    }

    @Nullable
    public LiveData<PagedList<UserProfile>> getAllLivePaged() {
        DataSource.Factory<Integer, _UserProfile> _userProfiles = _getAllDataSource();
        if (_userProfiles == null) {
            return null;
        }

        // Pages hold 10 items.
        return new LivePagedListBuilder<>(_userProfiles.map(_UserProfile.mapCompanionToObject), 10).build();
    }

    @Nullable
    public Long insert(@Nullable UserProfile profile) {
        if (profile == null) {
            // A null profile returns -1 without touching the database.
            return -1L;
        }

        return _insert(_UserProfile.fromObject(profile));
    }

    @Nullable
    public List<Long> insert(@Nullable List<UserProfile> profiles) {
        // A null list returns null, while an empty list still reaches `_insert`.
        if (profiles == null)
            return null;

        List<_UserProfile> _userProfiles = new ArrayList<>();
        for (int i = 0; i < profiles.size(); i++) {
            _userProfiles.add(_UserProfile.fromObject(profiles.get(i)));
        }

        return _insert(_userProfiles);
    }

    public void insertOrUpdate(@Nullable UserProfile profile) {
        // Null is ignored silently, as in the other write wrappers below.
        if (profile == null)
            return;

        _insertOrUpdate(_UserProfile.fromObject(profile));
    }

    public void insertOrUpdate(@Nullable List<UserProfile> profiles) {
        if (profiles == null)
            return;

        List<_UserProfile> _userProfiles = new ArrayList<>();
        // Profiles are converted in order so the list passed on keeps the caller's indices, which
        // `_insertOrUpdate` depends on.
        for (int i = 0; i < profiles.size(); i++) {
            _userProfiles.add(_UserProfile.fromObject(profiles.get(i)));
        }

        _insertOrUpdate(_userProfiles);
    }

    public void update(@Nullable UserProfile profile) {
        if (profile == null)
            return;

        _update(_UserProfile.fromObject(profile));
    }

    public void update(@Nullable List<UserProfile> profiles) {
        if (profiles == null)
            return;

        List<_UserProfile> _userProfiles = new ArrayList<>();
        for (int i = 0; i < profiles.size(); i++) {
            _userProfiles.add(_UserProfile.fromObject(profiles.get(i)));
        }

        _update(_userProfiles);
    }

    public void delete(@Nullable UserProfile profile) {
        if (profile == null)
            return;

        _delete(_UserProfile.fromObject(profile));
    }
}
