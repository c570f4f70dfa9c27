package plugin.gameanalytics;

import stats.util.PluginLoader;

public class GameAnalyticsProvider {
    // Returns the plugin's integrator when both the SDK and the plugin are present, otherwise the no-op one.
    public static GameAnalyticsApi getIntegrator() {
        if (PluginLoader.hasGameAnalytics()) {
            String className = "com.zalnezo.stats.plugin.gameanalytics.GameAnalyticsIntegrator";
            if (PluginLoader.isClassAvailable(className)) {
                Object object = PluginLoader.instantiatePlugin(className);
                if (object != null) {
                    try {
                        // If the instance isn't a GameAnalyticsApi, the ClassCastException is
                        // caught and the no-op is returned instead of crashing the caller.
                        return (GameAnalyticsApi) object;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return GameAnalyticsApi.noOp;
    }
}
