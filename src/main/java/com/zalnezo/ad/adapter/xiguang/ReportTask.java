/*
 * Opens an activity from a stored intent and then sends a list of tracking URLs with fixed touch
 * points and view size. It is a Runnable, so both steps run on whichever thread runs it. Every
 * value is captured in the constructor.
 */
package com.zalnezo.ad.adapter.xiguang;

import android.content.Context;
import android.content.Intent;

import java.util.List;

public class ReportTask implements Runnable {
    private final Context context;
    private final Intent intent;
    private final List list;
    /**
     * Passed to trackUrls in the same order BannerClickListener uses: start x and y, end x and y,
     * then view width and height.
     */
    private final int x1, y1, x2, y2, width, height;

    public ReportTask(NativeAdBase owner, Context context,
                      Intent intent, List list, int x1, int y1, int x2, int y2, int width, int height) {
        this.context = context;
        this.intent = intent;
        this.list = list;
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        try {
            // Tracking is sent only after startActivity returns; if that call throws, the shared
            // catch skips the tracking.
            context.startActivity(intent);
            NativeAdBase.trackUrls(list, x1, y1, x2, y2, width, height);
        } catch (Exception e) {
            // Any exception is only printed and not rethrown, so the thread running this task
            // keeps going.
            e.printStackTrace();
        }
    }
}
