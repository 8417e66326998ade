/*
 * Stores song rows in the songitem table of the given RoomDatabase and reads them back as
 * _SongItem objects. Writes go through adapters built once in the constructor. Each write runs
 * inside its own begin, success and end transaction, so a throw rolls it back. One-shot reads bind
 * their parameters into a pooled RoomSQLiteQuery, map rows through readOne and release the query
 * afterwards. The LiveData, Flow and paging reads keep their query and rerun it whenever the
 * songitem table changes. Co-authors and octave pass through the two converter fields on both the
 * write and the read paths.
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
public final class SongItemDao_Impl extends SongItemDao {
  // Every statement, query and transaction here runs against this database, shared by all the
  // adapters built in the constructor.
  private final RoomDatabase __db;

  // Inserts one or many rows with INSERT OR IGNORE and returns the row ids.
  private final EntityInsertionAdapter<_SongItem> __insertionAdapterOf_SongItem;

  // Deletes a row matched on id only; no other field of the passed item is read.
  private final EntityDeletionOrUpdateAdapter<_SongItem> __deletionAdapterOf_SongItem;

  // Rewrites every column of the row whose id equals the item's id.
  private final EntityDeletionOrUpdateAdapter<_SongItem> __updateAdapterOf_SongItem;

  // One instance of each converter serves the insert bind, the update bind and readOne, so stored
  // text and parsed values always pass through the same converter.
  private final OctaveConverter __octaveConverter = new OctaveConverter();

  private final NonNullStringArrayConverter __nonNullStringArrayConverter = new NonNullStringArrayConverter();

  // The compiled DELETE of all rows. SharedSQLiteStatement hands the same compiled statement out
  // between calls, so _clearItems must release it after each use.
  private final SharedSQLiteStatement __preparedStmtOfClearItems;

  // Only builds statement objects; no SQL runs until a method here uses them.
  public SongItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // OR IGNORE: a rejected insert returns -1, which the dao answers with an update.
    this.__insertionAdapterOf_SongItem = new EntityInsertionAdapter<_SongItem>(__db) {
      @Override
      public String createQuery() {
        // The column order fixes the bind indexes below: 1 is id, 2 and 3 the timestamps, 6
        // co_authors, 9 octave and 13 tempo. Adding a column means changing both together.
        return "INSERT OR IGNORE INTO `songitem` (`id`, `created`, `last_modified`, `uid`, `title`, `co_authors`, `max`, `owner`, `octave`, `bars`, `beats_per_bar`, `splits_per_beat`, `tempo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, _SongItem value) {
      // Each object field binds NULL when absent. Timestamps are stored as getTime() milliseconds,
      // which readOne turns back with new Date(long); a timestamp at 1000 ms is stored as 1000.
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
      if (value.title == null) {
        stmt.bindNull(5);
      } else {
        stmt.bindString(5, value.title);
      }
      // The converter's text, or NULL when it returns null, goes into co_authors. readOne passes
      // that text back through stringToArray.
      final String _tmpCoAuthors = __nonNullStringArrayConverter.arrayToString(value.coAuthors);
      if (_tmpCoAuthors == null) {
        stmt.bindNull(6);
      } else {
        stmt.bindString(6, _tmpCoAuthors);
      }
      // max, bars, beatsPerBar, splitsPerBeat and tempo are primitives, so they are bound directly
      // with no null branch.
      stmt.bindLong(7, value.max);
      if (value.owner == null) {
        stmt.bindNull(8);
      } else {
        stmt.bindString(8, value.owner);
      }
      // octaveToString here and stringToOctave in readOne must agree on the text form, or a stored
      // octave will not read back.
      final String _tmpOctave = __octaveConverter.octaveToString(value.octave);
      if (_tmpOctave == null) {
        stmt.bindNull(9);
      } else {
        stmt.bindString(9, _tmpOctave);
      }
      stmt.bindLong(10, value.bars);
      stmt.bindLong(11, value.beatsPerBar);
      stmt.bindLong(12, value.splitsPerBeat);
      stmt.bindLong(13, value.tempo);
      }
    };
    this.__deletionAdapterOf_SongItem = new EntityDeletionOrUpdateAdapter<_SongItem>(__db) {
      @Override
      public String createQuery() {
        // An item whose id is null binds NULL, and since id = NULL is never true in SQL, nothing
        // is deleted.
        return "DELETE FROM `songitem` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, _SongItem value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
      }
    };
    this.__updateAdapterOf_SongItem = new EntityDeletionOrUpdateAdapter<_SongItem>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint failure throw and undo this statement. _update then ends its
        // transaction without success, so nothing from the call is kept.
        return "UPDATE OR ABORT `songitem` SET `id` = ?, `created` = ?, `last_modified` = ?, `uid` = ?, `title` = ?, `co_authors` = ?, `max` = ?, `owner` = ?, `octave` = ?, `bars` = ?, `beats_per_bar` = ?, `splits_per_beat` = ?, `tempo` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, _SongItem value) {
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
        if (value.title == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.title);
        }
        final String _tmpCoAuthors = __nonNullStringArrayConverter.arrayToString(value.coAuthors);
        if (_tmpCoAuthors == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmpCoAuthors);
        }
        stmt.bindLong(7, value.max);
        if (value.owner == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.owner);
        }
        final String _tmpOctave = __octaveConverter.octaveToString(value.octave);
        if (_tmpOctave == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmpOctave);
        }
        stmt.bindLong(10, value.bars);
        stmt.bindLong(11, value.beatsPerBar);
        stmt.bindLong(12, value.splitsPerBeat);
        stmt.bindLong(13, value.tempo);
        // Parameter 14 is the WHERE id, bound from the same field as parameter 1, so the row keeps
        // its key. An item whose id matches no row updates nothing and raises no error.
        if (value.id == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.id);
        }
      }
    };
    this.__preparedStmtOfClearItems = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every user's songs are removed.
        return "DELETE FROM songitem";
      }
    };
  }

  // Builds one _SongItem from the cursor's current row. A column absent from the cursor has index
  // -1, and the field keeps the _SongItem default, so this also works on a cursor that lacks some
  // columns.
  private _SongItem readOne(Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
    final int _cursorIndexOfCreated = CursorUtil.getColumnIndex(_cursor, "created");
    final int _cursorIndexOfLastModified = CursorUtil.getColumnIndex(_cursor, "last_modified");
    final int _cursorIndexOfUid = CursorUtil.getColumnIndex(_cursor, "uid");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "title");
    final int _cursorIndexOfCoAuthors = CursorUtil.getColumnIndex(_cursor, "co_authors");
    final int _cursorIndexOfMax = CursorUtil.getColumnIndex(_cursor, "max");
    final int _cursorIndexOfOwner = CursorUtil.getColumnIndex(_cursor, "owner");
    final int _cursorIndexOfOctave = CursorUtil.getColumnIndex(_cursor, "octave");
    final int _cursorIndexOfBars = CursorUtil.getColumnIndex(_cursor, "bars");
    final int _cursorIndexOfBeatsPerBar = CursorUtil.getColumnIndex(_cursor, "beats_per_bar");
    final int _cursorIndexOfSplitsPerBeat = CursorUtil.getColumnIndex(_cursor, "splits_per_beat");
    final int _cursorIndexOfTempo = CursorUtil.getColumnIndex(_cursor, "tempo");
    final _SongItem _item = new _SongItem();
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
    if (_cursorIndexOfTitle != -1) {
      _item.title = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);
    }
    // NULL text is handed to stringToArray as null rather than skipped, so the converter decides
    // what an absent co_authors becomes.
    if (_cursorIndexOfCoAuthors != -1) {
      _item.coAuthors = __nonNullStringArrayConverter.stringToArray(_cursor.isNull(_cursorIndexOfCoAuthors) ? null : _cursor.getString(_cursorIndexOfCoAuthors));
    }
    if (_cursorIndexOfMax != -1) {
      // Integer columns are read without the NULL check that the object fields get.
      _item.max = _cursor.getInt(_cursorIndexOfMax);
    }
    if (_cursorIndexOfOwner != -1) {
      _item.owner = _cursor.isNull(_cursorIndexOfOwner) ? null : _cursor.getString(_cursorIndexOfOwner);
    }
    if (_cursorIndexOfOctave != -1) {
      _item.octave = __octaveConverter.stringToOctave(_cursor.isNull(_cursorIndexOfOctave) ? null : _cursor.getString(_cursorIndexOfOctave));
    }
    if (_cursorIndexOfBars != -1) {
      _item.bars = _cursor.getInt(_cursorIndexOfBars);
    }
    if (_cursorIndexOfBeatsPerBar != -1) {
      _item.beatsPerBar = _cursor.getInt(_cursorIndexOfBeatsPerBar);
    }
    if (_cursorIndexOfSplitsPerBeat != -1) {
      _item.splitsPerBeat = _cursor.getInt(_cursorIndexOfSplitsPerBeat);
    }
    if (_cursorIndexOfTempo != -1) {
      _item.tempo = _cursor.getInt(_cursorIndexOfTempo);
    }
    return _item;
  }

  // Walks from the cursor's start position to its end, so it needs a fresh cursor positioned
  // before the first row. The list is presized from getCount; no rows gives an empty list, never
  // null.
  private List<_SongItem> readAll(Cursor _cursor) {
    final List<_SongItem> _result = new ArrayList<_SongItem>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      _result.add(readOne(_cursor));
    }
    return _result;
  }

  // Reads only column 0, which is the id in the single query that uses it, SELECT id ... WHERE uid
  // = ?.
  private static List<String> readIds(Cursor _cursor) {
    final List<String> _result = new ArrayList<String>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      _result.add(_cursor.isNull(0) ? null : _cursor.getString(0));
    }
    return _result;
  }

  // setTransactionSuccessful comes only after the insert succeeds, so any throw makes the
  // finally's endTransaction roll the insert back.
  @Override
  public Long _insert(final _SongItem record) {
    // Stops the call when it is made inside a suspending transaction. Every blocking read and
    // write here begins with this check.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOf_SongItem.insertAndReturnId(record);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> _insert(final List<_SongItem> records) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOf_SongItem.insertAndReturnIdsList(records);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the OR ABORT update for one item inside a transaction. The number of changed rows is not
  // returned, so a missing id passes silently.
  @Override
  public void _update(final _SongItem record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOf_SongItem.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // All items are updated in one transaction, so one failing item also undoes the items already
  // written.
  @Override
  public void _update(final List<_SongItem> records) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOf_SongItem.handleMultiple(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes by the item's id inside a transaction. Deleting a row that is not there changes
  // nothing and does not throw.
  @Override
  public void _delete(final _SongItem record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOf_SongItem.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the first matching row, or null when none matches; a null id also gives null. The
  // query goes back to Room's pool in the finally, after the cursor is closed.
  @Override
  public _SongItem _getOne(final String id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM songitem WHERE id = ?", 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    __db.assertNotSuspendingTransaction();
    // false asks for no copy of the rows, and null means the query cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? readOne(_cursor) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The id is bound once here. The same query is rerun each time songitem changes while the
  // LiveData has active observers, even when the change touches another song.
  @Override
  public LiveData<_SongItem> _getOneLive(final String id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM songitem WHERE id = ?", 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    // false means the callable does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"songitem"}, false, new Callable<_SongItem>() {
      @Override
      public _SongItem call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return _cursor.moveToFirst() ? readOne(_cursor) : null;
        } finally {
          _cursor.close();
        }
      }

      // Later reruns reuse the pooled query, so it cannot be released after each run. It is
      // released only when this callable is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns every song of every user as a new list, in whatever order SQLite gives, since there is
  // no ORDER BY.
  @Override
  public List<_SongItem> _getAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM songitem", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return readAll(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same rerun-on-change pattern as _getOneLive, applied to the whole table.
  @Override
  public LiveData<List<_SongItem>> _getAllLive() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM songitem", 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"songitem"}, false, new Callable<List<_SongItem>>() {
      @Override
      public List<_SongItem> call() throws Exception {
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

  // Each collector gets the current rows, then a new list after each change to songitem. The query
  // runs on Room's query context, not on the collector's thread.
  @Override
  public Flow<List<_SongItem>> _getAllFlow() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM songitem", 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"songitem"}, new Callable<List<_SongItem>>() {
      @Override
      public List<_SongItem> call() throws Exception {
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

  // Every DataSource the factory creates pages the same SELECT * query with LIMIT and OFFSET. The
  // true argument registers a table observer, so a change to songitem invalidates the source and a
  // new one is made from this factory.
  @Override
  public DataSource.Factory<Integer, _SongItem> _getAllDataSource() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM songitem", 0);
    return new DataSource.Factory<Integer, _SongItem>() {
      @Override
      public LimitOffsetDataSource<_SongItem> create() {
        return new LimitOffsetDataSource<_SongItem>(__db, _statement, false, true, "songitem") {
          @Override
          protected List<_SongItem> convertRows(Cursor _cursor) {
            return readAll(_cursor);
          }
        };
      }
    };
  }

  // The shared statement is acquired before the transaction and released in the finally after it
  // ends, so it is handed back even when the delete throws.
  @Override
  void _clearItems() {
    __db.assertNotSuspendingTransaction();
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

  // Builds the IN list at call time because its length depends on the input. Three ids give DELETE
  // FROM songitem WHERE id IN (?,?,?), bound 1 to 3 in array order. A null array still gets one
  // placeholder bound to NULL, and null entries bind NULL; neither matches any row.
  @Override
  void _deleteItemsByIds(String[] songIds) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM songitem WHERE id IN (");
    final int _inputSize = songIds == null ? 1 : songIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    // Compiled for each call rather than shared, since the SQL text changes with the number of
    // ids.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
    int _argIndex = 1;
    if (songIds == null) {
      _stmt.bindNull(_argIndex);
    } else {
      for (String _id : songIds) {
        if (_id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _id);
        }
        _argIndex++;
      }
    }
    // The transaction begins only after all parameters are bound, so a bind failure never opens
    // one.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns only the ids of the user's songs. The list is empty when there are none or when user
  // is null, since uid = NULL matches no row.
  @Override
  List<String> _getItemIdsByUser(String user) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT id FROM songitem WHERE uid = ?", 1);
    if (user == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, user);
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

  // COUNT(*) always yields one row, so the fallback 0 covers only an empty cursor. A null user
  // counts 0.
  @Override
  int _countOfSongsByUsers(String user) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM songitem WHERE uid = ?", 1);
    if (user == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, user);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Like _getAllFlow but filtered by uid, with user bound once when the flow is made. It still
  // reruns on every change to songitem, including changes to other users' songs.
  @Override
  Flow<List<_SongItem>> _getItemsByUserFlow(String user) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM songitem WHERE uid = ?", 1);
    if (user == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, user);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"songitem"}, new Callable<List<_SongItem>>() {
      @Override
      public List<_SongItem> call() throws Exception {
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

  // The blocking, one-shot form of the same uid filter.
  @Override
  List<_SongItem> _getItemsByUser(String user) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM songitem WHERE uid = ?", 1);
    if (user == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, user);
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

  // Returns an empty list, because both converters used here are created by this class's own
  // fields.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
