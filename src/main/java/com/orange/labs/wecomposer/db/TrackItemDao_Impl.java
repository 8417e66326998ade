/*
 * Implements data access for the trackitem table on top of a RoomDatabase. The constructor builds
 * three statement adapters and two shared delete statements once; each method then binds its
 * arguments, runs its SQL and maps rows back through readOne, readAll or readIds. Every write runs
 * inside a transaction that is committed only when the statement finishes without throwing, so a
 * failure leaves the table unchanged. Blocking calls first check assertNotSuspendingTransaction,
 * while the LiveData, Flow and paging readers keep one bound query and rerun it whenever trackitem
 * changes. Dates are stored as epoch milliseconds in both directions.
 */
package com.orange.labs.wecomposer.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TrackItemDao_Impl extends TrackItemDao {
  // The database every adapter, shared statement and query here runs against; it also supplies the
  // transactions and the invalidation tracker used by the observable reads.
  private final RoomDatabase __db;

  // Holds the insert SQL and binds all six columns per record; both _insert overloads go through
  // it.
  private final EntityInsertionAdapter<_TrackItem> __insertionAdapterOf_TrackItem;

  private final EntityDeletionOrUpdateAdapter<_TrackItem> __deletionAdapterOf_TrackItem;

  // Overwrites every column of the row whose id equals the record's id; both _update overloads go
  // through it.
  private final EntityDeletionOrUpdateAdapter<_TrackItem> __updateAdapterOf_TrackItem;

  // Compiled once and reused across calls, so every acquire must be paired with a release before
  // the next caller can take it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteItemOfSongByUser;

  private final SharedSQLiteStatement __preparedStmtOfClearItems;

  // The adapters and shared statements only hold their SQL text here; the values are bound later,
  // per call.
  public TrackItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // OR IGNORE: a rejected insert returns -1, which the dao answers with an update.
    this.__insertionAdapterOf_TrackItem = new EntityInsertionAdapter<_TrackItem>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `trackitem` (`id`, `created`, `last_modified`, `uid`, `sid`, `data`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, _TrackItem value) {
      // Each nullable field binds as SQL NULL rather than passing null to bindString; indices 1 to
      // 6 follow the column order in the INSERT text.
      if (value.id == null) {
        stmt.bindNull(1);
      } else {
        stmt.bindString(1, value.id);
      }
      if (value.created == null) {
        stmt.bindNull(2);
      } else {
        // Dates are stored as epoch milliseconds: new Date(1500) binds 1500, and readOne turns a
        // stored 1500 back into new Date(1500).
        stmt.bindLong(2, value.created.getTime());
      }
      if (value.lastModified == null) {
        stmt.bindNull(3);
      } else {
        stmt.bindLong(3, value.lastModified.getTime());
      }
      if (value.uid == null) {
        stmt.bindNull(4);
      } else {
        stmt.bindString(4, value.uid);
      }
      if (value.sid == null) {
        stmt.bindNull(5);
      } else {
        stmt.bindString(5, value.sid);
      }
      if (value.data == null) {
        stmt.bindNull(6);
      } else {
        stmt.bindString(6, value.data);
      }
      }
    };
    this.__deletionAdapterOf_TrackItem = new EntityDeletionOrUpdateAdapter<_TrackItem>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `trackitem` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, _TrackItem value) {
        // Rows are matched by id only; a null id binds NULL, and id = NULL is never true in SQL,
        // so nothing is deleted.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
      }
    };
    this.__updateAdapterOf_TrackItem = new EntityDeletionOrUpdateAdapter<_TrackItem>(__db) {
      @Override
      public String createQuery() {
        // The same id is bound in the SET list and in the WHERE clause, so an update never changes
        // the key. OR ABORT makes a constraint violation throw, and the exception then rolls back
        // the enclosing transaction.
        return "UPDATE OR ABORT `trackitem` SET `id` = ?, `created` = ?, `last_modified` = ?, `uid` = ?, `sid` = ?, `data` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, _TrackItem value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.created == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.created.getTime());
        }
        if (value.lastModified == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.lastModified.getTime());
        }
        if (value.uid == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.uid);
        }
        if (value.sid == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.sid);
        }
        if (value.data == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.data);
        }
        // The seventh placeholder is the WHERE id, taken from the same field as the first.
        if (value.id == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.id);
        }
      }
    };
    this.__preparedStmtOfDeleteItemOfSongByUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM trackitem WHERE sid = ? AND uid = ?";
      }
    };
    this.__preparedStmtOfClearItems = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM trackitem";
      }
    };
  }

  // Looks up each column by name and skips any column the cursor lacks (index -1), leaving that
  // field at its default, so one mapper serves any projection. It reads only the current row, so
  // the caller must position the cursor first.
  private _TrackItem readOne(Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
    final int _cursorIndexOfCreated = CursorUtil.getColumnIndex(_cursor, "created");
    final int _cursorIndexOfLastModified = CursorUtil.getColumnIndex(_cursor, "last_modified");
    final int _cursorIndexOfUid = CursorUtil.getColumnIndex(_cursor, "uid");
    final int _cursorIndexOfSid = CursorUtil.getColumnIndex(_cursor, "sid");
    final int _cursorIndexOfData = CursorUtil.getColumnIndex(_cursor, "data");
    final _TrackItem _item = new _TrackItem();
    if (_cursorIndexOfId != -1) {
      _item.id = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
    }
    if (_cursorIndexOfCreated != -1) {
      _item.created = _cursor.isNull(_cursorIndexOfCreated) ? null : new Date(_cursor.getLong(_cursorIndexOfCreated));
    }
    if (_cursorIndexOfLastModified != -1) {
      _item.lastModified = _cursor.isNull(_cursorIndexOfLastModified) ? null : new Date(_cursor.getLong(_cursorIndexOfLastModified));
    }
    if (_cursorIndexOfUid != -1) {
      _item.uid = _cursor.isNull(_cursorIndexOfUid) ? null : _cursor.getString(_cursorIndexOfUid);
    }
    if (_cursorIndexOfSid != -1) {
      _item.sid = _cursor.isNull(_cursorIndexOfSid) ? null : _cursor.getString(_cursorIndexOfSid);
    }
    if (_cursorIndexOfData != -1) {
      _item.data = _cursor.isNull(_cursorIndexOfData) ? null : _cursor.getString(_cursorIndexOfData);
    }
    return _item;
  }

  private List<_TrackItem> readAll(Cursor _cursor) {
    // Presized to the row count. A fresh cursor sits before the first row, so moveToNext visits
    // every row once, and an empty result gives an empty list, never null.
    final List<_TrackItem> _result = new ArrayList<_TrackItem>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      _result.add(readOne(_cursor));
    }
    return _result;
  }

  // Serves only the single-column SELECT id query, so column 0 is the id.
  private static List<String> readIds(Cursor _cursor) {
    final List<String> _result = new ArrayList<String>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      _result.add(_cursor.isNull(0) ? null : _cursor.getString(0));
    }
    return _result;
  }

  @Override
  public Long _insert(final _TrackItem record) {
    // Fails when called inside a suspending transaction, which this blocking call could not join.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The new rowid stays uncommitted until setTransactionSuccessful; if insertAndReturnId
      // throws, endTransaction rolls the insert back.
      long _result = __insertionAdapterOf_TrackItem.insertAndReturnId(record);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> _insert(final List<_TrackItem> records) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one id per record in input order, so the caller can pair ids with records by
      // position.
      List<Long> _result = __insertionAdapterOf_TrackItem.insertAndReturnIdsList(records);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void _update(final _TrackItem record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The row count from handle is discarded, so updating an id that has no row silently does
      // nothing.
      __updateAdapterOf_TrackItem.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void _update(final List<_TrackItem> records) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All records share one transaction, so a failure on any record rolls back the ones before
      // it.
      __updateAdapterOf_TrackItem.handleMultiple(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void _delete(final _TrackItem record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOf_TrackItem.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public _TrackItem _getOne(final String id) {
    // Taken from a shared pool; it must be released in finally on every path.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM trackitem WHERE id = ?", 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // moveToFirst is false on an empty result, which gives null; a null id also ends here,
      // because id = NULL matches nothing.
      return _cursor.moveToFirst() ? readOne(_cursor) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<_TrackItem> _getOneLive(final String id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM trackitem WHERE id = ?", 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    // The query is bound once, here, and reused on every rerun. While the LiveData is observed,
    // the callable reruns each time the trackitem table is invalidated, not only when this one row
    // changes.
    return __db.getInvalidationTracker().createLiveData(new String[] {"trackitem"}, false, new Callable<_TrackItem>() {
      @Override
      public _TrackItem call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return _cursor.moveToFirst() ? readOne(_cursor) : null;
        } finally {
          // Only the cursor is closed on each run; the statement must outlive all reruns, so it is
          // released in finalize instead.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<_TrackItem> _getAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM trackitem", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return readAll(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<_TrackItem>> _getAllLive() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM trackitem", 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"trackitem"}, false, new Callable<List<_TrackItem>>() {
      @Override
      public List<_TrackItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return readAll(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<_TrackItem>> _getAllFlow() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM trackitem", 0);
    // Emits a fresh full list when collected and again after every change to trackitem, reusing
    // the same statement for every emission.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"trackitem"}, new Callable<List<_TrackItem>>() {
      @Override
      public List<_TrackItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return readAll(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public DataSource.Factory<Integer, _TrackItem> _getAllDataSource() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM trackitem", 0);
    return new DataSource.Factory<Integer, _TrackItem>() {
      @Override
      public LimitOffsetDataSource<_TrackItem> create() {
        // LimitOffsetDataSource applies a limit and offset to the base query for each page and
        // maps each page through readAll; every source that create() returns shares the single
        // statement acquired above.
        return new LimitOffsetDataSource<_TrackItem>(__db, _statement, false, true, "trackitem") {
          @Override
          protected List<_TrackItem> convertRows(Cursor _cursor) {
            return readAll(_cursor);
          }
        };
      }
    };
  }

  @Override
  List<_TrackItem> _getItemsOfSong(String songId) {
    // Returns every item of one song regardless of user; a null songId gives an empty list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM trackitem WHERE sid = ?", 1);
    if (songId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, songId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return readAll(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  void _deleteItemOfSongByUser(String songId, String userId) {
    __db.assertNotSuspendingTransaction();
    // Both arguments are bound before the transaction starts, and the statement is released in
    // finally even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteItemOfSongByUser.acquire();
    if (songId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, songId);
    }
    if (userId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, userId);
    }
    // A row is deleted only if both sid and uid match, so a null for either argument deletes
    // nothing.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteItemOfSongByUser.release(_stmt);
    }
  }

  @Override
  List<String> _getItemIdsByUser(String userId) {
    // Selects only the id column, which readIds reads by position.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT id FROM trackitem WHERE uid = ?", 1);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return readIds(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  void _clearItems() {
    __db.assertNotSuspendingTransaction();
    // Deletes every row of trackitem in one statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearItems.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearItems.release(_stmt);
    }
  }

  // The IN list needs one placeholder per id, so the SQL differs from call to call and is compiled
  // fresh instead of using a shared statement. For example, three ids give DELETE FROM trackitem
  // WHERE id IN (?,?,?), with the ids bound at positions 1, 2 and 3.
  @Override
  void _deleteItemsByIds(String[] ids) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM trackitem WHERE id IN (");
    // A null array still produces one placeholder, which is bound to NULL below, so the statement
    // stays well formed and deletes nothing.
    final int _inputSize = ids == null ? 1 : ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
    int _argIndex = 1;
    if (ids == null) {
      _stmt.bindNull(_argIndex);
    } else {
      for (String _id : ids) {
        // A null entry binds NULL and matches no row; the other ids in the array are still
        // deleted.
        if (_id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _id);
        }
        _argIndex++;
      }
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  List<_TrackItem> _getItemsByUser(String userId) {
    // Works like _getItemsOfSong but filters on uid, returning every column of each row.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM trackitem WHERE uid = ?", 1);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return readAll(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because Date columns are converted inline, through getTime and new Date(long), rather
  // than through a type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
