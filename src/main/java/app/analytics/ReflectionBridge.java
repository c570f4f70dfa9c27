/*
 * Calls methods of a class that is loaded by name at runtime, each time through its static
 * getInstance. It reads remote config and the user group, and forwards events and attribution
 * data. Every method catches all exceptions, so a missing class or method gives a fallback value
 * ("" for config, "default" for the group) or only a log entry.
 */
package app.analytics;

import com.zalnezo.base.common.Logger;

import java.lang.reflect.Method;
import java.util.Map;

public class ReflectionBridge {

    // 获取云控参数
    public static String getRemoteConfig(String... keys) {
        try {
            Class<?> clazz = Class.forName("com.zalnezo.ad.core.reflect.ArrowReflection");
            // getDeclaredMethod finds only methods declared on that class itself, not inherited
            // ones; getInstance is invoked with a null receiver.
            Object clazzInstance = clazz.getDeclaredMethod("getInstance").invoke(null);
            Method mlink = clazz.getDeclaredMethod("getRemoteConfig", String[].class);
            // The varargs array is wrapped in an Object[] so invoke passes it as the single
            // String[] argument instead of spreading its elements as separate arguments.
            return (String) mlink.invoke(clazzInstance, new Object[]{keys});
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return "";
    }

    // 获取分组
    public static String getUserGroup() {
        try {
            Class<?> clazz = Class.forName("com.zalnezo.ad.core.reflect.ArrowReflection");
            Object clazzInstance = clazz.getDeclaredMethod("getInstance").invoke(null);
            Method mlink = clazz.getDeclaredMethod("getUserGroup");
            return (String) mlink.invoke(clazzInstance);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return "default";
    }

    public static void logEvent(String eventName, Map<String, Object> params) {
        try {
            Class<?> clazz = Class.forName("com.zalnezo.ad.core.reflect.ArrowReflection");
            Object clazzInstance = clazz.getDeclaredMethod("getInstance").invoke(null);
            Method mlink = clazz.getDeclaredMethod("logEvent", String.class, Map.class);
            mlink.invoke(clazzInstance, eventName, params);
        } catch (Exception exception) {
            Logger.logError("ArrowLayoutBridge logEvent：" + eventName + "; error:" + exception.getMessage());
            exception.printStackTrace();
        }

    }

    // 上传AF 归因
    public static void uploadReferrer(Map<String, Object> params) {
        try {
            Class<?> clazz = Class.forName("com.zalnezo.ad.core.reflect.ArrowReflection");
            Object clazzInstance = clazz.getDeclaredMethod("getInstance").invoke(null);
            Method mlink = clazz.getDeclaredMethod("uploadReferrer", Map.class);
            mlink.invoke(clazzInstance, params);
        } catch (Exception exception) {
            Logger.logError("AF 上传归因失败：" + exception.getMessage());
            exception.printStackTrace();
        }
    }
}
