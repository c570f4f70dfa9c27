/*
 * Stores ad-serving data in SQLite through Room: ad sources per placement, per-source show
 * counters, a queue of event actions, and cached custom ad info with an expiry time. Each write
 * opens its own transaction on the shared RoomDatabase and closes it in a finally block, so an
 * exception before setTransactionSuccessful leaves the table unchanged. Fixed delete statements
 * are held as SharedSQLiteStatement fields, acquired for each call and released afterwards. Reads
 * bind arguments into a pooled RoomSQLiteQuery, copy cursor columns by name onto new entity
 * objects, and always close the cursor and release the query. Event actions can be drained in id
 * order by pairing getEventActions with deleteEventActionsUpTo, and custom info is both filtered
 * and purged by comparing valid_time with a caller-supplied time.
 */
package com.zalnezo.ad.db.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zalnezo.ad.common.Logger;
import com.google.gson.Gson;

import ad.dao.AdDao;
import ad.data.AdBaseInfoEntity;
import ad.data.AdConversionInfo;
import ad.data.AdMaterialInfo;
import ad.entity.AdCustomInfoEntity;
import ad.entity.AdEventActionEntity;
import ad.entity.AdSourceEntity;
import ad.entity.AdSourceShowEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Generated RoomDatabase impl
 */
public final class AdDao_Impl implements AdDao {
  /**
   * Every adapter and statement below is built on this database, and every method asserts, opens
   * transactions and runs queries on it.
   */
  public final RoomDatabase database;

  /**
   * Writes AdSourceEntity rows with INSERT OR REPLACE; used only by insertSources.
   */
  public final EntityInsertionAdapter<AdSourceEntity> adSourceInsertionAdapter;

  public final EntityInsertionAdapter<AdSourceShowEntity> adSourceShowInsertionAdapter;

  public final EntityInsertionAdapter<AdEventActionEntity> adEventActionInsertionAdapter;

  public final EntityInsertionAdapter<AdCustomInfoEntity> adCustomInfoInsertionAdapter;

  /**
   * Rewrites an existing show row matched by its _id; used only by updateSourceShow.
   */
  public final EntityDeletionOrUpdateAdapter<AdSourceShowEntity> adSourceShowUpdateAdapter;

  /**
   * Reusable delete statements; each is acquired before use and released after the transaction
   * ends, so one compiled statement can serve repeated calls.
   */
  public final SharedSQLiteStatement deleteAllSourcesStatement;

  public final SharedSQLiteStatement deleteSourceShowsBeforeStatement;

  public final SharedSQLiteStatement deleteAllSourceShowsStatement;

  public final SharedSQLiteStatement deleteEventActionsStatement;

  public final SharedSQLiteStatement deleteCustomInfoStatement;

