package plugin.umeng;

import stats.util.PluginLoader;

public class UmengProvider {
    // Returns the plugin's integrator when both the SDK and the plugin are present, otherwise the no-op one.
    public static UmengApi getIntegrator() {
        if (PluginLoader.hasUmeng()) {
            String className = "com.zalnezo.stats.plugin.umeng.UmengIntegrator";
            if (PluginLoader.isClassAvailable(className)) {
                Object object = PluginLoader.instantiatePlugin(className);
                if (object != null) {
                    try {
                        // If the instance isn't a UmengApi, the ClassCastException is caught and
                        // the no-op is returned instead of crashing the caller.
                        return (UmengApi) object;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return UmengApi.noOp;
    }
}
