/*
 * Checks that ArrowADAppDownloadManager queues one system download per APK URL, ignores completion
 * broadcasts for other download ids, and reports a failure to its listener only once. The test
 * plays the system's part: it sets the ShadowDownloadManager request status itself and sends
 * ACTION_DOWNLOAD_COMPLETE broadcasts, idling the main looper so the manager's receiver runs
 * before each assertion.
 */
package com.zalnezo.ad.common.down;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.ArrayList;
import java.util.List;

import sdk.arrow.ad.base.download.DownloadTask;

/** APK downloads through the system DownloadManager, whose part the test plays. */
@RunWith(RobolectricTestRunner.class)
public class ArrowADAppDownloadManagerTest {
    private static final String APK = "http://127.0.0.1:18081/apk/app5.apk";

    @Test
    public void aFailedDownloadIsReportedOnceAndOtherDownloadsEndingAreNotItsResult() {
        // Clears the singleton so that getInstance builds a new manager for this test's
        // application.
        ArrowADAppDownloadManager.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        List<String> results = new ArrayList<>();
        ArrowADAppDownloadManager manager = ArrowADAppDownloadManager.getInstance(app);
        manager.startDownload("game", APK, new DownloadTask.DownloadListener() {
            @Override public void onDownloadSuccess(String realPath) { results.add("success " + realPath); }
            @Override public void onDownloadFailed() { results.add("failed"); }
        });
        long id = manager.currentTask.downloadId;
        DownloadManager downloads = (DownloadManager) app.getSystemService(Application.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(id));
        // The queued request has to look running, so isDownloading is true and the second start
        // for the same URL adds no request.
        request.setStatus(DownloadManager.STATUS_RUNNING);
        assertTrue(manager.isDownloading(APK));
        manager.startDownload("game", APK, null);
        assertEquals(1, shadowOf(downloads).getRequestCount());

        // id + 1 names a download the manager never queued, so its broadcast must leave results
        // empty.
        finished(app, id + 1);
        assertEquals(List.of(), results);
        request.setStatus(DownloadManager.STATUS_FAILED);
        finished(app, id);
        // A second broadcast for the same id checks that the failure is not reported twice.
        finished(app, id);
        assertEquals(List.of("failed"), results);
        assertFalse(manager.isDownloading(APK));
    }

    /**
     * Sends a download-complete broadcast for the given id, then runs the main looper until idle
     * so the receiver has handled it.
     */
    private static void finished(Application app, long id) {
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
