package plugin.bugly;

import stats.util.PluginLoader;

public class BuglyProvider {
    // Returns the plugin's integrator when both the SDK and the plugin are present, otherwise the no-op one.
    public static BuglyApi getIntegrator() {
        if (PluginLoader.hasBugly()) {
            String className = "com.zalnezo.stats.plugin.bugly.BuglyIntegrator";
            if (PluginLoader.isClassAvailable(className)) {
                Object object = PluginLoader.instantiatePlugin(className);
                if (object != null) {
                    try {
                        // A wrongly typed instance throws ClassCastException, which is caught
                        // here, so the caller falls back to the no-op.
                        return (BuglyApi) object;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return BuglyApi.noOp;
    }
}
