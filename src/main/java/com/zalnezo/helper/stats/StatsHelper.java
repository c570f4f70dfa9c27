/*
 * Wraps a statistics controller that is loaded by reflection and also answers lookups for remote
 * config, stored values and device identifiers. The controller comes from the static getInstance()
 * of "com.zalnezo.stats.base.StatsLib". Every logging method goes through isControllerEnable, so
 * when loading fails logging calls are silently dropped while the lookup methods keep working.
 * getInstance keeps one shared object built with the application context.
 */
package com.zalnezo.helper.stats;

import android.content.Context;

import androidx.annotation.Keep;

import com.zalnezo.base.stats.StatsController;
import com.zalnezo.helper.ArrowSDK;

import ad.event.AdMessageEvent;
import common.callback.EventCallback;
import app.analytics.ReflectionBridge;
import common.util.AppInstall;
import common.util.LocalStore;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

@Keep
public class StatsHelper implements StatsController {
    public static final String TAG = "StatsHelper";
    public static volatile StatsHelper mInstance;
    public StatsController statsController;
    public Context mContext;


    public StatsHelper(Context context) {
        mContext = context;
        statsController = getStatsController();
    }

    public static StatsHelper getInstance() {
        if (mInstance == null) {
            synchronized (StatsHelper.class) {
                if (mInstance == null) {
                    // Only this path uses ArrowSDK.getApplication(); subclasses call the
                    // constructor directly with their own context.
                    mInstance = new StatsHelper(ArrowSDK.getApplication());
                }
            }
        }
        return mInstance;
    }

    public static StatsController getStatsController() {
        StatsController statsController = null;
        try {
            Class mClass = Class.forName("com.zalnezo.stats.base.StatsLib");
            Method method = mClass.getMethod("getInstance");
            // On any failure the exception is printed and null is returned, which turns the
            // logging methods into no-ops.
            statsController = (StatsController) method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statsController;
    }

    private boolean isControllerEnable() {
        return statsController != null;
    }

    public String getRemoteConfig(String... keys) {
        return ReflectionBridge.getRemoteConfig(keys);
    }

    public String getSharedParameter(String type, String defaultVal) {
        try {
            // Keys get the "arrow_shared_" prefix, so type "level" reads "arrow_shared_level"; any
            // exception falls back to defaultVal.
            return LocalStore.getInstance().getString("arrow_shared_" + type, defaultVal);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultVal;
        }
    }

    public String getUserGroup() {
        return ReflectionBridge.getUserGroup();
    }

    /**
     * Only these five keys are known. Any other key, or an exception, gives defaultVal. Only the
     * first key uses defaultVal as the store default; the identifier keys return whatever
     * AppInstall yields.
     */
    public String getVariable(String key, String defaultVal) {
        try {
            switch (key) {
                case "arrow_umeng_device_id":
                    return LocalStore.getInstance().getString("arrow_umeng_device_id", defaultVal);
                case "arrow_key_imei":
                    return AppInstall.getImei(mContext);
                case "arrow_key_android_id":
                    return AppInstall.getAndroidId(mContext);
                case "arrow_key_oaid":
                    return AppInstall.getOaid(mContext);
                case "arrow_key_gaid":
                    return AppInstall.getGaid(mContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultVal;
    }

    @Override
    public void logAFEvent(String event, HashMap<String, Object> extra) {
        // Passes a null callback to the three-argument overload.
        logAFEvent(event, extra, null);
    }

    public void logAsCashOutUser() {
        try {
            // Logged as an in-app event with no parameter map and an empty third argument;
            // exceptions are printed and swallowed.
            logInAppEvent("arrow_cash_out", null, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logEvent(String s, String s1) {
        if (isControllerEnable()) statsController.logEvent(s, s1);
    }

    @Override
    public void logGADesignEvent(String s) {
        if (isControllerEnable()) statsController.logGADesignEvent(s);
    }

    @Override
    public void logInAppEvent(String s, HashMap<String, Object> map, String s1) {
        if (isControllerEnable()) statsController.logInAppEvent(s, map, s1);
    }

    @Override
    public void logUMEvent(String arg0) {
        if (isControllerEnable()) statsController.logUMEvent(arg0);
    }

    @Override
    public void onADMessageEvent(AdMessageEvent event) {
        if (isControllerEnable()) statsController.onADMessageEvent(event);
    }

    @Override
    public void logAFEvent(String s, HashMap<String, Object> map, EventCallback eventCallback) {
        if (isControllerEnable()) statsController.logAFEvent(s, map, eventCallback);
    }

    @Override
    public void logGADesignEvent(String s, float v) {
        if (isControllerEnable()) statsController.logGADesignEvent(s, v);
    }

    @Override
    public void logUMEvent(String arg0, String p1) {
        if (isControllerEnable()) statsController.logUMEvent(arg0, p1);
    }

    @Override
    public void logUMEvent(String arg0, Map<String, String> map) {
        if (isControllerEnable()) statsController.logUMEvent(arg0, map);
    }

}
