/*
 * Contract each analytics integration implements, so StatsManager can set up, configure and
 * broadcast to them alike.
 */
package stats.api;

import android.app.Application;

public interface SdkAdapter {

    public void setup(Application application, StatsConfig config);
    public void setEnableDebug(boolean enabled);
    public void setStatusHelper(StatusHelper helper);
    public void logEvent(String eventName, String extra);
    public boolean isInitialized();
}
