/*
 * Keeps one app-wide download manager that runs a single DownloadTask at a time and passes system
 * download-complete broadcasts to it. The instance is built lazily with double-checked locking and
 * keeps its receiver registered for its whole lifetime.
 */
package com.zalnezo.ad.common.down;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import sdk.arrow.ad.base.download.DownloadTask;

public class ArrowADAppDownloadManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile ArrowADAppDownloadManager instance;

    public Context appContext;

    public DownloadTask currentTask;

    public ArrowADAppDownloadManager(Context context) {
        // Keeps the application context so the long-lived instance holds no Activity. The receiver
        // field is already set here because field initializers run before the constructor body.
        appContext = context.getApplicationContext();
        appContext.registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    public static ArrowADAppDownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ArrowADAppDownloadManager.class) {
                if (instance == null) {
                    instance = new ArrowADAppDownloadManager(context);
                }
            }
        }
        return instance;
    }

    public boolean isDownloading(String url) {
        return currentTask != null
                && TextUtils.equals(url, currentTask.getUrl())
                && currentTask.isRunning(appContext);
    }

    public void startDownload(String filename, String url,
                              DownloadTask.DownloadListener listener) {
        // A repeat request for a URL that is still running is ignored. Any other call replaces
        // currentTask, and the old task then receives no more completion broadcasts.
        if (isDownloading(url)) {
            return;
        }

        currentTask = new DownloadTask(filename, url);
        currentTask.setListener(listener);
        currentTask.start(appContext);
    }

    public BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every completion broadcast goes to the current task, which reports only its own.
            if (currentTask != null) {
                currentTask.onComplete(context);
            }
        }
    };
}
