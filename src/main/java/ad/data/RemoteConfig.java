/*
 * Gson model for remote configuration: a validity duration, the user groups, and a list of
 * key/value string pairs.
 */
package ad.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RemoteConfig {
    @SerializedName("valid_duration")
    public int validDuration;
    @SerializedName("user_groups")
    public String[] userGroups;
    @SerializedName("remote_config")
    public List<RemoteConfigItem> remoteConfig;

    /**
     * Both key and value are raw strings; typed parsing is left to the caller.
     */
    public static class RemoteConfigItem {
        @SerializedName("key")
        public String key;
        @SerializedName("value")
        public String value;
    }
}
