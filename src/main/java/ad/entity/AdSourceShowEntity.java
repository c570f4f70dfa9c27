/*
 * Room entity counting shows of one ad source within one placement, so show limits can be checked
 * against it. AdDao.getSourceShow finds the row by app_ad_source_id and placement_id, and
 * updateSourceShow writes it back by _id. Daily and hourly counts each sit beside the time of the
 * last show in their window. deleteShowsBefore drops rows whose last_show_time is older than the
 * given time.
 */
package ad.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "table_ad_source_show")
public class AdSourceShowEntity {
    /**
     * updateSourceShow locates the row by this value, so a row must be read before it is updated.
     */
    @ColumnInfo(name = "_id")
    @PrimaryKey(autoGenerate = true)
    public long id;
    /**
     * With placementId, this forms the lookup pair; nothing in the schema makes the pair unique.
     */
    @ColumnInfo(name = "app_ad_source_id")
    public long appAdSourceId;
    @ColumnInfo(name = "placement_id")
    public String placementId;
    /**
     * Paired with lastDailyShowTime, which records when the daily count was last touched.
     */
    @ColumnInfo(name = "daily_show_count")
    public int dailyShowCount;
    @ColumnInfo(name = "last_daily_show_time")
    public long lastDailyShowTime;
    /**
     * Paired with lastHourShowTime in the same way for the hourly window.
     */
    @ColumnInfo(name = "hourly_show_upper_count")
    public int hourlyShowUpperCount;
    @ColumnInfo(name = "last_hour_show_time")
    public long lastHourShowTime;
    /**
     * Compared against the cutoff in AdDao.deleteShowsBefore, so it must use that caller's clock
     * and unit.
     */
    @ColumnInfo(name = "last_show_time")
    public long lastShowTime;

    public long getAppAdSourceId() {
        return appAdSourceId;
    }

    public int getDailyShowCount() {
        return dailyShowCount;
    }

    public int getHourlyShowUpperCount() {
        return hourlyShowUpperCount;
    }

    public long getId() {
        return id;
    }

    public long getLastDailyShowTime() {
        return lastDailyShowTime;
    }

    public long getLastHourShowTime() {
        return lastHourShowTime;
    }

    public long getLastShowTime() {
        return lastShowTime;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setAppAdSourceId(long appAdSourceId) {
        this.appAdSourceId = appAdSourceId;
    }

    public void setDailyShowCount(int dailyShowCount) {
        this.dailyShowCount = dailyShowCount;
    }

    public void setHourlyShowUpperCount(int hourlyShowUpperCount) {
        this.hourlyShowUpperCount = hourlyShowUpperCount;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastDailyShowTime(long lastDailyShowTime) {
        this.lastDailyShowTime = lastDailyShowTime;
    }

    public void setLastHourShowTime(long lastHourShowTime) {
        this.lastHourShowTime = lastHourShowTime;
    }

    public void setLastShowTime(long lastShowTime) {
        this.lastShowTime = lastShowTime;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }
}
