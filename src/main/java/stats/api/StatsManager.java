/*
 * Routes the app's analytics. It holds one adapter per analytics integration, sets them all up
 * from a shared StatsConfig, and sends generic events to those that report being initialized. Ad
 * lifecycle events arrive in onADMessageEvent, which picks a track method; each one builds a
 * parameter map from the AdInstance and passes it to the manager in app.analytics, under a name
 * derived from the ad type. The other log methods forward to one integration each. The static
 * instance and statsConfig are shared, so setStatsConfig must run before initSDK to take effect.
 */
package stats.api;

import android.app.Application;
import android.text.TextUtils;

import com.zalnezo.base.ads.AdType;
import com.zalnezo.base.ads.AdsSource;
import com.zalnezo.stats.base.StatsLib;

import common.callback.EventCallback;
import ad.event.AdInstance;
import ad.event.AdMessageEvent;
import app.analytics.AppUtils;
import app.analytics.ReflectionBridge;
import app.lifecycle.ClipboardShareHandler;
import plugin.appsflyer.AppsFlyerProvider;
import plugin.bugly.BuglyProvider;
import plugin.gameanalytics.GameAnalyticsProvider;
import plugin.kuaishou.KuaiShouProvider;
import plugin.umeng.UmengProvider;
import stats.util.StatsLogger;
import stats.util.StatsPrefs;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class StatsManager extends StatsLib {
    public static StatsManager instance = new StatsManager();
    public static StatsConfig statsConfig;

    /**
     * Keyed by integration name. Because it is a HashMap, the order in which adapters are set up
     * and receive events is not fixed.
     */
    public HashMap<String, SdkAdapter> sdkAdapters;

    public StatsManager() {
        this.sdkAdapters = new HashMap<>();
        this.sdkAdapters.clear();
        this.sdkAdapters.put("AppsFlyer", AppsFlyerProvider.getIntegrator());
        this.sdkAdapters.put("Bugly", BuglyProvider.getIntegrator());
        this.sdkAdapters.put("GameAnalytics", GameAnalyticsProvider.getIntegrator());
        this.sdkAdapters.put("KuaiShou", KuaiShouProvider.getIntegrator());
        this.sdkAdapters.put("Umeng", UmengProvider.getIntegrator());
    }

    /**
     * Maps an ad type to the short suffix used in event names and in the type parameter. For
     * example, REWARDVIDEO gives rv and INTERSTITIAL gives int; null and unlisted types give
     * unknown_type.
     */
    public static String adTypeName(AdType adType) {
        if (Objects.isNull(adType)) {
            return "unknown_type";
        }
        switch (adType) {
            case REWARDVIDEO:
                return "rv";
            case INTERSTITIAL:
                return "int";
            case SPLASH:
                return "splash";
            case BANNER:
                return "banner";
            case NATIVE:
                return "native";
            case FLOAT:
                return "float";
            case BUTTON:
                return "button";
            default:
                break;
        }
        return "unknown_type";
    }

    public static StatsManager getInstance() {
        return instance;
    }

    /**
     * Listed sources get fixed short labels. Any other source falls back to its enum name through
     * toString, and null or the unknown source gives unknown_platform.
     */
    public static String platformName(AdsSource adsSource) {
        if (Objects.isNull(adsSource)) {
            return "unknown_platform";
        }
        switch (adsSource) {
            case SOURCE_PANGOLIN:
                return "csj";
            case SOURCE_GDT:
                return "ylh";
            case SOURCE_BC:
                return "baichuan";
            case SOURCE_MANGO:
                return "mangguo";
            case SOURCE_UNKONWN:
                return "unknown_platform";
            default:
                break;
        }
        return adsSource.toString();
    }

    /**
     * Starts with the same four keys as buildLoadParams and then copies every entry of ad.extras.
     * An extra named map, placement_id, type or withdraw therefore replaces the computed value.
     */
    public final HashMap<String, Object> buildLoadFailParams(AdInstance ad) {
        HashMap<String, Object> map = new HashMap<>();
        if (Objects.isNull(ad)) {
            return map;
        }
        String platformName = platformName(ad.source);
        String typeName = adTypeName(ad.adType);
        map.put("map", platformName);
        map.put("placement_id", ad.slotId);
        map.put("type", typeName);
        // withdraw is 1 once StatsPrefs reports a cash user, which logInAppEvent sets on the
        // arrow_cash_out event, and 0 otherwise.
        map.put("withdraw", StatsPrefs.isCashUser() ? 1 : 0);
        Set<String> keySet = ad.extras.keySet();
        Iterator iterator = keySet.iterator();
        while (iterator.hasNext()) {
            String ext = (String) iterator.next();
            map.put(ext, ad.extras.get(ext));
        }
        return map;
    }

    /**
     * Used for click, show and completion events. It always emits network_placement_id, name and
     * adsource_id, using an empty string when nothing is known, so these events keep a fixed set
     * of keys. network_firm_id is added only when extras has that key.
     */
    public final HashMap<String, Object> buildDetailParams(AdInstance ad) {
        HashMap hashMap = new HashMap();
        if (Objects.isNull(ad)) {
            return hashMap;
        }
        String map = platformName(ad.source);
        String adType = adTypeName(ad.adType);
        String placementId = ad.slotId;
        hashMap.put("map", map);
        hashMap.put("placement_id", placementId);
        hashMap.put("type", adType);
        hashMap.put("withdraw", StatsPrefs.isCashUser() ? 1 : 0);
        // ad.placement is used first; otherwise the id is looked up from extras through AppUtils,
        // and an empty result becomes an empty string.
        if (!TextUtils.isEmpty(ad.placement)) {
            hashMap.put("network_placement_id", ad.placement);
        } else {
            String palcementId = AppUtils.getPlacementId(ad.extras);
            if (!TextUtils.isEmpty(palcementId)) {
                hashMap.put("network_placement_id", palcementId);
            } else {
                hashMap.put("network_placement_id", "");
            }
        }

        if (Objects.nonNull(ad.fallbackSource)) {
            hashMap.put("name", platformName(ad.fallbackSource));
        } else {
            hashMap.put("name", "");
        }

        if (ad.extras.containsKey("adsource_id")) {
            Object adSourceObj = ad.extras.get("adsource_id");
            // A present key with a null or empty value becomes an empty string; any other value is
            // sent as its toString text.
            if (Objects.isNull(adSourceObj) || TextUtils.isEmpty(adSourceObj.toString())) {
                hashMap.put("adsource_id", "");
            } else {
                hashMap.put("adsource_id", adSourceObj.toString());
            }
        } else {
            hashMap.put("adsource_id", "");
        }

        if (ad.extras.containsKey("network_firm_id")) {
            hashMap.put("network_firm_id", ad.extras.get("network_firm_id"));
        }
        return hashMap;
    }

    /**
     * Minimal map for request and load-success events: the platform label, slot id, type suffix
     * and withdraw flag.
     */
    public final HashMap<String, Object> buildLoadParams(AdInstance ad) {
        HashMap<String, Object> map = new HashMap<>();
        if (Objects.isNull(ad)) {
            return map;
        }
        String platformName = platformName(ad.source);
        String typeName = adTypeName(ad.adType);
        map.put("map", platformName);
        map.put("placement_id", ad.slotId);
        map.put("type", typeName);
        map.put("withdraw", StatsPrefs.isCashUser() ? 1 : 0);
        return map;
    }

    /**
     * Each track method prints any Exception from building or logging and does not rethrow it to
     * the caller of onADMessageEvent.
     */
    public final void trackClick(AdInstance ad) {
        try {
            String typeName = adTypeName(ad.adType);
            HashMap<String, Object> hashMap = buildDetailParams(ad);
            app.analytics.StatsManager.getInstance().logAdClick(typeName, hashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void trackLoadFail(AdInstance ad) {
        try {
            String typeName = adTypeName(ad.adType);
            // The event name appends the type suffix; for example, a failed interstitial load logs
            // arrow_ad_load_fail_int.
            app.analytics.StatsManager.getInstance().logEvent("arrow_ad_load_fail_" + typeName, buildLoadFailParams(ad));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void trackLoadSuccess(AdInstance ad) {
        try {
            String typeName = adTypeName(ad.adType);
            app.analytics.StatsManager.getInstance().logEvent("arrow_ad_load_success_" + typeName, buildLoadParams(ad));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void trackRequest(AdInstance ad) {
        try {
            String typeName = adTypeName(ad.adType);
            app.analytics.StatsManager.getInstance().logEvent("arrow_ad_request_" + typeName, buildLoadParams(ad));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every shown ad logs an ad view. A rewarded video also logs an rv view and a video view,
     * while an interstitial logs a video view only when ad.consumed is true. All of these calls
     * share one detail map.
     */
    public final void trackShowSuccess(AdInstance ad) {
        try {
            String typeName = adTypeName(ad.adType);
            HashMap<String, Object> hashMap = buildDetailParams(ad);
            app.analytics.StatsManager.getInstance().logAdView(typeName, hashMap);
            if (typeName.equals("rv")) {
                app.analytics.StatsManager.getInstance().logRvView(hashMap);
                app.analytics.StatsManager.getInstance().logVideoView(hashMap);
            } else if (typeName.equals("int")) {
                if (ad.consumed) {
                    app.analytics.StatsManager.getInstance().logVideoView(hashMap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs arrow_ad_complete_int only for interstitials with consumed set, following the same rule
     * as the video view in trackShowSuccess.
     */
    public final void trackInterVideoComplete(AdInstance ad) {
        try {
            String typeName = adTypeName(ad.adType);
            if (typeName.equals("int")) {
                if (ad.consumed) {
                    HashMap<String, Object> hashMap = buildDetailParams(ad);
                    app.analytics.StatsManager.getInstance().logEvent("arrow_ad_complete_int", hashMap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void trackRewardVideoComplete(AdInstance ad) {
        try {
            String typeName = adTypeName(ad.adType);
            if (typeName.equals("rv")) {
                HashMap<String, Object> hashMap = buildDetailParams(ad);
                app.analytics.StatsManager.getInstance().logEvent("arrow_ad_complete_rv", hashMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs in this order: config, StatsPrefs, every adapter, then the app.analytics manager and
     * the clipboard handler. The adapters come from the static instance, not from this object, so
     * calling this on another StatsManager still sets up the shared one.
     */
    @Override
    public void initSDK(Application application) {
        if (instance == null) {
            instance = new StatsManager();
        }

        // A config passed earlier through setStatsConfig is kept; a config is read from the
        // manifest only when none exists.
        if (statsConfig == null) {
            statsConfig = new StatsConfig(application);
        }

        StatsPrefs.init(application);

        Iterator iter = instance.sdkAdapters.keySet().iterator();
        while (true) {
            if (!iter.hasNext()) {
                break;
            }
            String sdkName = (String) iter.next();
            SdkAdapter sdkAdapter = instance.sdkAdapters.get(sdkName);
            if (sdkAdapter != null) {
                sdkAdapter.setup(application, statsConfig);
            }
        }

        app.analytics.StatsManager.getInstance().init(application);
        new ClipboardShareHandler().init(application);
    }

    @Override
    public void logAFEvent(String eventName, HashMap<String, Object> map) {
        logAFEvent(eventName, map, null);
    }

    @Override
    public void logEvent(String eventName, String param) {
        // Only adapters that report isInitialized get the event; one that is not initialized is
        // skipped without error.
        Iterator iter = sdkAdapters.keySet().iterator();
        while (true) {
            if (!iter.hasNext()) {
                break;
            }
            String sdkName = (String) iter.next();
            SdkAdapter sdkAdapter = sdkAdapters.get(sdkName);
            if (sdkAdapter != null && sdkAdapter.isInitialized()) {
                StatsLogger.logDebug(sdkName + ":logEvent:" + sdkAdapter.isInitialized() + ":" + eventName + ":" + param);
                sdkAdapter.logEvent(eventName, param);
            }
        }
    }

    @Override
    public void logGADesignEvent(String eventName) {
        GameAnalyticsProvider.getIntegrator().logGADesignEvent(eventName);
    }

    /**
     * The cash-out event is not forwarded; it only marks the user, so later ad parameter maps
     * carry withdraw 1. Other non-empty names go to logAFEvent, and an empty name is dropped.
     */
    @Override
    public void logInAppEvent(String eventName, HashMap<String, Object> map, String revenue) {
        try {
            if (eventName.equals("arrow_cash_out")) {
                StatsPrefs.setCashUser(true);
            } else if (!TextUtils.isEmpty(eventName)) {
                logAFEvent(eventName, map);
            }
        } catch (Exception e) {
            StatsLogger.logDebug("logInAppEvent error: " + eventName + " with map=" + map + ", label=" + revenue + ";");
            e.printStackTrace();
        }
    }

    @Override
    public void logUMEvent(String param) {
        UmengProvider.getIntegrator().logUMEvent(param);
    }

    /**
     * Actions with no case here are ignored.
     */
    @Override
    public void onADMessageEvent(AdMessageEvent event) {
        switch (event.getAction()) {
            case REQUEST:
                trackRequest(event.getAd());
                break;
            case REQUEST_OK:
                trackLoadSuccess(event.getAd());
                break;
            case REQUEST_FAIL:
                trackLoadFail(event.getAd());
                break;
            case CLICK:
                trackClick(event.getAd());
                break;
            case SHOW_SUCCESS:
                trackShowSuccess(event.getAd());
                break;
            case REWARD_VIDEO_COMPLETE:
                trackRewardVideoComplete(event.getAd());
                break;
            case INTER_VIDEO_COMPLETE:
                trackInterVideoComplete(event.getAd());
                break;
            default:
                break;
        }
    }

    /**
     * Only the one adapter found under its fixed key receives the listener; if that key has no
     * adapter, nothing happens.
     */
    @Override
    public void setAFStatusHelper(AttributionListener attributionListener) {
        SdkAdapter sdkAdapter = sdkAdapters.get("AppsFlyer");
        if (sdkAdapter != null) {
            sdkAdapter.setStatusHelper(attributionListener);
        }
    }

    @Override
    public void setLogEnabled(boolean enabled) {
        // Sets the debug flag on every adapter of the shared instance, whether or not that adapter
        // has been set up.
        Iterator iter = instance.sdkAdapters.keySet().iterator();
        while (true) {
            if (!iter.hasNext()) {
                break;
            }
            String sdkName = (String) iter.next();
            SdkAdapter sdkAdapter = instance.sdkAdapters.get(sdkName);
            if (sdkAdapter != null) {
                sdkAdapter.setEnableDebug(enabled);
            }
        }
    }

    @Override
    public void setStatsConfig(StatsConfig kSStatsConfig) {
        statsConfig = kSStatsConfig;
    }

    /**
     * Every event goes to the attribution integration and to ReflectionBridge. Ad-view events are
     * then repeated per user group: with the group a,b, an event x is also logged as ab_x_a and
     * ab_x_b. Empty segments, as in a,,b, are skipped, and the group default in any letter case
     * adds nothing.
     */
    @Override
    public void logAFEvent(String eventName, HashMap<String, Object> map, EventCallback eventCallback) {
        AppsFlyerProvider.getIntegrator().logAFEvent(eventName, map, eventCallback);
        ReflectionBridge.logEvent(eventName, map);

        if (!app.analytics.StatsManager.getInstance().isAdViewEvent(eventName)) {
            return;
        }
        String userGroup = ReflectionBridge.getUserGroup();
        if (!"default".equalsIgnoreCase(userGroup)) {
            String[] split = userGroup.split(",");
            for (String s : split) {
                if (!TextUtils.isEmpty(s)) {
                    AppsFlyerProvider.getIntegrator().logAFEvent("ab_" + eventName + "_" + s, map, eventCallback);
                    ReflectionBridge.logEvent("ab_" + eventName + "_" + s, map);
                }
            }
        }
    }

    @Override
    public void logGADesignEvent(String key, float value) {
        GameAnalyticsProvider.getIntegrator().logGADesignEvent(key, value);
    }

    @Override
    public void logUMEvent(String key, String label) {
        UmengProvider.getIntegrator().logUMEvent(key, label);
    }

    @Override
    public void logUMEvent(String key, Map<String, String> param) {
        UmengProvider.getIntegrator().logUMEvent(key, param);
    }
}
