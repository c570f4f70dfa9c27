/*
 * Connects the AppsFlyer SDK to the stats layer through one shared instance. setup stores the
 * Application, turns on ID collection, starts tracking, sets the static isInit flag, requests the
 * OAID asynchronously and registers an activity-resume hook. Conversion callbacks go to whichever
 * AttributionListener is set when they arrive, not when setup ran. On each resume,
 * reportTrackSession runs once READ_PHONE_STATE is granted: it supplies an IMEI or lets the SDK
 * collect one, reports a session, then latches isReportImei so it does not repeat in this process.
 * Event logging passes sApplication to trackEvent, and only setup assigns it.
 */
package com.zalnezo.stats.plugin.appsflyer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerTrackingRequestListener;

import common.callback.EventCallback;
import sdk.arrow.base.stats.device.oaid.OaidCallback;
import sdk.arrow.base.stats.device.oaid.OaidHelper;
import common.JsonUtils;
import app.ad.base.common.lifecycle.ActivityTracker;
import stats.api.AttributionListener;
import stats.api.StatsConfig;
import stats.api.StatusHelper;
import app.analytics.ReflectionBridge;
import plugin.appsflyer.AppsFlyerApi;
import stats.util.StatsLogger;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

@Keep
public class AppsFlyerIntegrator implements AppsFlyerApi {

    /**
     * Set at the start of setup, even when setup later aborts for a missing key, and read by both
     * event-logging paths.
     */
    public static Application sApplication;
    public static AppsFlyerIntegrator sInstance = new AppsFlyerIntegrator();

    public boolean isDebug = false;

    /**
     * Set only after init and startTracking succeed; reportTrackSession does nothing while it is
     * false.
     */
    public static boolean isInit = false;
    /**
     * One-way latch: once a session is reported it stays true, so later resumes return early.
     */
    public static boolean isReportImei = false;

    /**
     * Read inside each conversion callback, so replacing it after setup redirects later callbacks.
     */
    public AttributionListener statusHelper;

    public static AppsFlyerIntegrator getInstance() {
        return sInstance;
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Reads both SIM slots through the reflected getImei(int). Both empty: falls back to
     * getDeviceId. Only slot 0 set: returns it. Both set: returns the lexicographically smaller,
     * so "B" and "A" give "A". Only slot 1 set: returns "". Any reflection failure also falls back
     * to getDeviceId.
     */
    @SuppressLint("MissingPermission")
    public static String getIMEI(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            Method method = telephonyManager.getClass().getMethod("getImei", int.class);
            String imei1 = (String) method.invoke(telephonyManager, 0);
            String imei2 = (String) method.invoke(telephonyManager, 1);
            if (TextUtils.isEmpty(imei2)) {
                if (TextUtils.isEmpty(imei1)) {
                    StatsLogger.logInfo("report af getDeviceId-------------");
                    return telephonyManager.getDeviceId();
                } else {
                    StatsLogger.logInfo("report af imei1-------------" + imei1);
                    return imei1;
                }
            } else {
                if (!TextUtils.isEmpty(imei1)) {
                    // compareTo > 0 means imei1 sorts after imei2, so the smaller string wins and
                    // the choice does not depend on slot order.
                    if (imei1.compareTo(imei2) > 0) {
                        imei1 = imei2;
                    }
                    StatsLogger.logInfo("report af imei1-------------" + imei1);
                    return imei1;
                }
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            StatsLogger.logInfo("report af getDeviceId-------------");
            return telephonyManager.getDeviceId();
        }
    }

    public static void reportOAID(String oaid){
        AppsFlyerLib.getInstance().setOaidData(oaid);
    }

    /**
     * Returns without setting the latch when init or the permission is missing, so the next resume
     * tries again.
     */
    public static void reportTrackSession(Context context) {
        if (!isInit || isReportImei) {
            return;
        }

        if (!hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return;
        }

        String imeiId = null;
        try {
            imeiId = AppsFlyerIntegrator.getIMEI(context);
        } catch (Exception e) {
            // Ignore the exception and continue on with an empty imei id
        }
        StatsLogger.logInfo("report af imei-------------" + imeiId);
        // An empty or null id (including one left by a caught exception) makes the SDK collect the
        // IMEI itself rather than receive an empty value.
        if (TextUtils.isEmpty(imeiId)) {
            AppsFlyerLib.getInstance().setCollectIMEI(true);
        } else {
            AppsFlyerLib.getInstance().setImeiData(imeiId);
        }

        AppsFlyerLib.getInstance().setCollectOaid(true);
        AppsFlyerLib.getInstance().setCollectAndroidID(true);
        AppsFlyerLib.getInstance().reportTrackSession(context.getApplicationContext());

        // Set only after the session report is sent, so a throw in the calls above leaves the next
        // resume free to retry.
        isReportImei = true;
    }

    /**
     * Each resume reaches reportTrackSession, but its guards make every call after the first
     * successful report a no-op.
     */
    public static void reportTrackSessionOnLifeCycle() {
        ActivityTracker.getInstance().registerCallback(new ActivityTracker.ActivityLifecycleAdapter() {
            @Override
            public void onActivityResumed(Activity activity) {
                super.onActivityResumed(activity);
                reportTrackSession(activity);
            }
        });
    }

    /**
     * The OAID arrives through a callback; an empty value is logged but not passed to AppsFlyer.
     */
    public static void takeOaidUpload(final Context context) {
        OaidHelper mHelper = new OaidHelper(context);
        mHelper.requestOaid(new OaidCallback() {
            @Override
            public void OnIdsAvalid(@NonNull final String oaid) {
                if (!TextUtils.isEmpty(oaid)) {
                    AppsFlyerIntegrator.reportOAID(oaid);
                }
                StatsLogger.logInfo("oaid : " + oaid);
            }
        });
    }


    @Override
    public boolean isInitialized() {
        return isInit;
    }

    @Override
    public void setStatusHelper(StatusHelper statusHelper) {
        // Any helper that is not an AttributionListener is ignored and the current listener stays
        // in place.
        if (statusHelper instanceof AttributionListener) {
            this.statusHelper = (AttributionListener) statusHelper;
        }
    }

    @Override
    public void setEnableDebug(boolean enable) {
        isDebug = enable;
        AppsFlyerLib.getInstance().setDebugLog(enable);
    }

    @Override
    public void setup(Application application,StatsConfig config) {
        sApplication = application;
        // With no config or key, init never runs and isInit stays false, so the resume hook and
        // OAID request are never set up.
        if(config == null || TextUtils.isEmpty(config.appsflyerKey)) {
            StatsLogger.logDebug("AppsFlyer appKey is null, check you meta-data in AndroidManifest.xml");
            return;
        }
        final String appKey = config.appsflyerKey;
        AppsFlyerLib instance = AppsFlyerLib.getInstance();
        // The collection flags are set before init so they apply from the first tracked session.
        AppsFlyerLib.getInstance().setCollectIMEI(true);
        AppsFlyerLib.getInstance().setCollectAndroidID(true);
        AppsFlyerLib.getInstance().setCollectOaid(true);
        AppsFlyerLib.getInstance().setMinTimeBetweenSessions(2);


        // 初始化
        instance.init(appKey, new AppsFlyerConversionListener() {

            // Every callback checks statusHelper for null, so events received with no listener are
            // simply dropped.
            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                if (statusHelper != null) {
                    statusHelper.onAppOpenAttribution(conversionData);
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                if (statusHelper != null) {
                    statusHelper.onAttributionFailure(errorMessage);
                }
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                if (statusHelper != null) {
                    statusHelper.onConversionDataFail(errorMessage);
                }
                StatsLogger.logDebug("AF Conversion Data Fail: " + errorMessage);
            }

            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                if (statusHelper != null) {
                    statusHelper.onConversionDataSuccess(conversionData);
                }
                // Runs whether or not a listener is set, so referrer data is uploaded in every
                // successful conversion callback.
                ReflectionBridge.uploadReferrer(conversionData);
            }
        }, sApplication.getApplicationContext());

        // Tracking starts only after init has been given the key and listener.
        instance.startTracking(application);

        isInit = true;

        takeOaidUpload(application);
        // Registered after isInit is set, so the first resume's reportTrackSession passes its
        // isInit check.
        reportTrackSessionOnLifeCycle();

        StatsLogger.logError("AppsFlyer setup finish");
    }

