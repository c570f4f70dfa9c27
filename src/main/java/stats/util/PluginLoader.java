/*
 * Finds optional SDKs and plugin classes at runtime by name. Each has method probes a marker class
 * of one SDK through isClassAvailable; a provider calls it, then checks its plugin class and calls
 * instantiatePlugin, falling back to its noOp on a false or null result. isClassAvailable catches
 * only ClassNotFoundException, which it logs before returning false.
 */
package stats.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PluginLoader {

    public static boolean isClassAvailable(String className) {
        try {
            // Class.forName also initializes the class, so a probe runs that class's static
            // initializers.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            StatsLogger.logError(e.getMessage() + " class not found");
        }
        return false;
    }

    private static final String GET_INSTANCE_METHOD = "getInstance";

    // Calls the class's static getInstance(); returns null on any reflection failure.
    public static Object instantiatePlugin(String className) {
        try {
            Class<?> clazz = Class.forName(className);
            // getMethod finds only public methods, so a plugin must declare a public no-argument
            // getInstance; invoke with a null receiver relies on that method being static.
            Method initMethod = clazz.getMethod(GET_INSTANCE_METHOD);
            return initMethod.invoke(null);
        } catch (ClassNotFoundException e) {
            StatsLogger.logError(e.getMessage() + " class not found");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean hasAppsFlyer() {
        return isClassAvailable("com.appsflyer.AppsFlyerLib");
    }

    public static boolean hasBugly() {
        return isClassAvailable("com.tencent.bugly.crashreport.CrashReport");
    }

    public static boolean hasGameAnalytics() {
        return isClassAvailable("com.gameanalytics.sdk.GameAnalytics");
    }

    public static boolean hasKuaiShou() {
        return isClassAvailable("com.kwai.monitor.log.TurboAgent");
    }

    public static boolean hasUmeng() {
        return isClassAvailable("com.umeng.commonsdk.UMConfigure");
    }
}
