/*
 * Supplies the concrete database that Room opens. createOpenHelper wires a RoomOpenHelper delegate
 * that creates, drops, opens and validates the four tables and records the schema identity hash.
 * createInvalidationTracker watches the same four tables, clearAllTables empties them, and
 * getAdDao lazily builds the single DAO for this database. The table list appears in five places:
 * creation, dropping, validation, the tracker and clearing. Any change must be made in every one
 * of them and must match the entities.
 */
package com.zalnezo.ad.db.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import ad.dao.AdDao;
import com.zalnezo.ad.db.db.dao.AdDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class ArrowADDatabase_Impl extends ArrowADDatabase {
  /**
   * A lazily built DAO cache. It is volatile so getAdDao can read it without taking the lock.
   */
  public volatile AdDao _adDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) must equal the @Database version. The first hash passed after the delegate must
    // equal the value createAllTables writes into room_master_table. RoomOpenHelper compares these
    // when the file is opened, and a mismatch is treated as a schema change.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Columns backed by primitive fields are NOT NULL and text columns are nullable. _id is
        // AUTOINCREMENT, so ids are never reused after a delete.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_ad_source` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `placement_id` TEXT, `placement_name` TEXT, `placement_segment_id` INTEGER NOT NULL, `app_ad_source_id` INTEGER NOT NULL, `network_firm_id` INTEGER NOT NULL, `ad_source_app_id` TEXT, `ad_source_id` TEXT, `ad_source_name` TEXT, `priority` INTEGER NOT NULL, `daily_show_count` INTEGER NOT NULL, `hourly_show_upper_limit` INTEGER NOT NULL, `show_interval` INTEGER NOT NULL, `hasCustomAdInfo` INTEGER NOT NULL, `ad_info_url` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_ad_source_show` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `app_ad_source_id` INTEGER NOT NULL, `placement_id` TEXT, `daily_show_count` INTEGER NOT NULL, `last_daily_show_time` INTEGER NOT NULL, `hourly_show_upper_count` INTEGER NOT NULL, `last_hour_show_time` INTEGER NOT NULL, `last_show_time` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_ad_event_action` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `placement_id` INTEGER NOT NULL, `app_ad_source_id` INTEGER NOT NULL, `action` INTEGER NOT NULL, `actionTime` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_ad_custom_info` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `valid_time` INTEGER NOT NULL, `app_ad_source_id` INTEGER NOT NULL, `placement_id` TEXT, `ad_base_info` TEXT, `ad_conversion_info` TEXT, `ad_material_info` TEXT)");
        // Room's bookkeeping table. INSERT OR REPLACE on the fixed id 42 keeps it to a single row
        // holding the current identity hash.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ea75e2d1ee05a4fd54fd5c003f248f45')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the four entity tables are dropped, and room_master_table stays. Callbacks are then
        // told that a destructive migration happened.
        _db.execSQL("DROP TABLE IF EXISTS `table_ad_source`");
        _db.execSQL("DROP TABLE IF EXISTS `table_ad_source_show`");
        _db.execSQL("DROP TABLE IF EXISTS `table_ad_event_action`");
        _db.execSQL("DROP TABLE IF EXISTS `table_ad_custom_info`");
        // The null check covers the case where the builder registered no callbacks.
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
        // The database handle and invalidation tracker are set up before user onOpen callbacks
        // run, so a callback that queries or observes tables finds them ready.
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
        // Removes any FTS sync triggers before migration steps run.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected schema one column at a time as Column(name, type, notNull,
        // primaryKeyPosition, default, origin). _id has primary-key position 1 and every other
        // column has 0. The map capacity of 15 matches the column count in the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsTableAdSource = new HashMap<String, TableInfo.Column>(15);
        _columnsTableAdSource.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableAdSource.put("placement_id", new TableInfo.Column("placement_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableAdSource.put("placement_name", new TableInfo.Column("placement_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableAdSource.put("placement_segment_id", new TableInfo.Column("placement_segment_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableAdSource.put("app_ad_source_id", new TableInfo.Column("app_ad_source_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableAdSource.put("network_firm_id", new TableInfo.Column("network_firm_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableAdSource.put("ad_source_app_id", new TableInfo.Column("ad_source_app_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableAdSource.put("ad_source_id", new TableInfo.Column("ad_source_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableAdSource.put("ad_source_name", new TableInfo.Column("ad_source_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableAdSource.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableAdSource.put("daily_show_count", new TableInfo.Column("daily_show_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableAdSource.put("hourly_show_upper_limit", new TableInfo.Column("hourly_show_upper_limit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableAdSource.put("show_interval", new TableInfo.Column("show_interval", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableAdSource.put("hasCustomAdInfo", new TableInfo.Column("hasCustomAdInfo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableAdSource.put("ad_info_url", new TableInfo.Column("ad_info_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableAdSource = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableAdSource = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableAdSource = new TableInfo("table_ad_source", _columnsTableAdSource, _foreignKeysTableAdSource, _indicesTableAdSource);
        // TableInfo.read loads the table as it exists on disk, and equals compares columns,
        // foreign keys and indices. The first table that differs returns an invalid result with an
        // "Expected / Found" text, and the tables after it are not checked.
        final TableInfo _existingTableAdSource = TableInfo.read(_db, "table_ad_source");
        if (! _infoTableAdSource.equals(_existingTableAdSource)) {
          return new RoomOpenHelper.ValidationResult(false, "table_ad_source(com.zalnezo.ad.db.db.entity.AdSourceEntity).\n"
                  + " Expected:\n" + _infoTableAdSource + "\n"
                  + " Found:\n" + _existingTableAdSource);
        }
        // Eight columns, all matching the table_ad_source_show CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsTableAdSourceShow = new HashMap<String, TableInfo.Column>(8);
        _columnsTableAdSourceShow.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableAdSourceShow.put("app_ad_source_id", new TableInfo.Column("app_ad_source_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableAdSourceShow.put("placement_id", new TableInfo.Column("placement_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableAdSourceShow.put("daily_show_count", new TableInfo.Column("daily_show_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableAdSourceShow.put("last_daily_show_time", new TableInfo.Column("last_daily_show_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableAdSourceShow.put("hourly_show_upper_count", new TableInfo.Column("hourly_show_upper_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableAdSourceShow.put("last_hour_show_time", new TableInfo.Column("last_hour_show_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableAdSourceShow.put("last_show_time", new TableInfo.Column("last_show_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableAdSourceShow = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableAdSourceShow = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableAdSourceShow = new TableInfo("table_ad_source_show", _columnsTableAdSourceShow, _foreignKeysTableAdSourceShow, _indicesTableAdSourceShow);
        final TableInfo _existingTableAdSourceShow = TableInfo.read(_db, "table_ad_source_show");
        if (! _infoTableAdSourceShow.equals(_existingTableAdSourceShow)) {
          return new RoomOpenHelper.ValidationResult(false, "table_ad_source_show(com.zalnezo.ad.db.db.entity.AdSourceShowInfo).\n"
                  + " Expected:\n" + _infoTableAdSourceShow + "\n"
                  + " Found:\n" + _existingTableAdSourceShow);
        }
        // placement_id is INTEGER NOT NULL here, while the other three tables store it as nullable
        // TEXT. Validation fails if this map and the CREATE statement disagree.
        final HashMap<String, TableInfo.Column> _columnsTableAdEventAction = new HashMap<String, TableInfo.Column>(5);
        _columnsTableAdEventAction.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableAdEventAction.put("placement_id", new TableInfo.Column("placement_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableAdEventAction.put("app_ad_source_id", new TableInfo.Column("app_ad_source_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableAdEventAction.put("action", new TableInfo.Column("action", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableAdEventAction.put("actionTime", new TableInfo.Column("actionTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableAdEventAction = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableAdEventAction = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableAdEventAction = new TableInfo("table_ad_event_action", _columnsTableAdEventAction, _foreignKeysTableAdEventAction, _indicesTableAdEventAction);
        final TableInfo _existingTableAdEventAction = TableInfo.read(_db, "table_ad_event_action");
        if (! _infoTableAdEventAction.equals(_existingTableAdEventAction)) {
          return new RoomOpenHelper.ValidationResult(false, "table_ad_event_action(com.zalnezo.ad.db.db.entity.AdActionEntity).\n"
                  + " Expected:\n" + _infoTableAdEventAction + "\n"
                  + " Found:\n" + _existingTableAdEventAction);
        }
        // Seven columns. valid_time and app_ad_source_id are the only non-key NOT NULL columns.
        final HashMap<String, TableInfo.Column> _columnsTableAdCustomInfo = new HashMap<String, TableInfo.Column>(7);
        _columnsTableAdCustomInfo.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableAdCustomInfo.put("valid_time", new TableInfo.Column("valid_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableAdCustomInfo.put("app_ad_source_id", new TableInfo.Column("app_ad_source_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableAdCustomInfo.put("placement_id", new TableInfo.Column("placement_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableAdCustomInfo.put("ad_base_info", new TableInfo.Column("ad_base_info", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableAdCustomInfo.put("ad_conversion_info", new TableInfo.Column("ad_conversion_info", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableAdCustomInfo.put("ad_material_info", new TableInfo.Column("ad_material_info", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableAdCustomInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableAdCustomInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableAdCustomInfo = new TableInfo("table_ad_custom_info", _columnsTableAdCustomInfo, _foreignKeysTableAdCustomInfo, _indicesTableAdCustomInfo);
        final TableInfo _existingTableAdCustomInfo = TableInfo.read(_db, "table_ad_custom_info");
        if (! _infoTableAdCustomInfo.equals(_existingTableAdCustomInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "table_ad_custom_info(com.zalnezo.ad.db.db.entity.AdCustomInfoEntity).\n"
                  + " Expected:\n" + _infoTableAdCustomInfo + "\n"
                  + " Found:\n" + _existingTableAdCustomInfo);
        }
        // Returned only when all four tables match, and it carries no message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "ea75e2d1ee05a4fd54fd5c003f248f45", "fd92f0c0059a180acf7e95946d9f9624");
    // The file name and open callback come from the Room configuration. The factory that
    // configuration supplies decides which SQLite helper is actually built.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema declares no FTS shadow tables and no views. Change
    // notifications cover only the four listed tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "table_ad_source","table_ad_source_show","table_ad_event_action","table_ad_custom_info");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries, and
    // create does not allow them.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes run in one transaction. If any of them throws, setTransactionSuccessful
      // is skipped and endTransaction rolls every table back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `table_ad_source`");
      _db.execSQL("DELETE FROM `table_ad_source_show`");
      _db.execSQL("DELETE FROM `table_ad_event_action`");
      _db.execSQL("DELETE FROM `table_ad_custom_info`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even after a failed delete. The full WAL checkpoint writes pending pages into the
      // main file, and VACUUM only runs when no outer transaction is still open, because SQLite
      // rejects VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AdDao getAdDao() {
    // The fast path returns the volatile cache without locking. Otherwise the method locks on this
    // and checks again, so each database instance builds exactly one AdDao_Impl.
    if (_adDao != null) {
      return _adDao;
    } else {
      synchronized(this) {
        if(_adDao == null) {
          _adDao = new AdDao_Impl(this);
        }
        return _adDao;
      }
    }
  }
}
