// Stand-in for the bravonor ad SDK's download (partner code not in the tree): hands an advertised app's APK
// to the system's download manager.
package com.bravonor.game.adsdk.Utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.bravonor.game.adsdk.bean.FileInfo;

public class download {
    public static void down(Activity activity, FileInfo info) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(info.url))
                .setTitle(info.fileName)
                .setMimeType("application/vnd.android.package-archive")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, info.packageName + ".apk");
        ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}
