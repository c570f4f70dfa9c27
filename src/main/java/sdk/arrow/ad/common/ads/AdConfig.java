package sdk.arrow.ad.common.ads;

/**
 * What an adapter needs to start its network: the network's app id and app key, the channel and
 * the app secret (tag).
 */
public class AdConfig {
    public String appId;
    public String appKey;
    public String channel;
    public String tag;

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public static class Builder {
        public final AdConfig config = new AdConfig();

        public Builder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public Builder setChannel(String channel) {
            config.channel = channel;
            return this;
        }

        public Builder setTag(String tag) {
            config.tag = tag;
            return this;
        }

        public AdConfig build() {
            return config;
        }
    }
}
