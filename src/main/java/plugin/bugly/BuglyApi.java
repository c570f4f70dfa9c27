/*
 * Adds no methods to SdkAdapter; it only supplies noOp, the fallback BuglyProvider returns when
 * the Bugly SDK or plugin class is missing or unusable. Its setup logs an error, isInitialized
 * returns false and every other call does nothing.
 */
package plugin.bugly;

import android.app.Application;

import stats.api.SdkAdapter;
import stats.api.StatsConfig;
import stats.api.StatusHelper;
import stats.util.StatsLogger;

public interface BuglyApi extends SdkAdapter {
    BuglyApi noOp = new BuglyApi() {
        @Override
        public void setup(Application application, final StatsConfig attributionCallback) {
            StatsLogger.logError("Bugly SDK is not setup.");
        }

        @Override
        public boolean isInitialized() {
            return false;
        }

        @Override
        public void logEvent(String eventName, String eventValues) {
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
}
