/*
 * Extends SdkAdapter with three logUMEvent overloads, taking an event name alone, with a string
 * value, or with a map of string values. noOp is the fallback UmengProvider returns when the Umeng
 * SDK or plugin class is missing or cannot be created or cast; its setup logs an error,
 * isInitialized returns false, and each other call does nothing.
 */
package plugin.umeng;

import android.app.Application;

import stats.api.SdkAdapter;
import stats.api.StatsConfig;
import stats.api.StatusHelper;
import stats.util.StatsLogger;

import java.util.Map;

public interface UmengApi extends SdkAdapter {
    UmengApi noOp = new UmengApi() {
        @Override
        public void setup(Application application, final StatsConfig attributionCallback) {
            StatsLogger.logError("Umeng SDK is not setup.");
        }

        @Override
        public boolean isInitialized() {
            return false;
        }

        @Override
        public void logUMEvent(String umEventName) {
            /*stub*/
        }

        @Override
        public void logUMEvent(String umEventName, String eventValues) {
            /*stub*/
        }

        @Override
        public void logUMEvent(String umEventName, Map<String, String> eventValues) {
            /*stub*/
        }

        @Override
        public void logEvent(String eventName, String eventValues) {
            /*stub*/
        }

        @Override
        public void setEnableDebug(boolean enableDebug) {

        }

        @Override
        public void setStatusHelper(final StatusHelper callback) {
            /*stub*/
        }
    };

    void logUMEvent(String umEventName);

    void logUMEvent(String umEventName, String eventValues);

    void logUMEvent(String umEventName, Map<String, String> eventValues);
}
