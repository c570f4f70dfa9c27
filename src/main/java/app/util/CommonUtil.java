/*
 * Stateless helpers for the SDK: they check whether a package is installed, hash text to lowercase
 * hex, format strings with the US locale, start an APK install intent and compare two timestamps
 * by calendar day. Each helper is independent; md5 builds on digest, which builds on toHex and
 * format.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Locale;

public class CommonUtil {

    /**
     * An empty or null name returns false without a lookup; any exception from the package
     * manager, including the one raised for an unknown package, also gives false.
     */
    public static boolean isPackageInstalled(Context context, String packageName){
        if(TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch(Exception e) {
            e.printStackTrace();
        }

        if(packageInfo == null) {
            return false;
        }
        return true;
    }

    /**
     * The hash is read as an unsigned number, and the output is zero-padded to two hex digits per
     * byte. For example, a 16-byte MD5 uses "%032x", so leading zero bytes are kept.
     */
    public static String toHex(byte[] hash) {
        BigInteger bigInt = new BigInteger(1, hash);
        int digestLength = hash.length << 1;
        return format("%0" + digestLength + "x", bigInt);
    }

    public static String format(String msg, Object... args) {
        // The US locale keeps digits and hex output the same whatever the device's language is.
        return String.format(Locale.US, msg, args);
    }

    /**
     * The message is hashed as UTF-8; an unknown algorithm name or any other failure gives null
     * rather than an exception.
     */
    public static String digest(String message, String type) {
        try {
            byte[] bytes = message.getBytes("UTF-8");
            MessageDigest md = MessageDigest.getInstance(type);
            md.update(bytes, 0, bytes.length);
            return toHex(md.digest());
        } catch (Exception ignore) {
            return null;
        }
    }

    /**
     * Opens the system view action on the file with the APK MIME type, using a URI from
     * FileUriHelper. It returns true once the activity starts and false if anything throws.
     * NEW_TASK allows a non-Activity context, and the read grant lets the installer open the URI.
     */
    public static boolean installApk(Context context, String savePath) {
        try {
            final Intent localIntent = new Intent("android.intent.action.VIEW");
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            localIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            localIntent.setDataAndType(FileUriHelper.getUriForFile(context, new File(savePath)),
                    "application/vnd.android.package-archive");
            context.startActivity(localIntent);
            return true;
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Both times are read in the default time zone; the same year and day of year means the same
     * calendar day.
     */
    public static boolean isSameDay(long timeStamp1, long timeStamp2) {
        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(timeStamp1);
        int m1 = calendar.get(Calendar.YEAR);
        int d1 = calendar.get(Calendar.DAY_OF_YEAR);

        calendar.setTimeInMillis(timeStamp2);
        int m2 = calendar.get(Calendar.YEAR);
        int d2 = calendar.get(Calendar.DAY_OF_YEAR);

        return m1 == m2 && d1 == d2;
    }

    public static String md5(String message) {
        return digest(message, "MD5");
    }
}
