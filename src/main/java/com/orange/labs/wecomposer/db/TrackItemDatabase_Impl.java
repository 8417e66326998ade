/*
 * Sets up a Room database with a single `trackitem` table at schema version 1. `createOpenHelper`
 * wraps a `RoomOpenHelper` delegate that creates, drops and validates that table, and builds the
 * SQLite helper from the supplied configuration's factory and name. When the database opens, the
 * delegate stores it and starts the invalidation tracker, which watches only `trackitem`, before
 * any registered callbacks run. `trackItemDao` lazily creates one shared `TrackItemDao_Impl`, and
 * `clearAllTables` deletes every row and then compacts the file.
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class TrackItemDatabase_Impl extends TrackItemDatabase {
  // Stays null until the first `trackItemDao` call; `volatile` lets the unlocked read there see an
  // instance published by another thread.
  private volatile TrackItemDao _trackItemDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries schema version 1; the first trailing string matches the value written
    // to `room_master_table` in `createAllTables`.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // `id` is the only NOT NULL column and the primary key; any change here must be mirrored
        // in `onValidateSchema`, or opening an existing database fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `trackitem` (`id` TEXT NOT NULL, `created` INTEGER, `last_modified` INTEGER, `uid` TEXT, `sid` TEXT, `data` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under the fixed id, so running creation again
        // overwrites rather than duplicates it.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'aee498e5a934ca01d6e1197191bded76')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `trackitem`");
        // `mCallbacks` is null when no callbacks were registered; each one hears of the
        // destructive migration only after the table is gone.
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

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // `mDatabase` must be set before the tracker is initialised, and user `onOpen` callbacks
        // run last so they see a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column gives name, type, NOT NULL flag and primary-key position, which is 1 for
        // `id` and 0 for the rest.
        final HashMap<String, TableInfo.Column> _columnsTrackitem = new HashMap<String, TableInfo.Column>(6);
        _columnsTrackitem.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackitem.put("created", new TableInfo.Column("created", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackitem.put("last_modified", new TableInfo.Column("last_modified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackitem.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackitem.put("sid", new TableInfo.Column("sid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackitem.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrackitem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTrackitem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTrackitem = new TableInfo("trackitem", _columnsTrackitem, _foreignKeysTrackitem, _indicesTrackitem);
        // Reads the live table's shape; any difference in columns, keys or indices returns a
        // failure carrying both descriptions.
        final TableInfo _existingTrackitem = TableInfo.read(_db, "trackitem");
        if (! _infoTrackitem.equals(_existingTrackitem)) {
          return new RoomOpenHelper.ValidationResult(false, "trackitem(com.orange.labs.wecomposer.db._TrackItem).\n"
                  + " Expected:\n" + _infoTrackitem + "\n"
                  + " Found:\n" + _existingTrackitem);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "aee498e5a934ca01d6e1197191bded76", "9d623a875de8024ea3457467708da504");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Empty shadow-table and view maps mean changes are reported for `trackitem` alone.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "trackitem");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    // Room's `assertNotMainThread` above rejects calls on the main thread before the writable
    // database is opened.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `trackitem`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in `finally`, so it happens even if the delete throws; VACUUM is skipped while an
      // outer transaction is still open, since SQLite cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO's converter list is registered under its interface class.
    _typeConvertersMap.put(TrackItemDao.class, TrackItemDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public TrackItemDao trackItemDao() {
    // Fast path with no lock; the check is repeated under the lock so two racing threads still end
    // up sharing one instance.
    if (_trackItemDao != null) {
      return _trackItemDao;
    } else {
      synchronized(this) {
        if(_trackItemDao == null) {
          _trackItemDao = new TrackItemDao_Impl(this);
        }
        return _trackItemDao;
      }
    }
  }
}
