// Stand-in for TopOn's (AnyThink SDK) ATSDK: started with the app's TopOn app id and key; keeps the
// channel and the custom map the host sets, which the real SDK sends with its requests. No network.
package com.anythink.core.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ATSDK {
    public static Context context;
    public static String appId;
    public static String appKey;
    public static String channel;
    public static Map<String, Object> customMap = new HashMap<>();

    public static void init(Context context, String appId, String appKey) {
        ATSDK.context = context.getApplicationContext();
        ATSDK.appId = appId;
        ATSDK.appKey = appKey;
    }

    public static void setChannel(String channel) {
        ATSDK.channel = channel;
    }

    public static void initCustomMap(Map<String, Object> customMap) {
        ATSDK.customMap = new HashMap<>(customMap);
    }

    /** The network logs are off: the host never switches them on (setNetworkLogDebug is not called). */
    public static boolean isNetworkLogDebug() {
        return false;
    }
}