    @Override
    public void logAFEvent(final String eventName, HashMap<String, Object> dataMap, final EventCallback callback) {
        try {
            // A null map becomes an empty one so trackEvent always receives a map.
            if (dataMap == null) {
                dataMap = new HashMap<>();
            }
            // Final copy of the map, because the listener needs it for the success log and the
            // parameter is reassigned above.
            final HashMap<String, Object> data = dataMap;
            AppsFlyerLib.getInstance().trackEvent(sApplication, eventName, dataMap, new AppsFlyerTrackingRequestListener() {
                @Override
                public void onTrackingRequestFailure(String errorMessage) {
                    StatsLogger.logDebug("logAFEvent: " + eventName + " fail:" + errorMessage);

                    if(callback != null) {
                        callback.onFailure(errorMessage);
                    }

                }

                @Override
                public void onTrackingRequestSuccess() {
                    StatsLogger.logError("logAFEvent: " + eventName + " Success. data = " + String.valueOf(data));

                    if(callback != null) {
                        callback.onSuccess();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            StatsLogger.logDebug("logAFEvent error:" + e.getMessage());
        }
    }

    public void logAFEvent(String eventName, HashMap<String, Object> dataMap) {
        // Same as the three-argument form with no callback, so success or failure is only logged.
        logAFEvent(eventName,dataMap,null);
    }

    @Override
    public void logEvent(final String eventName, String jsonData) {

        try {
            // A parse failure is caught below and no event is sent; unlike logAFEvent, the result
            // is only logged.
            Map<String, Object> dataMap = JsonUtils.parseJsonToMap(jsonData);
            AppsFlyerLib.getInstance().trackEvent(sApplication, eventName, dataMap, new AppsFlyerTrackingRequestListener() {
                @Override
                public void onTrackingRequestFailure(String errorMessage) {
                    StatsLogger.logDebug("appsflyer logEvnt " + eventName + " fail:" + errorMessage);
                }

                @Override
                public void onTrackingRequestSuccess() {
                    StatsLogger.logError("appsflyer logEvnt " + eventName  + " Success.");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            StatsLogger.logDebug("log appsflyer event error:" + e.getMessage());
        }
    }

}
