/*
 * Extends SdkAdapter with logAFEvent and supplies noOp, an inert implementation that
 * AppsFlyerProvider returns when the AppsFlyer SDK or the plugin class is missing, or when the
 * plugin cannot be created or cast. In noOp only setup does anything, logging an error through
 * StatsLogger, and isInitialized returns false.
 */
package plugin.appsflyer;

import android.app.Application;

import common.callback.EventCallback;
import stats.api.SdkAdapter;
import stats.api.StatsConfig;
import stats.api.StatusHelper;
import stats.util.StatsLogger;

import java.util.HashMap;

public interface AppsFlyerApi extends SdkAdapter {
    /**
     * Fields of an interface are implicitly public static final, so this single instance is shared
     * by every caller.
     */
    AppsFlyerApi noOp = new AppsFlyerApi() {
        @Override
        public void logAFEvent(String eventName, HashMap<String, Object> eventValues, EventCallback callback) {

        }

        @Override
        public void logEvent(String eventName, String eventValues) {

        }

        @Override
        public void setEnableDebug(boolean enableDebug) {
            /*stub*/
        }

        @Override
        public void setStatusHelper(final StatusHelper callback) {
            /*stub*/
        }

        @Override
        public void setup(Application application, final StatsConfig attributionCallback) {
            StatsLogger.logError("AppsFlyer SDK is not setup");
        }

        @Override
        public boolean isInitialized() {
            return false;
        }
    };

    void logAFEvent(String eventName, HashMap<String, Object> eventValues, EventCallback callback);
}
