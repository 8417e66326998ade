/*
 * Gives insert, update, delete and lookup access to the userprofile table over a RoomDatabase.
 * Adapters built once in the constructor hold the SQL; each method binds values, and readOne and
 * readAll map rows back to _UserProfile objects. Each write runs in a transaction that is
 * committed only if the statement succeeds. Single and list reads run at once after
 * assertNotSuspendingTransaction, while the LiveData, Flow and paged readers keep one bound query
 * and rerun it whenever userprofile changes. There are no custom filters: every read is either by
 * id or over the whole table.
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
public final class UserProfileDao_Impl extends UserProfileDao {
  // Shared by all adapters and queries; it also provides the transactions and the invalidation
  // tracker used by the observable reads.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<_UserProfile> __insertionAdapterOf_UserProfile;

  private final EntityDeletionOrUpdateAdapter<_UserProfile> __deletionAdapterOf_UserProfile;

  // Rewrites all five columns of the row that matches the record's id.
  private final EntityDeletionOrUpdateAdapter<_UserProfile> __updateAdapterOf_UserProfile;

  public UserProfileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // OR IGNORE: a rejected insert returns -1, which the dao answers with an update.
    this.__insertionAdapterOf_UserProfile = new EntityInsertionAdapter<_UserProfile>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `userprofile` (`id`, `created`, `last_modified`, `name`, `asset`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, _UserProfile value) {
      // Positions 1 to 5 follow the column list in the INSERT, and null fields bind SQL NULL.
      if (value.id == null) {
        stmt.bindNull(1);
      } else {
        stmt.bindString(1, value.id);
      }
      if (value.created == null) {
        stmt.bindNull(2);
      } else {
        // created and lastModified are stored as epoch milliseconds through getTime.
        stmt.bindLong(2, value.created.getTime());
      }
      if (value.lastModified == null) {
        stmt.bindNull(3);
      } else {
        stmt.bindLong(3, value.lastModified.getTime());
      }
      if (value.name == null) {
        stmt.bindNull(4);
      } else {
        stmt.bindString(4, value.name);
      }
      if (value.asset == null) {
        stmt.bindNull(5);
      } else {
        stmt.bindString(5, value.asset);
      }
      }
    };
    this.__deletionAdapterOf_UserProfile = new EntityDeletionOrUpdateAdapter<_UserProfile>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `userprofile` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, _UserProfile value) {
        // Matches by id alone; a null id binds NULL and deletes nothing, since id = NULL is never
        // true.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
      }
    };
    this.__updateAdapterOf_UserProfile = new EntityDeletionOrUpdateAdapter<_UserProfile>(__db) {
      @Override
      public String createQuery() {
        // id is bound from the same field in both the SET list and the WHERE clause, so the key
        // never changes. A constraint violation aborts the statement, and the exception rolls back
        // the caller's transaction.
        return "UPDATE OR ABORT `userprofile` SET `id` = ?, `created` = ?, `last_modified` = ?, `name` = ?, `asset` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, _UserProfile value) {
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
        if (value.name == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.name);
        }
        if (value.asset == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.asset);
        }
        // The sixth placeholder is the WHERE id.
        if (value.id == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.id);
        }
      }
    };
  }

  // Columns the cursor lacks (index -1) are skipped and keep their defaults, and the cursor must
  // already sit on a row. A stored created of 86400000 comes back as new Date(86400000).
  private _UserProfile readOne(Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
    final int _cursorIndexOfCreated = CursorUtil.getColumnIndex(_cursor, "created");
    final int _cursorIndexOfLastModified = CursorUtil.getColumnIndex(_cursor, "last_modified");
    final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
    final int _cursorIndexOfAsset = CursorUtil.getColumnIndex(_cursor, "asset");
    final _UserProfile _item = new _UserProfile();
    if (_cursorIndexOfId != -1) {
      _item.id = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
    }
    if (_cursorIndexOfCreated != -1) {
      _item.created = _cursor.isNull(_cursorIndexOfCreated) ? null : new Date(_cursor.getLong(_cursorIndexOfCreated));
    }
    if (_cursorIndexOfLastModified != -1) {
      _item.lastModified = _cursor.isNull(_cursorIndexOfLastModified) ? null : new Date(_cursor.getLong(_cursorIndexOfLastModified));
    }
    if (_cursorIndexOfName != -1) {
      _item.name = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
    }
    if (_cursorIndexOfAsset != -1) {
      _item.asset = _cursor.isNull(_cursorIndexOfAsset) ? null : _cursor.getString(_cursorIndexOfAsset);
    }
    return _item;
  }

  private List<_UserProfile> readAll(Cursor _cursor) {
    // Presized to the row count; an empty result gives an empty list rather than null.
    final List<_UserProfile> _result = new ArrayList<_UserProfile>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      _result.add(readOne(_cursor));
    }
    return _result;
  }

  @Override
  public Long _insert(final _UserProfile record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The insert is committed only through setTransactionSuccessful and endTransaction; if it
      // throws, endTransaction rolls it back and no id is returned.
      long _result = __insertionAdapterOf_UserProfile.insertAndReturnId(record);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> _insert(final List<_UserProfile> records) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one id per record in input order, with all records inserted inside a single
      // transaction.
      List<Long> _result = __insertionAdapterOf_UserProfile.insertAndReturnIdsList(records);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void _update(final _UserProfile record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count is dropped, so updating a profile that has no row does nothing and
      // reports nothing.
      __updateAdapterOf_UserProfile.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void _update(final List<_UserProfile> records) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A failure on any record rolls back every earlier update in the batch.
      __updateAdapterOf_UserProfile.handleMultiple(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void _delete(final _UserProfile record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The match is on id only; the record's other fields are ignored.
      __deletionAdapterOf_UserProfile.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public _UserProfile _getOne(final String id) {
    // Taken from a shared pool and released in finally together with the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM userprofile WHERE id = ?", 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Returns null when no row matches, which includes the case where id is null.
      return _cursor.moveToFirst() ? readOne(_cursor) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<_UserProfile> _getOneLive(final String id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM userprofile WHERE id = ?", 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    // Bound once, this query reruns while observed each time userprofile is invalidated; its
    // statement lives until the callable is finalized, not just for one run.
    return __db.getInvalidationTracker().createLiveData(new String[] {"userprofile"}, false, new Callable<_UserProfile>() {
      @Override
      public _UserProfile call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return _cursor.moveToFirst() ? readOne(_cursor) : null;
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
  public List<_UserProfile> _getAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM userprofile", 0);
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
  public LiveData<List<_UserProfile>> _getAllLive() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM userprofile", 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"userprofile"}, false, new Callable<List<_UserProfile>>() {
      @Override
      public List<_UserProfile> call() throws Exception {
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
  public Flow<List<_UserProfile>> _getAllFlow() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM userprofile", 0);
    // Emits the whole table again after each change to userprofile, and every emission reuses the
    // same statement.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"userprofile"}, new Callable<List<_UserProfile>>() {
      @Override
      public List<_UserProfile> call() throws Exception {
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
  public DataSource.Factory<Integer, _UserProfile> _getAllDataSource() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM userprofile", 0);
    return new DataSource.Factory<Integer, _UserProfile>() {
      @Override
      public LimitOffsetDataSource<_UserProfile> create() {
        // Reads pages with a limit and offset over the base query and converts them through
        // readAll; every created source shares the statement acquired above.
        return new LimitOffsetDataSource<_UserProfile>(__db, _statement, false, true, "userprofile") {
          @Override
          protected List<_UserProfile> convertRows(Cursor _cursor) {
            return readAll(_cursor);
          }
        };
      }
    };
  }

  // No type converters are needed, because Date conversion is done inline.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
