package plugin.kuaishou;

import stats.util.PluginLoader;

public class KuaiShouProvider {
    // Returns the plugin's integrator when both the SDK and the plugin are present, otherwise the no-op one.
    public static KuaiShouApi getIntegrator() {
        if (PluginLoader.hasKuaiShou()) {
            String className = "com.zalnezo.stats.plugin.kuaishou.KuaiShouIntegrator";
            if (PluginLoader.isClassAvailable(className)) {
                Object object = PluginLoader.instantiatePlugin(className);
                if (object != null) {
                    try {
                        // If the instance isn't a KuaiShouApi, the ClassCastException is caught
                        // and the no-op is returned instead of crashing the caller.
                        return (KuaiShouApi) object;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return KuaiShouApi.noOp;
    }
}
