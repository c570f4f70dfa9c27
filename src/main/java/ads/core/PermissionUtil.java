/*
 * Checks and requests the phone-state, storage and fine-location runtime permissions, sending all
 * missing ones in one request and reporting how many were requested.
 */
package ads.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Permissions handler.
 */
public class PermissionUtil {

    /**
     * Passed with every request; results come back to the activity's permission-result callback
     * under this code.
     */
    private static final int REQUEST_CODE = 1020;

    public static boolean hasLocationPermission(Context context) {
        return hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPhonePermission(Context context) {
        return hasPermission(context, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Only the write permission is checked, although a missing result leads to requesting both
     * read and write.
     */
    public static boolean hasStoragePermission(Context context) {
        return hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Returns the number of permissions requested; with phone and storage missing and location
     * granted it requests three and returns 3, and with none missing nothing is requested and it
     * returns 0.
     */
    public static int requestMissingPermissions(Activity context) {
        List<String> list = new ArrayList<>();

        if (!hasPhonePermission(context)) {
            list.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!hasStoragePermission(context)) {
            list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!hasLocationPermission(context)) {
            list.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }


        if (list.size() > 0) {
            String[] permissionList = new String[list.size()];
            list.toArray(permissionList);
            requestPermissions(context, permissionList);
        }
        return list.size();
    }

    public static void requestPermissions(Activity context, String[] permissions) {
        ActivityCompat.requestPermissions(context, permissions, REQUEST_CODE);
    }
}
