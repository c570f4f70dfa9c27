/*
 * Gson model for the descriptive part of a custom ad: texts, app identity and, in convUrl, the
 * tracking URL lists grouped by conversion stage. It is nested inside AdCustomAdInfo and also
 * stored as a column of AdCustomInfoEntity.
 */
package ad.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdBaseInfoEntity {
    @SerializedName("ad_title")
    public String adTitle;
    @SerializedName("ad_description")
    public String adDescription;
    @SerializedName("ad_operation_type")
    public int adOperationType;
    @SerializedName("ad_show_duration")
    public int adShowDuration;
    @SerializedName("app_name")
    public String appName;
    @SerializedName("app_icon_url")
    public String appIconUrl;
    @SerializedName("app_package_name")
    public String appPackageName;
    /**
     * Filled from the "conv_url" JSON object; Gson leaves it null when that key is absent.
     */
    @SerializedName("conv_url")
    public TrackingUrls convUrl;

    /**
     * convUrl prints with Object's default toString, because TrackingUrls does not override it.
     */
    @Override
    public String toString() {
        return "ADBaseInfoEntity{" +
                "adTitle='" + adTitle + '\'' +
                ", adDescription='" + adDescription + '\'' +
                ", adOperationType=" + adOperationType +
                ", adShowDuration=" + adShowDuration +
                ", appName='" + appName + '\'' +
                ", appIconUrl='" + appIconUrl + '\'' +
                ", appPackageName='" + appPackageName + '\'' +
                ", convUrl=" + convUrl +
                '}';
    }

    /**
     * Each stage maps to a list of URLs; a stage missing from the JSON stays null rather than
     * becoming an empty list.
     */
    public static class TrackingUrls {
        @SerializedName("show")
        public List<String> show;
        @SerializedName("click")
        public List<String> click;
        @SerializedName("start_down")
        public List<String> startDown;
        @SerializedName("end_down")
        public List<String> endDown;
        @SerializedName("start_install")
        public List<String> startInstall;
        @SerializedName("end_install")
        public List<String> endInstall;
        @SerializedName("deeplink_click")
        public List<String> deeplinkClick;
    }
}
