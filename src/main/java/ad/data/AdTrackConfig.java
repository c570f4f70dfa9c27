/*
 * Gson model for tracking settings: a status code, several endpoint URLs and an array of event
 * names.
 */
package ad.data;

import com.google.gson.annotations.SerializedName;

public class AdTrackConfig {
    @SerializedName("status")
    public int status;
    @SerializedName("tk_url")
    public String tkUrl;
    @SerializedName("ad_segment_url")
    public String adSegmentUrl;
    @SerializedName("af_tk_url")
    public String afTkUrl;
    /**
     * A JSON array of strings, kept as a Java array; null when absent.
     */
    @SerializedName("af_events")
    public String[] afEvents;
    @SerializedName("remote_config_url")
    public String remoteConfigUrl;
    @SerializedName("network_tk_url")
    public String networkTkUrl;
}
