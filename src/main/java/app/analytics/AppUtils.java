/*
 * Static helpers for the analytics code. They find this app's launcher activity and count local
 * calendar days between two timestamps. They look up a placement id by reflection and tell whether
 * today is the install day or the day after it.
 */
package app.analytics;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import common.util.AppInstall;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class AppUtils {

    // 获取启动Activity
    public static String getLauncherActivityName(Context context) {
        String result = "";
        Intent query = new Intent(Intent.ACTION_MAIN, null);
        query.addCategory(Intent.CATEGORY_LAUNCHER);
        final PackageManager pm = context.getPackageManager();
        List<ResolveInfo> list = pm.queryIntentActivities(query, 0);
        for (int i = 0; i < list.size(); i++) {
            String className = list.get(i).activityInfo.name;
            String pkgName = list.get(i).activityInfo.packageName;
            // queryIntentActivities returns launcher activities from every installed app, so only
            // the first entry from this package is kept; if none matches, the result stays empty.
            if (context.getPackageName().equals(pkgName)) {
                result = className;
                break;
            }
        }
        return result;
    }

    public static int daysBetween(final long begin, final long end) {
        try {
            // Adding the zone's raw offset makes the integer division by a day length cut at local
            // midnight instead of UTC midnight; getRawOffset leaves out daylight saving.
            long raw = TimeZone.getDefault().getRawOffset();

            // Example in UTC+8: a begin of 15:00 UTC and an end of 17:00 UTC on the same day
            // become 23:00 and 01:00 local, so they fall on consecutive day numbers and the result
            // is 1; abs makes the argument order irrelevant.
            return (int) Math.abs((end + raw) / AlarmManager.INTERVAL_DAY - (begin + raw) / AlarmManager.INTERVAL_DAY);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static String getPlacementId(HashMap<String, Object> params) {
        if (params != null && params.containsKey("adsource_id")) {
            try {
                String adSourceId = params.get("adsource_id").toString();
                Class<?> infoHolderClass = Class.forName("com.lanvadex.custom.network.AdInfoHolder");
                Method method = infoHolderClass.getMethod("getPlacementId", String.class);
                // The target method is called with a null receiver, so it must be static; any
                // lookup or invoke failure falls through to the empty string.
                return (String) method.invoke(null, adSourceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public static boolean isFirstDay(Context context) {
        return AppUtils.daysBetween(AppInstall.getInstallTime(context), System.currentTimeMillis()) == 0;
    }

    public static boolean isSecondDay(Context context) {
        return AppUtils.daysBetween(AppInstall.getInstallTime(context), System.currentTimeMillis()) == 1;
    }
}
