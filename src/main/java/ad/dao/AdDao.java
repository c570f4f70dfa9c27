/*
 * Room data-access interface over four tables: ad sources per placement, per-source show counters,
 * queued event actions, and cached custom ad info. Callers read sources by placement, highest
 * priority first, and keep one show-counter row per source and placement through getSourceShow,
 * insertSourceShow and updateSourceShow. Event actions are drained in id order: read a batch with
 * getEventActions, then drop it with deleteEventActionsUpTo. Expired custom info and old show rows
 * are purged by comparing their stored times with a time the caller passes in.
 */
package ad.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import ad.entity.AdCustomInfoEntity;
import ad.entity.AdEventActionEntity;
import ad.entity.AdSourceEntity;
import ad.entity.AdSourceShowEntity;

import java.util.List;

@Dao
public interface AdDao {

    /**
     * Sorted by priority descending, so the first element is the preferred source; an empty list
     * comes back when the placement has none.
     */
    @Query("select * from table_ad_source where placement_id=:placement_id order by priority desc")
    public List<AdSourceEntity> getSourcesByPlacement(long placement_id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertSources(List<AdSourceEntity> adSources);

    @Query("delete from table_ad_source")
    public void deleteAllSources();

    @Query("select * from table_ad_source_show where app_ad_source_id=:app_ad_source_id and placement_id=:placement_id")
    public AdSourceShowEntity getSourceShow(long app_ad_source_id, String placement_id);

    /**
     * REPLACE acts only on a primary-key clash, so the stored row is overwritten only when the
     * object carries that row's _id; with _id 0 Room inserts a new row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertSourceShow(AdSourceShowEntity adSourceShowEntity);

    /**
     * Matches on _id, so pass the object read from getSourceShow rather than a new one.
     */
    @Update
    public void updateSourceShow(AdSourceShowEntity adSourceShowEntity);

    @Query("delete from table_ad_source_show")
    public void deleteAllSourceShows();

    @Query("select count(*) from table_ad_event_action")
    public long countEventActions();

    /**
     * Pairs with getEventActions: after reading ids 1..50, passing 50 removes exactly that batch.
     */
    @Query("delete from table_ad_event_action where _id <= :target_id")
    public void deleteEventActionsUpTo(long target_id);

    /**
     * Strictly greater than start_id, so passing the last id read gives the next page (start 50,
     * size 50 returns up to ids 51..100).
     */
    @Query("select * from table_ad_event_action where _id > :start_id order by _id asc limit :size")
    public List<AdEventActionEntity> getEventActions(long start_id, int size);

    /**
     * Keeps only rows whose valid_time is not before the given time; returns null when no row
     * matches.
     */
    @Query("select * from table_ad_custom_info where placement_id == :placementId and app_ad_source_id == :appAdSourceId and valid_time >= :time")
    public AdCustomInfoEntity getCustomInfo(String placementId, long appAdSourceId, long time);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertEventAction(AdEventActionEntity adEventAction);

    @Query("delete from table_ad_custom_info where valid_time < :time")
    public void deleteExpiredCustomInfo(long time);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertCustomInfo(AdCustomInfoEntity adCustomInfo);

    @Query("delete from table_ad_source_show where last_show_time < :time")
    public void deleteShowsBefore(long time);
}
