/*
 * Starts the ad SDK once per process and exposes the application context and logging hooks. init
 * stores the application context, loads the network config, opens the database, fetches device
 * ids, sets up logging and preferences, asks AdManager for ad data and then starts each configured
 * adapter. Config carries the app id, the debug flag and the adapter list into that sequence. The
 * static initialized flag is set only at the end of init, and every later init call returns at
 * once.
 */
package app.ad;

import android.content.Context;

import com.zalnezo.ad.common.Logger;
import com.zalnezo.ad.db.db.ArrowADDatabase;
import com.zalnezo.ad.network.ApiClient;

import common.Logger2;
import app.util.PrefsStore;
import app.device.DeviceTool;
import ad.manager.AdManager;
import ad.manager.AppContext;
import ad.source.AdSourceInfo;

import java.util.ArrayList;
import java.util.List;

public class AdSdk {

    /**
     * Application context shared with the rest of the SDK; it is null until init runs, and
     * setupLogger and AdapterRegistry.initAdapters read it.
     */
    public static Context appContext;
    public static boolean initialized = false;

    public static void init(Context context, Config config) {
        // Only the first call does any work, and the Config of any later call is ignored.
        if (initialized) return;
        // Holding the application context rather than the caller's context keeps an Activity from
        // being retained by these statics.
        appContext = context.getApplicationContext();
        AppContext.Holder.instance.context = appContext;
        ApiClient.loadConfig(appContext);

        // 初始化数据库
        ArrowADDatabase.getInstance(appContext);
        DeviceTool.prefetchIds(appContext);
        // This must run after appContext is assigned, because PrefsStore.init and
        // DeviceTool.setChannel inside it use appContext.
        setupLogger(config);

        AdManager.getInstance().requestAdData();
        // Adapters are started only after the app context, preferences and channel are in place,
        // because initAdapters reads the channel from DeviceTool.
        AdapterRegistry.initAdapters(Config.getAdapters(config));
        initialized = true;
    }

    /**
     * Debug turns on verbose logging and otherwise logging is switched off entirely; the Config's
     * app id is then passed to DeviceTool.setChannel.
     */
    public static void setupLogger(Config config) {
        Logger.setLevel(Config.isDebug(config) ? Logger.LogLevel.VERBOSE : Logger.LogLevel.NONE);

        PrefsStore.init(appContext);
        DeviceTool.setChannel(appContext, Config.getAppId(config));
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setLogger(Logger2 listener) {
        Logger.setListener(listener);
    }

    /**
     * The value goes to DeviceTool.setUserId, not to setChannel.
     */
    public static void setChannel(Context context,String channel) {
        DeviceTool.setUserId(context,channel);
    }

    /**
     * Options for init, set through chainable setters and read back through static getters that
     * take the instance; adapters is never null unless it is reassigned.
     */
    public static class Config {

        public String appId;
        public boolean debug;
        public List<AdSourceInfo> adapters = new ArrayList<>();

        public void addAdapter(AdSourceInfo adSourceInfo) {
            adapters.add(adSourceInfo);
        }

        public Config setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Config setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public static boolean isDebug(Config obj) {
            return obj.debug;
        }

        public static String getAppId(Config obj) {
            return obj.appId;
        }

        public static List<AdSourceInfo> getAdapters(Config obj) {
            return obj.adapters;
        }
    }
}
