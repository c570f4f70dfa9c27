package common.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import app.util2.DeviceIdHelper;

/**
 * Facts about this install and device. The OAID and GAID come from asynchronous services, so
 * they are read from LocalStore ("arrow_key_oaid", "arrow_key_gaid"), where they are kept once
 * known; "" until then.
 */
public class AppInstall {

    /**
     * First install time in ms; 0 if the package can't be read.
     */
    public static long getInstallTime(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * "" without READ_PHONE_STATE or where the system withholds the id.
     */
    public static String getImei(Context context) {
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        return DeviceIdHelper.instance.getAndroidId(context);
    }

    public static String getOaid(Context context) {
        return LocalStore.getInstance().getString("arrow_key_oaid", "");
    }

    public static String getGaid(Context context) {
        return LocalStore.getInstance().getString("arrow_key_gaid", "");
    }
}
