/*
 * Implements SongItemDatabase on top of Room's open helper for one table, songitem.
 * createOpenHelper supplies the callbacks Room runs while opening the file: create the table and
 * the master row on a fresh database, validate the schema on open, and hand the opened database to
 * the invalidation tracker and any registered callbacks. The tracker watches songitem so
 * observable queries can react to writes, and the DAO is created lazily once per database
 * instance.
 */
package com.orange.labs.wecomposer.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class SongItemDatabase_Impl extends SongItemDatabase {
  /**
   * Written once under the lock in songItemDao; volatile lets the unlocked first check see a fully
   * built DAO.
   */
  private volatile SongItemDao _songItemDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The delegate declares schema version 1; the first string after it is the same identity value
    // createAllTables writes into room_master_table, so a file created by this code matches it on
    // later opens.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is the text primary key; max, bars, beats_per_bar, splits_per_beat and tempo are NOT
        // NULL integers, while the other columns accept null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `songitem` (`id` TEXT NOT NULL, `created` INTEGER, `last_modified` INTEGER, `uid` TEXT, `title` TEXT, `co_authors` TEXT, `max` INTEGER NOT NULL, `owner` TEXT, `octave` TEXT, `bars` INTEGER NOT NULL, `beats_per_bar` INTEGER NOT NULL, `splits_per_beat` INTEGER NOT NULL, `tempo` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single master row at id 42, so running creation again
        // overwrites the stored identity rather than adding a row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7a1a8e0194f6c15cbf4f4b0cb90d60b4')");
      }

      // Drops the only table, then tells each registered callback that its data was destroyed.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `songitem`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // mDatabase and the invalidation tracker are set before callbacks run, so a callback that
      // queries or observes sees a ready database.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Removes full-text sync triggers before a migration runs.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Builds the expected shape of songitem, 13 columns with no foreign keys and no indices, and
      // compares it with what TableInfo.read finds in the file. In each Column the boolean marks
      // NOT NULL and the next number is the primary key position, so only id has position 1. A
      // mismatch returns false with both descriptions, which makes the open fail with that
      // message.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsSongitem = new HashMap<String, TableInfo.Column>(13);
        _columnsSongitem.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsSongitem.put("created", new TableInfo.Column("created", "INTEGER", false, 0, null, 1));
        _columnsSongitem.put("last_modified", new TableInfo.Column("last_modified", "INTEGER", false, 0, null, 1));
        _columnsSongitem.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, 1));
        _columnsSongitem.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsSongitem.put("co_authors", new TableInfo.Column("co_authors", "TEXT", false, 0, null, 1));
        _columnsSongitem.put("max", new TableInfo.Column("max", "INTEGER", true, 0, null, 1));
        _columnsSongitem.put("owner", new TableInfo.Column("owner", "TEXT", false, 0, null, 1));
        _columnsSongitem.put("octave", new TableInfo.Column("octave", "TEXT", false, 0, null, 1));
        _columnsSongitem.put("bars", new TableInfo.Column("bars", "INTEGER", true, 0, null, 1));
        _columnsSongitem.put("beats_per_bar", new TableInfo.Column("beats_per_bar", "INTEGER", true, 0, null, 1));
        _columnsSongitem.put("splits_per_beat", new TableInfo.Column("splits_per_beat", "INTEGER", true, 0, null, 1));
        _columnsSongitem.put("tempo", new TableInfo.Column("tempo", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSongitem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSongitem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSongitem = new TableInfo("songitem", _columnsSongitem, _foreignKeysSongitem, _indicesSongitem);
        final TableInfo _existingSongitem = TableInfo.read(_db, "songitem");
        if (! _infoSongitem.equals(_existingSongitem)) {
          return new RoomOpenHelper.ValidationResult(false, "songitem(com.orange.labs.wecomposer.db._SongItem).\n"
                  + " Expected:\n" + _infoSongitem + "\n"
                  + " Found:\n" + _existingSongitem);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7a1a8e0194f6c15cbf4f4b0cb90d60b4", "539a74471d5868b58646335a5cfb2b95");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists songitem as the only observed table, with no shadow tables and no views.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "songitem");
  }

  /**
   * Must run off the main thread. The delete runs in a transaction; afterwards, even on failure,
   * the WAL is checkpointed and VACUUM runs only when no outer transaction is still open, because
   * SQLite refuses VACUUM inside a transaction.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `songitem`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Ties the DAO class to the converters its implementation declares, so Room can check that they
   * were supplied.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(SongItemDao.class, SongItemDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * Double-checked locking: the fast path returns the cached DAO, and the lock guarantees at most
   * one is created per database.
   */
  @Override
  public SongItemDao songItemDao() {
    if (_songItemDao != null) {
      return _songItemDao;
    } else {
      synchronized(this) {
        if(_songItemDao == null) {
          _songItemDao = new SongItemDao_Impl(this);
        }
        return _songItemDao;
      }
    }
  }
}
