package sdk.arrow.ad.base.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.zalnezo.ad.common.Logger;

/**
 * One APK download through the system DownloadManager, into the app's external Downloads folder
 * (a FileProvider path, so the file can be handed to the installer). The listener hears once:
 * success with the local path, or failure.
 */
public class DownloadTask {
    public final String fileName;
    public final String url;
    public long downloadId = -1;
    public DownloadListener listener;

    public interface DownloadListener {
        void onDownloadSuccess(String realPath);

        void onDownloadFailed();
    }

    public DownloadTask(String fileName, String url) {
        this.fileName = fileName;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void start(Context context) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(fileName);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName + ".apk");
        downloadId = downloadManager(context).enqueue(request);
    }

    public boolean isRunning(Context context) {
        try (Cursor cursor = query(context)) {
            int status = cursor == null ? -1 : cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            return status == DownloadManager.STATUS_PENDING || status == DownloadManager.STATUS_RUNNING
                    || status == DownloadManager.STATUS_PAUSED;
        }
    }

    /**
     * Runs on every finished download, this task's or another's: reports once this task's download
     * has succeeded, failed or been removed.
     */
    public void onComplete(Context context) {
        DownloadListener done = listener;
        if (done == null) {
            return;
        }
        try (Cursor cursor = query(context)) {
            int status = cursor == null ? -1 : cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                listener = null;
                done.onDownloadSuccess(Uri.parse(cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI))).getPath());
            } else if (status == DownloadManager.STATUS_FAILED || status == -1) {
                Logger.error("download failed: " + url);
                listener = null;
                done.onDownloadFailed();
            }
        }
    }

    /**
     * This download's row, moved to it, or null when the DownloadManager has none.
     */
    public final Cursor query(Context context) {
        if (downloadId == -1) {
            return null;
        }
        Cursor cursor = downloadManager(context).query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor != null && !cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        return cursor;
    }

    public static DownloadManager downloadManager(Context context) {
        return (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }
}
