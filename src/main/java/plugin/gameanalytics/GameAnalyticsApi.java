/*
 * Extends SdkAdapter with two logGADesignEvent overloads, one taking only an event id and one
 * adding a float value. noOp is the fallback GameAnalyticsProvider returns when the SDK or plugin
 * class is missing or cannot be created or cast; its setup logs an error, isInitialized returns
 * false and the rest do nothing.
 */
package plugin.gameanalytics;

import android.app.Application;

import stats.api.SdkAdapter;
import stats.api.StatsConfig;
import stats.api.StatusHelper;
import stats.util.StatsLogger;

public interface GameAnalyticsApi extends SdkAdapter {
    GameAnalyticsApi noOp = new GameAnalyticsApi() {
        @Override
        public void setup(Application application, final StatsConfig attributionCallback) {
            StatsLogger.logError("game analytics SDK is not setup");
        }

        @Override
        public boolean isInitialized() {
            return false;
        }

        @Override
        public void logEvent(String event, String data) {
            /*stub*/
        }

        @Override
        public void logGADesignEvent(String eventId) {
            /*stub*/
        }

        @Override
        public void logGADesignEvent(String eventId, float value) {
            /*stub*/
        }

        @Override
        public void setEnableDebug(boolean enableDebug) {
            /*stub*/
        }

        @Override
        public void setStatusHelper(final StatusHelper callback) {
            /*stub*/
        }
    };

    void logGADesignEvent(String eventId);

    void logGADesignEvent(String eventId, float value);
}
