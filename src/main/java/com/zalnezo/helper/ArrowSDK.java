/*
 * Sets up the SDK at application start. init stores the Application, prepares core storage and the
 * network error database, and then loads the stats and ads implementations by class name through
 * reflection. It then routes ad events to stats and ad load errors to the network error reporter,
 * and uploads pending network errors. A failed reflective lookup is only printed.
 * registerInAppEvent skips wiring when the controller is not an AdLoader.
 */
package com.zalnezo.helper;

import android.app.Application;
import android.content.Context;

import androidx.annotation.Keep;

import com.zalnezo.base.ArrowCore;
import com.zalnezo.base.ads.AdsController;
import com.zalnezo.base.common.Logger;
import com.zalnezo.base.stats.StatsController;
import com.zalnezo.helper.ads.AdsHelper;
import com.zalnezo.helper.stats.StatsHelper;

import ad.event.AdEventListener;
import ad.event.AdLoader;
import ad.event.AdLoadErrorCallback;
import ad.event.AdMessageEvent;
import ad.event.AdRef;
import app.ad.base.common.lifecycle.ActivityTracker;

import bridge.impl.NetworkErrorReporter;
import network.errorlog.NetworkErrorDbHelper;

import java.lang.reflect.Method;
import java.util.List;

@Keep
public class ArrowSDK {

    public static Application mApp;

    public static Application getApplication() {
        return mApp;
    }

    public static void init(Application app) {
        mApp = app;
        ArrowCore.init(mApp);
        NetworkErrorDbHelper.init(mApp);
        initStats(mApp);

        initAds(mApp);

        registerInAppEvent(app);

        NetworkErrorReporter.uploadPendingErrors();
    }

    public static void initAds(Application app) {
        // The ad controller and its adapters follow the activities through the tracker.
        app.registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        try {
            // Named as a string, so this module compiles without the ads implementation;
            // getInstance is called only for its side effect and its return value is discarded.
            Class c = Class.forName("com.zalnezo.ads.AdsControllerImp");

            Method method = c.getMethod("getInstance", Context.class);
            method.invoke(null, app);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void initStats(Application app) {
        try {
            Class<?> c = Class.forName("com.zalnezo.stats.base.StatsLib");

            // StatsLib's getInstance takes no arguments; initSDK is then invoked on the instance
            // it returns.
            Method method = c.getMethod("getInstance");
            Object object = method.invoke(null);

            Method method2 = c.getMethod("initSDK", Application.class);
            method2.invoke(object, app);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void registerInAppEvent(Context context) {

        AdsController controller = AdsHelper.getController(context);
        // A null controller fails this check, so no callbacks are set.
        if (controller instanceof AdLoader) {
            AdLoader adLoader = ((AdLoader) controller);
            adLoader.setEventCallback(new AdEventListener() {
                @Override
                public void onEvent(final AdMessageEvent messageEvent) {
                    StatsController statsController = StatsHelper.getStatsController();
                    // Ad events are dropped while no StatsController is available.
                    if (statsController != null) statsController.onADMessageEvent(messageEvent);
                }

            });

            adLoader.setAdLoadErrorCallback(new AdLoadErrorCallback() {

                @Override
                public void onLoadError(List<AdRef> errorList) {
                    NetworkErrorReporter.reportAdErrors(errorList);
                }
            });
        }


    }

    public static void setLogEnable(boolean logEnable) {
        // Enabling selects DEBUG (4), which passes debug, info and error messages; VERBOSE is
        // never set here.
        Logger.setLogLevel(logEnable ? Logger.LogLevel.DEBUG : Logger.LogLevel.NONE);
    }
}
