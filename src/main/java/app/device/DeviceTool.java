/*
 * Each getter reads a fresh value from the system on every call, except the advertising id, which
 * prefetchIds stores once in gaid, and the channel and user id, which come from a private
 * preferences file. The telephony, network and package getters catch any exception and return ""
 * or 0 instead; several getters ignore their context.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.zalnezo.ad.common.Logger;
import com.zalnezo.ad.device.DeviceIdUtils;

import java.util.TimeZone;

/**
 * Device and app facts sent with every Arrow server request. A value that can't be read is "" (or
 * 0). The channel and user id are kept in the SDK's preferences file.
 */
public class DeviceTool {

    /**
     * The advertising id, read once by prefetchIds; "" until then or without Google Play services.
     */
    public static volatile String gaid = "";

    /**
     * Reads the advertising id on a worker thread, as the Play services binder refuses the main
     * thread.
     */
    public static void prefetchIds(final Context context) {
        // A new thread per call; calling twice reads the id twice, and whichever thread finishes
        // last wins.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    StringHolder info = DeviceIdUtils.getAdvertisingInfo(context);
                    // Volatile, so other threads see the value once this thread writes it.
                    gaid = info.id == null ? "" : info.id;
                } catch (Exception e) {
                    // On failure gaid keeps whatever it held, "" if nothing was read before.
                    Logger.error("gaid unavailable -> " + e.getMessage());
                }
            }
        }).start();
    }

    public static SharedPreferences prefs(Context context) {
        // MODE_PRIVATE keeps the file to this app; every channel and user id read and write goes
        // through it.
        return context.getSharedPreferences("arrow_ad_sp", Context.MODE_PRIVATE);
    }

    public static void setChannel(Context context, String channel) {
        // apply writes to disk in the background but updates the in-memory copy at once, so
        // getChannel right after returns the new value.
        prefs(context).edit().putString("arrow_ad_channel", channel).apply();
    }

    public static String getChannel(Context context) {
        // "" until setChannel has been called on this install.
        return prefs(context).getString("arrow_ad_channel", "");
    }

    public static void setUserId(Context context, String userId) {
        prefs(context).edit().putString("arrow_ad_user_id", userId).apply();
    }

    public static String getUserId(Context context) {
        return prefs(context).getString("arrow_ad_user_id", "");
    }

    public static String getGaid(Context context) {
        return gaid;
    }

    /**
     * No OAID provider is part of the build, so there is none to report.
     */
    public static String getOaid(Context context) {
        return "";
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getMacAddress2(Context context) {
        return DeviceIdUtils.getWifiOrEthernetMac();
    }

    public static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Needs READ_PHONE_STATE, which apps can't hold for this since Android 10: "" then.
     */
    public static String getImei(Context context) {
        try {
            // A SecurityException without the permission, or a null TelephonyManager, is caught
            // and gives "".
            String imei = telephony(context).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImsi(Context context) {
        try {
            String imsi = telephony(context).getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSimOperator(Context context) {
        try {
            // Unlike the two getters above, a null from the system is returned as is; "" comes
            // only from an exception.
            return telephony(context).getSimOperator();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The active network's type name, e.g. "WIFI" or "MOBILE"; "" when offline.
     */
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // A network that exists but is not connected also counts as offline.
            return info == null || !info.isConnected() ? "" : info.getTypeName();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPackageName2(Context context) {
        return context.getPackageName();
    }

    /**
     * The callers below catch its NameNotFoundException and return "" or 0.
     */
    public static PackageInfo packageInfo(Context context) throws Exception {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static String getVersionName(Context context) {
        try {
            return packageInfo(context).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        // The deprecated int code, which holds only the low 32 bits of the long version code.
        try {
            return packageInfo(context).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getFirstInstallTime(Context context) {
        try {
            return packageInfo(context).firstInstallTime;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * "tablet" on large screens, else "phone".
     */
    public static String getDeviceType(Context context) {
        // Masking keeps just the size bits; LARGE and XLARGE give "tablet", while SMALL, NORMAL
        // and UNDEFINED give "phone".
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "tablet" : "phone";
    }

    public static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        // In pixels for the current orientation, so width and height swap when the screen turns.
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getDensityDpi(Context context) {
        return metrics(context).densityDpi;
    }

    public static String getCountry2(Context context) {
        // The locale's ISO country code, e.g. "US"; "" when the locale has no country.
        return context.getResources().getConfiguration().locale.getCountry();
    }

    public static String getOsName() {
        return "android";
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * The offset from UTC in hours, daylight saving included.
     */
    public static int getTimezoneOffset() {
        // Integer division truncates toward zero: a +5:30 zone, 19800000 ms, gives 5, and -3:30
        // gives -3.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000;
    }
}
