package plugin.appsflyer;

import stats.util.PluginLoader;

public class AppsFlyerProvider {
    // Returns the plugin's integrator when both the SDK and the plugin are present, otherwise the no-op one.
    public static AppsFlyerApi getIntegrator() {
        if (PluginLoader.hasAppsFlyer()) {
            String className = "com.zalnezo.stats.plugin.appsflyer.AppsFlyerIntegrator";
            if (PluginLoader.isClassAvailable(className)) {
                Object object = PluginLoader.instantiatePlugin(className);
                if (object != null) {
                    try {
                        // If the instance isn't an AppsFlyerApi, the ClassCastException is caught
                        // and the no-op is returned instead of crashing the caller.
                        return (AppsFlyerApi) object;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return AppsFlyerApi.noOp;
    }
}