  /**
   * Only wires adapters and statements to __db; no SQL is executed here, the createQuery strings
   * are used when a statement is needed.
   */
  public AdDao_Impl(RoomDatabase __db) {
    this.database = __db;
    this.adSourceInsertionAdapter = new EntityInsertionAdapter<AdSourceEntity>(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // nullif(?, 0) sends an id of 0 as NULL, so a new entity with id 0 gets no explicit key,
        // while id 7 is written as 7; OR REPLACE then deletes any existing row that conflicts on a
        // unique constraint and inserts this one. The fifteen placeholders follow the column list
        // order.
        return "INSERT OR REPLACE INTO `table_ad_source` (`_id`,`placement_id`,`placement_name`,`placement_segment_id`,`app_ad_source_id`,`network_firm_id`,`ad_source_app_id`,`ad_source_id`,`ad_source_name`,`priority`,`daily_show_count`,`hourly_show_upper_limit`,`show_interval`,`hasCustomAdInfo`,`ad_info_url`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull SupportSQLiteStatement stmt,
          @NonNull AdSourceEntity entity) {
        // Bind indexes are 1-based and must line up with the column list in createQuery;
        // reordering either side without the other stores values in the wrong columns.
        stmt.bindLong(1, entity.getId());
        // Nullable strings go through bindNull so the column holds SQL NULL instead of a text
        // value.
        if (entity.getPlacementId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getPlacementId());
        }
        if (entity.getPlacementName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getPlacementName());
        }
        stmt.bindLong(4, entity.getPlacementSegmentId());
        stmt.bindLong(5, entity.getAppAdSourceId());
        stmt.bindLong(6, entity.getNetworkFirmId());
        if (entity.getAdSourceAppId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, entity.getAdSourceAppId());
        }
        if (entity.getAdSourceId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, entity.getAdSourceId());
        }
        if (entity.getAdSourceName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, entity.getAdSourceName());
        }
        stmt.bindLong(10, entity.getPriority());
        stmt.bindLong(11, entity.getDailyShowCount());
        stmt.bindLong(12, entity.getHourlyShowUpperLimit());
        stmt.bindLong(13, entity.getShowInterval());
        final int _tmp;
        // The boolean is stored as 1 or 0; getSourcesByPlacement turns it back with != 0, so any
        // nonzero value reads as true.
        _tmp = entity.isHasCustomAdInfo() ? 1 : 0;
        stmt.bindLong(14, _tmp);
        if (entity.getAdInfoUrl() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, entity.getAdInfoUrl());
        }
      }
    };
    this.adSourceShowInsertionAdapter = new EntityInsertionAdapter<AdSourceShowEntity>(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // Same replace-on-conflict pattern as the source adapter, with eight columns; an id of 0
        // again becomes NULL.
        return "INSERT OR REPLACE INTO `table_ad_source_show` (`_id`,`app_ad_source_id`,`placement_id`,`daily_show_count`,`last_daily_show_time`,`hourly_show_upper_count`,`last_hour_show_time`,`last_show_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull SupportSQLiteStatement stmt,
          @NonNull AdSourceShowEntity entity) {
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getAppAdSourceId());
        if (entity.getPlacementId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getPlacementId());
        }
        stmt.bindLong(4, entity.getDailyShowCount());
        stmt.bindLong(5, entity.getLastDailyShowTime());
        stmt.bindLong(6, entity.getHourlyShowUpperCount());
        stmt.bindLong(7, entity.getLastHourShowTime());
        stmt.bindLong(8, entity.getLastShowTime());
      }
    };
    this.adEventActionInsertionAdapter = new EntityInsertionAdapter<AdEventActionEntity>(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // placement_id is bound as a number here, whereas the source, show and custom info
        // adapters bind it as text.
        return "INSERT OR REPLACE INTO `table_ad_event_action` (`_id`,`placement_id`,`app_ad_source_id`,`action`,`actionTime`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(@NonNull SupportSQLiteStatement stmt,
          @NonNull AdEventActionEntity entity) {
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getPlacementId());
        stmt.bindLong(3, entity.getAppAdSourceId());
        stmt.bindLong(4, entity.getAction());
        stmt.bindLong(5, entity.getActionTime());
      }
    };
    this.adCustomInfoInsertionAdapter = new EntityInsertionAdapter<AdCustomInfoEntity>(__db) {
      @NonNull
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `table_ad_custom_info` (`_id`,`valid_time`,`app_ad_source_id`,`placement_id`,`ad_base_info`,`ad_conversion_info`,`ad_material_info`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull SupportSQLiteStatement stmt,
          @NonNull AdCustomInfoEntity entity) {
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getValidTime());
        stmt.bindLong(3, entity.getAppAdSourceId());
        if (entity.getPlacementId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getPlacementId());
        }
        // Nested info objects are stored as JSON; a failed conversion is stored as null
        String _tmp = null;
        final AdBaseInfoEntity _tmpAdBaseInfo = entity.getAdBaseInfo();
        if (_tmpAdBaseInfo != null) {
          try {
            // A new Gson instance serializes each nested object; a null object is skipped entirely
            // and leaves the column NULL.
            _tmp = new Gson().toJson(_tmpAdBaseInfo);
          } catch (Exception e) {
            Logger.d("fromADBaseInfo Error:", e);
            e.printStackTrace();
          }
        }
        // _tmp is still null either when the object was absent or when toJson threw, so both cases
        // store NULL and the insert itself goes on.
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        String _tmp_1 = null;
        final AdConversionInfo _tmpAdConversionInfo = entity.getAdConversionInfo();
        if (_tmpAdConversionInfo != null) {
          try {
            // Each nested object is converted on its own, so a failure here does not affect the
            // base info column already bound.
            _tmp_1 = new Gson().toJson(_tmpAdConversionInfo);
          } catch (Exception e) {
            Logger.d("fromADConversionInfo Error:", e);
            e.printStackTrace();
          }
        }
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        String _tmp_2 = null;
        final AdMaterialInfo _tmpAdMaterialInfo = entity.getAdMaterialInfo();
        if (_tmpAdMaterialInfo != null) {
          try {
            // Same convert-or-null rule for the material info, bound to the last placeholder.
            _tmp_2 = new Gson().toJson(_tmpAdMaterialInfo);
          } catch (Exception e) {
            Logger.d("fromADMaterialInfo Error:", e);
            e.printStackTrace();
          }
        }
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
      }
    };
    this.adSourceShowUpdateAdapter = new EntityDeletionOrUpdateAdapter<AdSourceShowEntity>(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // The row is located by the old _id in the WHERE clause and _id is also set, to the same
        // value, so the key does not change; OR ABORT makes a constraint conflict fail this
        // statement.
        return "UPDATE OR ABORT `table_ad_source_show` SET `_id` = ?,`app_ad_source_id` = ?,`placement_id` = ?,`daily_show_count` = ?,`last_daily_show_time` = ?,`hourly_show_upper_count` = ?,`last_hour_show_time` = ?,`last_show_time` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(@NonNull SupportSQLiteStatement stmt,
          @NonNull AdSourceShowEntity entity) {
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getAppAdSourceId());
        if (entity.getPlacementId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getPlacementId());
        }
        stmt.bindLong(4, entity.getDailyShowCount());
        stmt.bindLong(5, entity.getLastDailyShowTime());
        stmt.bindLong(6, entity.getHourlyShowUpperCount());
        stmt.bindLong(7, entity.getLastHourShowTime());
        stmt.bindLong(8, entity.getLastShowTime());
        // The ninth placeholder is the WHERE key and reuses the entity id; if no row has that id,
        // nothing is updated and no error is raised.
        stmt.bindLong(9, entity.getId());
      }
    };
    this.deleteAllSourcesStatement = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        final String _query = "delete from table_ad_source";
        return _query;
      }
    };
    this.deleteSourceShowsBeforeStatement = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // Strict comparison: with ts = 1000, a row whose last_show_time is 999 is deleted and one
        // at exactly 1000 is kept.
        final String _query = "delete from table_ad_source_show where last_show_time < ?";
        return _query;
      }
    };
    this.deleteAllSourceShowsStatement = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        final String _query = "delete from table_ad_source_show";
        return _query;
      }
    };
    this.deleteEventActionsStatement = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // Inclusive bound: after reading a batch whose last id is 150, passing 150 removes ids up
        // to and including 150, which matches getEventActions starting from ids greater than 150
        // next time.
        final String _query = "delete from table_ad_event_action where _id <= ?";
        return _query;
      }
    };
    this.deleteCustomInfoStatement = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // Complements getCustomInfo: for the same now, a row with valid_time >= now is readable
        // and a row with valid_time < now is deleted, so no row falls into both groups.
        final String _query = "delete from table_ad_custom_info where valid_time < ?";
        return _query;
      }
    };
  }

  @Override
  public void insertSources(final List<AdSourceEntity> sources) {
    // Room check that this blocking call is not made inside a suspending transaction; it runs
    // before any transaction is opened.
    database.assertNotSuspendingTransaction();
    // One transaction covers the whole list, so if any row fails the earlier rows of the same call
    // are rolled back too.
    database.beginTransaction();
    try {
      adSourceInsertionAdapter.insert(sources);
      database.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful was reached; an exception from
      // insert skips that call and the work is rolled back.
      database.endTransaction();
    }
  }

  @Override
  public void deleteAllSources() {
    database.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = deleteAllSourcesStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      // Releasing lets the next call reuse the same compiled statement instead of building a new
      // one.
      deleteAllSourcesStatement.release(_stmt);
    }
  }

  @Override
  public List<AdSourceEntity> getSourcesByPlacement(final long placementId) {
    // Rows come back with the highest priority first; the long argument is compared against
    // placement_id as stored by the insert adapter.
    final String _sql = "select * from table_ad_source where placement_id=? order by priority desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, placementId);
    database.assertNotSuspendingTransaction();
    // Runs the query directly on the database without copying the cursor and without a
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Columns are looked up by name once before the loop; a missing column throws instead of
      // reading the wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfPlacementId = CursorUtil.getColumnIndexOrThrow(_cursor, "placement_id");
      final int _cursorIndexOfPlacementName = CursorUtil.getColumnIndexOrThrow(_cursor, "placement_name");
      final int _cursorIndexOfPlacementSegmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "placement_segment_id");
      final int _cursorIndexOfAppAdSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_ad_source_id");
      final int _cursorIndexOfNetworkFirmId = CursorUtil.getColumnIndexOrThrow(_cursor, "network_firm_id");
      final int _cursorIndexOfAdSourceAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "ad_source_app_id");
      final int _cursorIndexOfAdSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "ad_source_id");
      final int _cursorIndexOfAdSourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "ad_source_name");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfDailyShowCount = CursorUtil.getColumnIndexOrThrow(_cursor, "daily_show_count");
      final int _cursorIndexOfHourlyShowUpperLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "hourly_show_upper_limit");
      final int _cursorIndexOfShowInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "show_interval");
      final int _cursorIndexOfHasCustomAdInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "hasCustomAdInfo");
      final int _cursorIndexOfAdInfoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "ad_info_url");
      // The list is sized to the row count and is empty, not null, when no row matches.
      final List<AdSourceEntity> _result = new ArrayList<AdSourceEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AdSourceEntity _item;
        _item = new AdSourceEntity();
        final int _tmpId;
        // _id is read with getInt here, so only its int range reaches the entity.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpPlacementId;
        _tmpPlacementId = _cursor.getString(_cursorIndexOfPlacementId);
        _item.setPlacementId(_tmpPlacementId);
        final String _tmpPlacementName;
        _tmpPlacementName = _cursor.getString(_cursorIndexOfPlacementName);
        _item.setPlacementName(_tmpPlacementName);
        final long _tmpPlacementSegmentId;
        _tmpPlacementSegmentId = _cursor.getLong(_cursorIndexOfPlacementSegmentId);
        _item.setPlacementSegmentId(_tmpPlacementSegmentId);
        final long _tmpAppAdSourceId;
        _tmpAppAdSourceId = _cursor.getLong(_cursorIndexOfAppAdSourceId);
        _item.setAppAdSourceId(_tmpAppAdSourceId);
        final int _tmpNetworkFirmId;
        _tmpNetworkFirmId = _cursor.getInt(_cursorIndexOfNetworkFirmId);
        _item.setNetworkFirmId(_tmpNetworkFirmId);
        final String _tmpAdSourceAppId;
        _tmpAdSourceAppId = _cursor.getString(_cursorIndexOfAdSourceAppId);
        _item.setAdSourceAppId(_tmpAdSourceAppId);
        final String _tmpAdSourceId;
        _tmpAdSourceId = _cursor.getString(_cursorIndexOfAdSourceId);
        _item.setAdSourceId(_tmpAdSourceId);
        final String _tmpAdSourceName;
        _tmpAdSourceName = _cursor.getString(_cursorIndexOfAdSourceName);
        _item.setAdSourceName(_tmpAdSourceName);
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        _item.setPriority(_tmpPriority);
        final int _tmpDailyShowCount;
        _tmpDailyShowCount = _cursor.getInt(_cursorIndexOfDailyShowCount);
        _item.setDailyShowCount(_tmpDailyShowCount);
        final int _tmpHourlyShowUpperLimit;
        _tmpHourlyShowUpperLimit = _cursor.getInt(_cursorIndexOfHourlyShowUpperLimit);
        _item.setHourlyShowUpperLimit(_tmpHourlyShowUpperLimit);
        final int _tmpShowInterval;
        _tmpShowInterval = _cursor.getInt(_cursorIndexOfShowInterval);
        _item.setShowInterval(_tmpShowInterval);
        final boolean _tmpHasCustomAdInfo;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasCustomAdInfo);
        _tmpHasCustomAdInfo = _tmp != 0;
        _item.setHasCustomAdInfo(_tmpHasCustomAdInfo);
        final String _tmpAdInfoUrl;
        _tmpAdInfoUrl = _cursor.getString(_cursorIndexOfAdInfoUrl);
        _item.setAdInfoUrl(_tmpAdInfoUrl);
        // Each row becomes a new entity, and rows keep the query's priority order.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and query are released whether mapping finishes or throws, keeping the pooled
      // RoomSQLiteQuery reusable.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertSourceShow(final AdSourceShowEntity show) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Single show row written with replace-on-conflict semantics; an id of 0 becomes NULL as in
      // the other inserts.
      adSourceShowInsertionAdapter.insert(show);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public AdSourceShowEntity getSourceShow(final long appAdSourceId, final String placementId) {
    // Looks up the show counters for one source within one placement.
    final String _sql = "select * from table_ad_source_show where app_ad_source_id=? and placement_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, appAdSourceId);
    _argIndex = 2;
    // A null placementId is bound as NULL, and placement_id=NULL is never true in SQL, so that
    // call always returns null.
    if (placementId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, placementId);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfAppAdSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_ad_source_id");
      final int _cursorIndexOfPlacementId = CursorUtil.getColumnIndexOrThrow(_cursor, "placement_id");
      final int _cursorIndexOfDailyShowCount = CursorUtil.getColumnIndexOrThrow(_cursor, "daily_show_count");
      final int _cursorIndexOfLastDailyShowTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_daily_show_time");
      final int _cursorIndexOfHourlyShowUpperCount = CursorUtil.getColumnIndexOrThrow(_cursor, "hourly_show_upper_count");
      final int _cursorIndexOfLastHourShowTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_hour_show_time");
      final int _cursorIndexOfLastShowTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_show_time");
      final AdSourceShowEntity _result;
      // Only the first matching row is mapped; any further rows are ignored, and no match returns
      // null.
      if(_cursor.moveToFirst()) {
        _result = new AdSourceShowEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final long _tmpAppAdSourceId;
        _tmpAppAdSourceId = _cursor.getLong(_cursorIndexOfAppAdSourceId);
        _result.setAppAdSourceId(_tmpAppAdSourceId);
        final String _tmpPlacementId;
        _tmpPlacementId = _cursor.getString(_cursorIndexOfPlacementId);
        _result.setPlacementId(_tmpPlacementId);
        final int _tmpDailyShowCount;
        _tmpDailyShowCount = _cursor.getInt(_cursorIndexOfDailyShowCount);
        _result.setDailyShowCount(_tmpDailyShowCount);
        final long _tmpLastDailyShowTime;
        _tmpLastDailyShowTime = _cursor.getLong(_cursorIndexOfLastDailyShowTime);
        _result.setLastDailyShowTime(_tmpLastDailyShowTime);
        final int _tmpHourlyShowUpperCount;
        _tmpHourlyShowUpperCount = _cursor.getInt(_cursorIndexOfHourlyShowUpperCount);
        _result.setHourlyShowUpperCount(_tmpHourlyShowUpperCount);
        final long _tmpLastHourShowTime;
        _tmpLastHourShowTime = _cursor.getLong(_cursorIndexOfLastHourShowTime);
        _result.setLastHourShowTime(_tmpLastHourShowTime);
        final long _tmpLastShowTime;
        _tmpLastShowTime = _cursor.getLong(_cursorIndexOfLastShowTime);
        _result.setLastShowTime(_tmpLastShowTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateSourceShow(final AdSourceShowEntity show) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // handle runs the UPDATE for this one entity inside the transaction; the number of changed
      // rows is not returned to the caller.
      adSourceShowUpdateAdapter.handle(show);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteShowsBefore(final long ts) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteSourceShowsBeforeStatement.acquire();
    int _argIndex = 1;
    // The argument is bound before the transaction begins; the statement is executed and released
    // as in deleteAllSources.
    _stmt.bindLong(_argIndex, ts);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteSourceShowsBeforeStatement.release(_stmt);
    }
  }

  @Override
  public void deleteAllSourceShows() {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteAllSourceShowsStatement.acquire();
    database.beginTransaction();
    try {
      // Clears every show row regardless of its times, unlike deleteShowsBefore.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteAllSourceShowsStatement.release(_stmt);
    }
  }

  @Override
  public void insertEventAction(final AdEventActionEntity action) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Each call appends one action; with id 0 the row receives a new key, which is what
      // getEventActions orders and pages by.
      adEventActionInsertionAdapter.insert(action);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<AdEventActionEntity> getEventActions(final long afterId, final int limit) {
    // Keyset paging: with afterId 100 and limit 50 the call returns up to 50 rows with ids from
    // 101 upward in ascending order, and the last id returned is the afterId for the next page.
    final String _sql = "select * from table_ad_event_action where _id > ? order by _id asc limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, afterId);
    _argIndex = 2;
    // The limit is bound as a parameter; in SQLite a negative limit means no upper bound, so every
    // row after afterId is returned.
    _statement.bindLong(_argIndex, limit);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfPlacementId = CursorUtil.getColumnIndexOrThrow(_cursor, "placement_id");
      final int _cursorIndexOfAppAdSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_ad_source_id");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfActionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actionTime");
      // Empty list, not null, once no rows remain after afterId.
      final List<AdEventActionEntity> _result = new ArrayList<AdEventActionEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AdEventActionEntity _item;
        _item = new AdEventActionEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpPlacementId;
        _tmpPlacementId = _cursor.getLong(_cursorIndexOfPlacementId);
        _item.setPlacementId(_tmpPlacementId);
        final long _tmpAppAdSourceId;
        _tmpAppAdSourceId = _cursor.getLong(_cursorIndexOfAppAdSourceId);
        _item.setAppAdSourceId(_tmpAppAdSourceId);
        final int _tmpAction;
        _tmpAction = _cursor.getInt(_cursorIndexOfAction);
        _item.setAction(_tmpAction);
        final long _tmpActionTime;
        _tmpActionTime = _cursor.getLong(_cursorIndexOfActionTime);
        _item.setActionTime(_tmpActionTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteEventActionsUpTo(final long maxId) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteEventActionsStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, maxId);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteEventActionsStatement.release(_stmt);
    }
  }

  @Override
  public long countEventActions() {
    // Counts every event action row still in the table, with no filter.
    final String _sql = "select count(*) from table_ad_event_action";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        // count(*) always yields a row, so this fallback of 0 is only reached if the cursor is
        // unexpectedly empty.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertCustomInfo(final AdCustomInfoEntity info) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      adCustomInfoInsertionAdapter.insert(info);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public AdCustomInfoEntity getCustomInfo(final String placementId, final long appAdSourceId,
      final long now) {
    // Returns info only while it is still valid: with valid_time 1000, now = 1000 finds the row
    // but now = 1001 does not. In SQLite == is the same as =.
    final String _sql = "select * from table_ad_custom_info where placement_id == ? and app_ad_source_id == ? and valid_time >= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null placementId is bound as NULL and then matches no row, so the result is null.
    if (placementId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, placementId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, appAdSourceId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, now);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfValidTime = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_time");
      final int _cursorIndexOfAppAdSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_ad_source_id");
      final int _cursorIndexOfPlacementId = CursorUtil.getColumnIndexOrThrow(_cursor, "placement_id");
      final int _cursorIndexOfAdBaseInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "ad_base_info");
      final int _cursorIndexOfAdConversionInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "ad_conversion_info");
      final int _cursorIndexOfAdMaterialInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "ad_material_info");
      final AdCustomInfoEntity _result;
      // Only the first matching row is used; if none is still valid the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new AdCustomInfoEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final long _tmpValidTime;
        _tmpValidTime = _cursor.getLong(_cursorIndexOfValidTime);
        _result.setValidTime(_tmpValidTime);
        final long _tmpAppAdSourceId;
        _tmpAppAdSourceId = _cursor.getLong(_cursorIndexOfAppAdSourceId);
        _result.setAppAdSourceId(_tmpAppAdSourceId);
        final String _tmpPlacementId;
        _tmpPlacementId = _cursor.getString(_cursorIndexOfPlacementId);
        _result.setPlacementId(_tmpPlacementId);
        // JSON columns are parsed back; a failed parse yields null
        AdBaseInfoEntity _tmpAdBaseInfo = null;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfAdBaseInfo);
        if (_tmp != null) {
          try {
            // Each JSON column is parsed on its own, so one bad column leaves only that field null
            // while the others are still filled.
            _tmpAdBaseInfo = new Gson().fromJson(_tmp, AdBaseInfoEntity.class);
          } catch (Exception e) {
            Logger.d("toADBaseInfo Error:", e);
            e.printStackTrace();
          }
        }
        _result.setAdBaseInfo(_tmpAdBaseInfo);
        AdConversionInfo _tmpAdConversionInfo = null;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfAdConversionInfo);
        if (_tmp_1 != null) {
          try {
            // Same parse-or-null rule for the conversion info column.
            _tmpAdConversionInfo = new Gson().fromJson(_tmp_1, AdConversionInfo.class);
          } catch (Exception e) {
            Logger.d("toADConversionInfo Error:", e);
            e.printStackTrace();
          }
        }
        _result.setAdConversionInfo(_tmpAdConversionInfo);
        AdMaterialInfo _tmpAdMaterialInfo = null;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfAdMaterialInfo);
        if (_tmp_2 != null) {
          try {
            // Same parse-or-null rule for the material info column.
            _tmpAdMaterialInfo = new Gson().fromJson(_tmp_2, AdMaterialInfo.class);
          } catch (Exception e) {
            Logger.d("toADMaterialInfo Error:", e);
            e.printStackTrace();
          }
        }
        _result.setAdMaterialInfo(_tmpAdMaterialInfo);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteExpiredCustomInfo(final long now) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteCustomInfoStatement.acquire();
    int _argIndex = 1;
    // Rows whose valid_time is below now are removed; a row valid exactly until now stays.
    _stmt.bindLong(_argIndex, now);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteCustomInfoStatement.release(_stmt);
    }
  }
}
