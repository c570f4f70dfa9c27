/*
 * Gson model for the placement list fetched from the server: a validity duration and the
 * placements, each with its ordered ad sources. The source fields share names with the columns of
 * AdSourceEntity.
 */
package ad.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdPlacementResponse {
    @SerializedName("valid_duration")
    public long validDuration;
    @SerializedName("items")
    public List<AdPlacement> items;

    /**
     * placementId is a long here, while AdSourceEntity stores placement_id as a String.
     */
    public static class AdPlacement {
        @SerializedName("placement_id")
        public long placementId;
        @SerializedName("placement_name")
        public String placementName;
        @SerializedName("placement_segment_id")
        public long placementSegmentId;
        /**
         * Null when the JSON omits the list, and empty when it is present but empty.
         */
        @SerializedName("ad_source_list")
        public List<AdSourceItem> adSourceList;
    }

    public static class AdSourceItem {
        @SerializedName("app_ad_source_id")
        public long appAdSourceId;
        /**
         * An int in JSON, while AdSourceEntity keeps a boolean hasCustomAdInfo.
         */
        @SerializedName("is_custom_ad")
        public int isCustomAd;
        @SerializedName("network_firm_id")
        public int networkFirmId;
        @SerializedName("ad_source_app_id")
        public String adSourceAppId;
        @SerializedName("ad_source_id")
        public String adSourceId;
        @SerializedName("ad_source_name")
        public String adSourceName;
        /**
         * Stored as the priority column that getSourcesByPlacement sorts descending.
         */
        @SerializedName("priority")
        public int priority;
        @SerializedName("daily_show_count")
        public int dailyShowCount;
        @SerializedName("hourly_show_upper_limit")
        public int hourlyShowUpperLimit;
        @SerializedName("show_interval")
        public int showInterval;
        @SerializedName("ad_info_url")
        public String adInfoUrl;
    }
}
