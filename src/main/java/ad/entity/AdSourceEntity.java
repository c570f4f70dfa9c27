/*
 * Room entity for one ad source configured under a placement, holding its network identifiers,
 * priority and show limits. AdDao.getSourcesByPlacement reads these rows ordered by priority
 * descending, and insertSources writes them with REPLACE. The show limits here are configuration;
 * counts of shows actually made are kept in AdSourceShowEntity, whose rows share the
 * app_ad_source_id and placement_id columns. hasCustomAdInfo marks sources whose ad content is
 * cached in AdCustomInfoEntity under the same source and placement.
 */
package ad.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "table_ad_source")
public class AdSourceEntity {
    /**
     * The only key. With REPLACE, a source inserted with id 0 always becomes a new row, so the
     * same source from a later fetch appears twice unless the old rows are deleted first.
     */
    @ColumnInfo(name = "_id")
    @PrimaryKey(autoGenerate = true)
    public int id;
    /**
     * Stored as TEXT. getSourcesByPlacement binds a long, and SQLite applies the TEXT affinity to
     * it, so the text must be the plain decimal digits: "123" matches 123, but "0123" does not.
     */
    @ColumnInfo(name = "placement_id")
    public String placementId;
    @ColumnInfo(name = "placement_name")
    public String placementName;
    @ColumnInfo(name = "placement_segment_id")
    public long placementSegmentId;
    /**
     * Together with placementId, this links a source to its counters in AdSourceShowEntity and its
     * cached content in AdCustomInfoEntity.
     */
    @ColumnInfo(name = "app_ad_source_id")
    public long appAdSourceId;
    @ColumnInfo(name = "network_firm_id")
    public int networkFirmId;
    @ColumnInfo(name = "ad_source_app_id")
    public String adSourceAppId;
    @ColumnInfo(name = "ad_source_id")
    public String adSourceId;
    @ColumnInfo(name = "ad_source_name")
    public String adSourceName;
    /**
     * A higher value sorts earlier in getSourcesByPlacement; equal values come back in no defined
     * order.
     */
    @ColumnInfo(name = "priority")
    public int priority;
    /**
     * A configured daily limit; AdSourceShowEntity has a same-named column that holds the running
     * count.
     */
    @ColumnInfo(name = "daily_show_count")
    public int dailyShowCount;
    @ColumnInfo(name = "hourly_show_upper_limit")
    public int hourlyShowUpperLimit;
    /**
     * No unit is fixed here; it is copied from the placement response.
     */
    @ColumnInfo(name = "show_interval")
    public int showInterval;
    /**
     * Room stores the boolean as an INTEGER 0 or 1, and the column is named hasCustomAdInfo
     * verbatim.
     */
    @ColumnInfo(name = "hasCustomAdInfo")
    public boolean hasCustomAdInfo;
    /**
     * Copied from the ad_info_url field of the placement response.
     */
    @ColumnInfo(name = "ad_info_url")
    public String adInfoUrl;

    public void setPlacementName(String placementName) {
        this.placementName = placementName;
    }

    public void setPlacementSegmentId(long placementSegmentId) {
        this.placementSegmentId = placementSegmentId;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setShowInterval(int showInterval) {
        this.showInterval = showInterval;
    }

    public String getAdInfoUrl() {
        return adInfoUrl;
    }

    public String getAdSourceAppId() {
        return adSourceAppId;
    }

    public String getAdSourceId() {
        return adSourceId;
    }

    public String getAdSourceName() {
        return adSourceName;
    }

    public long getAppAdSourceId() {
        return appAdSourceId;
    }

    public int getDailyShowCount() {
        return dailyShowCount;
    }

    public int getHourlyShowUpperLimit() {
        return hourlyShowUpperLimit;
    }

    public int getId() {
        return id;
    }

    public int getNetworkFirmId() {
        return networkFirmId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getPlacementName() {
        return placementName;
    }

    public long getPlacementSegmentId() {
        return placementSegmentId;
    }

    public int getPriority() {
        return priority;
    }

    public int getShowInterval() {
        return showInterval;
    }

    public boolean isHasCustomAdInfo() {
        return hasCustomAdInfo;
    }

    public void setAdInfoUrl(String adInfoUrl) {
        this.adInfoUrl = adInfoUrl;
    }

    public void setAdSourceAppId(String adSourceAppId) {
        this.adSourceAppId = adSourceAppId;
    }

    public void setAdSourceId(String adSourceId) {
        this.adSourceId = adSourceId;
    }

    public void setAdSourceName(String adSourceName) {
        this.adSourceName = adSourceName;
    }

    public void setAppAdSourceId(long appAdSourceId) {
        this.appAdSourceId = appAdSourceId;
    }

    public void setDailyShowCount(int dailyShowCount) {
        this.dailyShowCount = dailyShowCount;
    }

    public void setHasCustomAdInfo(boolean hasCustomAdInfo) {
        this.hasCustomAdInfo = hasCustomAdInfo;
    }

    public void setHourlyShowUpperLimit(int hourlyShowUpperLimit) {
        this.hourlyShowUpperLimit = hourlyShowUpperLimit;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNetworkFirmId(int networkFirmId) {
        this.networkFirmId = networkFirmId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }


    /**
     * Labels use the database column names, except hasCustomAdInfo and adInfoUrl.
     */
    @Override
    public String toString() {
        return "AdSourceEntity{" +
                "id=" + id +
                ", placement_id='" + placementId + '\'' +
                ", placement_name='" + placementName + '\'' +
                ", placement_segment_id=" + placementSegmentId +
                ", app_ad_source_id=" + appAdSourceId +
                ", network_firm_id=" + networkFirmId +
                ", ad_source_app_id='" + adSourceAppId + '\'' +
                ", ad_source_id='" + adSourceId + '\'' +
                ", ad_source_name='" + adSourceName + '\'' +
                ", priority=" + priority +
                ", daily_show_count=" + dailyShowCount +
                ", hourly_show_upper_limit=" + hourlyShowUpperLimit +
                ", show_interval=" + showInterval +
                ", hasCustomAdInfo=" + hasCustomAdInfo +
                ", adInfoUrl='" + adInfoUrl + '\'' +
                '}';
    }
}
