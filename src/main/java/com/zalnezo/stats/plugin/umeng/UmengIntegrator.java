/*
 * Passes the stats layer's Umeng setup and events to UMConfigure and MobclickAgent. setup stores
 * the application in the static sApplication before checking anything. The event methods pass that
 * field as their context, so they rely on setup having run. isInit turns true only after
 * UMConfigure.init, which runs only when config, application and umengAppKey are all present.
 */
package com.zalnezo.stats.plugin.umeng;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import common.JsonUtils;
import plugin.umeng.UmengApi;
import stats.api.StatsConfig;
import stats.api.StatusHelper;
import stats.util.StatsLogger;

import java.util.Map;

@Keep
public class UmengIntegrator implements UmengApi {
    public static Application sApplication;
    public static UmengIntegrator sInstance = new UmengIntegrator();

    public boolean isDebug = false;

    public static boolean isInit = false;

    public static UmengIntegrator getInstance() {
        return sInstance;
    }

    @Override
    public boolean isInitialized() {
        return isInit;
    }

    @Override
    public void setEnableDebug(boolean enable) {
        isDebug = enable;
        // Switches SDK logging at once; isDebug itself is not read anywhere else in this class.
        UMConfigure.setLogEnabled(enable);
    }

    @Override
    public void setStatusHelper(StatusHelper statusHelper) {

    }

    @Override
    public void setup(Application application, StatsConfig config) {
        sApplication = application;
        if (config == null || application == null || TextUtils.isEmpty(config.umengAppKey)) {
            StatsLogger.logDebug("Umeng AppKey is null, check your meta-data in AndroidManifest.xml");
            return;
        }
        UMConfigure.init(application, config.umengAppKey, config.umengChannel, UMConfigure.DEVICE_TYPE_PHONE, config.umengPushKey);
        isInit = true;

        StatsLogger.logError("Umeng setup finish");
    }

    @Override
    public void logEvent(String eventName, String jsonData) {
        try {
            // The JSON string is turned into a map first; a parse or SDK exception is caught and
            // logged, so a malformed jsonData drops the event without throwing.
            MobclickAgent.onEventObject(sApplication, eventName, JsonUtils.parseJsonToMap(jsonData));
        } catch (Exception e) {
            e.printStackTrace();
            StatsLogger.logDebug("Umeng logEvent fail:" + e.getMessage());
        }
    }

    @Override
    public void logUMEvent(String umEventName) {
        // Unlike logEvent, the logUMEvent overloads catch nothing, so an SDK exception reaches the
        // caller.
        MobclickAgent.onEvent(sApplication, umEventName);
    }

    @Override
    public void logUMEvent(String umEventName, String eventValues) {
        MobclickAgent.onEvent(sApplication, umEventName, eventValues);
    }

    @Override
    public void logUMEvent(String umEventName, Map<String, String> eventValues) {
        MobclickAgent.onEvent(sApplication, umEventName, eventValues);
    }
}
