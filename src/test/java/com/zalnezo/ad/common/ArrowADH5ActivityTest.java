/*
 * Opens ArrowADH5Activity through its static open from a plain host activity, then builds the page
 * from the intent the host started, so every test gets a page loading LANDING with a listener that
 * writes to events. One test drives the chrome client, touches and the back button; the other
 * drives the web view client's URL routing and the download listener.
 */
package com.zalnezo.ad.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** The ad landing page, opened as the ads open it. */
@RunWith(RobolectricTestRunner.class)
public class ArrowADH5ActivityTest {
    /**
     * No server is started in this class; the shadow web view only records the URL it is asked to
     * load.
     */
    private static final String LANDING = "http://127.0.0.1:18081/landing/9";
    private final List<String> events = new ArrayList<>();
    private Activity host;
    private ActivityController<ArrowADH5Activity> controller;
    private ArrowADH5Activity page;

    @Before
    public void openPage() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        ArrowADH5Activity.open(host, LANDING, new ArrowADH5Activity.AdListener() {
            @Override public void onTouchDown(PointF point) { events.add("down " + point); }
            @Override public void onTouchUp(PointF point) { events.add("up " + point); }
            @Override public void onTouch2(ArrowADH5Activity.TouchInfo touch) { events.add("tap " + touch.getStartPoint() + " " + touch.getEndPoint()); }
            @Override public void onClose() { events.add("close"); }
        });
        // Robolectric does not launch started activities, so the page is built from the intent
        // that open passed to the host.
        controller = Robolectric.buildActivity(ArrowADH5Activity.class, shadowOf(host).getNextStartedActivity()).setup();
        page = controller.get();
    }

    @Test
    public void thePageShowsProgressAndTitleAndReportsTapsAndClose() {
        assertEquals(LANDING, shadowOf(page.webView).getLastLoadedUrl());
        WebChromeClient chrome = shadowOf(page.webView).getWebChromeClient();
        // The chrome client's callbacks are called directly: progress 40 must reach the progress
        // bar, and the title must reach titleView.
        chrome.onProgressChanged(page.webView, 40);
        assertEquals(40, page.progressBar.getProgress());
        chrome.onReceivedTitle(page.webView, "Landing 9");
        assertEquals("Landing 9", page.titleView.getText().toString());

        // A down at (10,20) and an up at (12,21) must give down, up, then one tap event that
        // carries both points.
        page.webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
        page.webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 12, 21, 0));
        // Back must finish the page, and close is recorded only after the lifecycle has been
        // driven to destroy.
        page.backButton.performClick();
        assertTrue(page.isFinishing());
        controller.pause().stop().destroy();
        assertEquals(List.of("down PointF(10.0, 20.0)", "up PointF(12.0, 21.0)",
                "tap PointF(10.0, 20.0) PointF(12.0, 21.0)", "close"), events);
    }

    @Test
    public void webLinksStayOnThePageOtherSchemesOpenTheirAppAndDownloadsTheBrowser() {
        ComponentName app = new ComponentName("standin.app9", "standin.app9.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("standin9");
        // Registers an activity with a VIEW filter for the custom scheme, so an intent for that
        // scheme resolves.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, filter);
        ShadowWebView web = shadowOf(page.webView);
        WebViewClient client = web.getWebViewClient();

        // An http link returns true and is loaded in the same web view.
        assertTrue(client.shouldOverrideUrlLoading(page.webView, "http://127.0.0.1:18081/landing/10"));
        assertEquals("http://127.0.0.1:18081/landing/10", web.getLastLoadedUrl());
        // A scheme with a matching activity also returns true, and the page starts a VIEW intent
        // carrying that URL.
        assertTrue(client.shouldOverrideUrlLoading(page.webView, "standin9://open"));
        assertEquals("standin9://open", shadowOf(page).getNextStartedActivity().getDataString());
        // With no activity for the scheme the call returns false, which leaves the URL to the
        // WebView itself.
        assertFalse(client.shouldOverrideUrlLoading(page.webView, "nohandler://open"));
        // A download is not fetched on the page; it must start an ACTION_VIEW intent for the APK
        // URL.
        web.getDownloadListener().onDownloadStart("http://127.0.0.1:18081/apk/app9.apk", "", "", "application/vnd.android.package-archive", 10);
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1:18081/apk/app9.apk", browser.getDataString());
    }
}
