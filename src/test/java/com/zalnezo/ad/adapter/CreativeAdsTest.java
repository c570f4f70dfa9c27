/*
 * Runs the self-rendered sources end to end. Each test registers a placement with one source and a
 * custom creative on ArrowAdServer, starts the SDK, then loads and shows the ad through one of the
 * app's slot classes. It then drives the resulting views and activities by hand, using Robolectric
 * shadows for video playback, looper time, the download manager and the package manager. One
 * recorder turns every callback into a short word in calls, and each test compares the whole list
 * in order. Server tracking is checked through ArrowAdServer.hits.
 */
package com.zalnezo.ad.adapter;

import static app.ad.AdSdkTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalnezo.ad.adapter.bc.BCAdActivity;
import com.zalnezo.ad.common.ArrowADH5Activity;
import com.zalnezo.ad.common.ad.ArrowAdSlot;
import com.zalnezo.ad.common.ad.ArrowSource;
import com.zalnezo.ad.common.ad.RenderInfo;
import com.zalnezo.ad.common.down.ArrowADAppDownloadManager;
import com.zalnezo.ad.core.api.ArrowBannerView;
import com.zalnezo.ad.db.db.ArrowADDatabase;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ad.manager.AdManager;
import ad.sdk.core.api.listener.NativeListener2;
import app.ad.AdSdk;

import app.ad.AdSdkTest;
import app.ad.sdk.api.listener.AdLoadCallback;
import app.ad.sdk.api.listener.BannerAdCallback;
import app.ad.sdk.api.listener.RewardListener;
import app.ad.sdk.api.listener.WallListener;
import app.ad.sdk.mediation.slot.RewardAdWrapper;
import app.ad.sdk.mediation.slot.SplashAdWrapper;
import app.ad.slot.FloatAd;
import app.ad.slot.NativeAd;

import sdk.arrow.ad.common.model.AdError2;
import sdk.arrow.ad.common.model.AdEvent;
import sdk.arrow.ad.common.model.AdInfo;
import standin.arrow.ArrowAdServer;

/** The self-rendered sources (BC, XiGuang, Wutong, YiMa) from the app's slots, on the Arrow server stand-in's creatives. */
@RunWith(RobolectricTestRunner.class)
public class CreativeAdsTest {
    /**
     * Every expected media, landing, apk and track URL is built from this; it uses the same port
     * the server is started on below.
     */
    private static final String SERVER = "http://127.0.0.1:" + ArrowAdServer.PORT;
    /**
     * Synchronized so that appends from callbacks and reads inside await do not race if they run
     * on different threads.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    /**
     * Set by onRenderSuccess to the media view the source built; it stays null until a render
     * succeeds, and the native test adds it to content itself.
     */
    private View rendered;
    private Activity activity;
    private FrameLayout content;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class; each test registers its own placement on it before calling
        // startSdk.
        ArrowAdServer.start(ArrowAdServer.PORT);
    }

    @AfterClass
    public static void stopServer() {
        ArrowAdServer.stop();
        // later test classes open their own database
        ArrowADDatabase.instance = null;
    }

    @Before
    public void resetSdk() {
        // The SDK keeps its state in statics; each test starts it afresh in its own app.
        AdSdkTest.restartArrowSdk();
        // The download manager singleton is static as well, so it is dropped here; the native test
        // reads instance.currentTask after its tap and needs it to be that tap's task.
        ArrowADAppDownloadManager.instance = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = new FrameLayout(activity);
        activity.setContentView(content);
    }

    private void startSdk() {
        // Called only after the test has registered its placement, because the SDK data that await
        // waits for through hasData is expected to include it; slots are created only once it
        // returns.
        AdSdk.init(RuntimeEnvironment.getApplication(), new AdSdk.Config().setAppId("channel-8"));
        await(() -> AdManager.getInstance().hasData());
    }

    @Test
    public void aBcRewardedVideoCountsDownThenShowsItsLandingPageAndRewardsOnceThePageIsTouched() {
        // customAd gives source 21 its creative, whose video and landing page are then expected at
        // /media/21.mp4 and /landing/21.
        ArrowAdServer.placement(2001, "bc-reward").source(21, ArrowSource.BC.getType(), "bc-1", 10).customAd();
        startSdk();
        RewardAdWrapper slot = new RewardAdWrapper(activity, slot("2001"));
        slot.setListener(recorder());
        slot.load(activity);
        await(() -> calls.contains("loaded"));
        slot.show(activity);
        // show only starts BCAdActivity from the host. Robolectric does not launch started
        // activities, so the test takes the started intent from the shadow and builds the activity
        // from it.
        ActivityController<BCAdActivity> controller = Robolectric.buildActivity(BCAdActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        BCAdActivity video = controller.get();
        ShadowVideoView player = shadowOf(video.videoView);
        assertEquals(SERVER + "/media/21.mp4", player.getVideoPath());

        // Nothing plays; the prepared, error and completion listeners are called directly. After
        // prepare the timer reads 15, and two seconds of looper time bring it to 13, one step per
        // second.
        player.getOnPreparedListener().onPrepared(null);
        assertEquals("15", video.timeView.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("13", video.timeView.getText().toString());
        touch(video.container, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        player.getOnCompletionListener().onCompletion(null);
        // After completion the landing page replaces the video: the web view shows /landing/21 and
        // the timer is gone.
        assertEquals(View.VISIBLE, video.webView.getVisibility());
        assertEquals(SERVER + "/landing/21", shadowOf(video.webView).getLastLoadedUrl());
        assertEquals(View.GONE, video.timeView.getVisibility());
        // A single down on the landing page is the only touch given to the page before close.
        touch(video.webView, MotionEvent.ACTION_DOWN);
        video.closeButton.performClick();
        assertTrue(video.isFinishing());
        // Drives the rest of the lifecycle so that any callbacks tied to leaving the activity have
        // run before calls is compared.
        controller.pause().stop().destroy();
        // The order is exact: reward must follow complete and come before closed, and a second
        // reward would fail.
        assertEquals(List.of("loaded", "show", "impression", "click", "click", "complete", "reward", "closed"), calls);
    }

    @Test
    public void aBcVideoThatCannotPlayIsReportedAndItsLandingPageClosesWithoutReward() {
        ArrowAdServer.placement(2002, "bc-broken").source(22, ArrowSource.BC.getType(), "bc-2", 10).customAd();
        startSdk();
        RewardAdWrapper slot = new RewardAdWrapper(activity, slot("2002"));
        slot.setListener(recorder());
        slot.load(activity);
        await(() -> calls.contains("loaded"));
        slot.show(activity);
        ActivityController<BCAdActivity> controller = Robolectric.buildActivity(BCAdActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        BCAdActivity video = controller.get();

        // Returning true tells the player the error was handled. The close button must then be
        // visible at once and the landing page for source 22 already loaded.
        assertTrue(shadowOf(video.videoView).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
        assertEquals(View.VISIBLE, video.closeButton.getVisibility());
        assertEquals(SERVER + "/landing/22", shadowOf(video.webView).getLastLoadedUrl());
        video.closeButton.performClick();
        controller.pause().stop().destroy();
        // The failed video still reports complete, after ad error, but never reward.
        assertEquals(List.of("loaded", "show", "impression", "ad error", "complete", "closed"), calls);
    }

    @Test
    public void aXiGuangSplashCountsDownIsClickedToItsLandingPageAndSkipped() throws Exception {
        ArrowAdServer.placement(2003, "xg-splash").source(23, ArrowSource.XIGUANG.getType(), "xg-1", 10).customAd();
        startSdk();
        FrameLayout container = new FrameLayout(activity);
        content.addView(container);
        SplashAdWrapper splash = new SplashAdWrapper(activity, slot("2003"));
        splash.setListener(recorder());
        // The splash slot has no separate load call; show both loads and renders into container,
        // and loaded still comes before show in calls.
        splash.show(activity, container);
        await(() -> calls.contains("impression"));
        ViewGroup ad = (ViewGroup) container.getChildAt(0);
        // Child 1 of the ad view is the skip label, which also shows the countdown: 5 at first, 3
        // after two seconds of looper time.
        TextView skip = (TextView) ad.getChildAt(1);
        assertEquals("5", skip.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("3", skip.getText().toString());

        // a press held past 200 ms that barely moves is still a tap
        ad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 60, 0));
        // Waits in real time rather than looper time so that the press lasts over 200 ms. The move
        // and the up are only 2 px and 1 px from the down point.
        Thread.sleep(250);
        ad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 42, 61, 0));
        ad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 42, 61, 0));
        // its deep link has no app here, so the landing page opens
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArrowADH5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals(SERVER + "/landing/23", page.getStringExtra("ads_url"));
        // Tracking hits arrive later, hence the wait. The click URL carries the touch points, so
        // down=40,60 and up=42,61 come from the events above; the size value after them is not
        // checked.
        await(() -> !ArrowAdServer.hits("/track/click/23").isEmpty() && !ArrowAdServer.hits("/track/show/23").isEmpty());
        assertTrue(ArrowAdServer.hits("/track/click/23").get(0).startsWith("/track/click/23?down=40,60&up=42,61&size="));

        skip.performClick();
        // Skipping must remove the ad view from container and record closed as the last call.
        assertEquals(0, container.getChildCount());
        assertEquals(List.of("loaded", "show", "impression", "click", "closed"), calls);
    }

    @Test
    public void aXiGuangBannerShowsInTheContentViewReportsItsTapAndLeavesOnRelease() {
        ArrowAdServer.placement(2004, "xg-banner").source(24, ArrowSource.XIGUANG.getType(), "xg-2", 10).customAd();
        startSdk();
        ArrowBannerView banner = new ArrowBannerView(activity);
        content.addView(banner);
        banner.setSlot(slot("2004"));
        banner.setAdListener(recorder());
        banner.requestAd();
        // Waits for rendered rather than loaded, because the banner is only expected in the window
        // once it has rendered.
        await(() -> calls.contains("rendered"));
        ViewGroup windowContent = activity.findViewById(android.R.id.content);
        // The banner's view sits in the window's content root next to the test's content frame, so
        // the root holds two children until release.
        assertEquals(2, windowContent.getChildCount());

        touch(windowContent.getChildAt(1), MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        await(() -> !ArrowAdServer.hits("/track/click/24").isEmpty() && !ArrowAdServer.hits("/track/show/24").isEmpty());
        banner.release();
        // The removal after release is only seen once the main looper has been idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, windowContent.getChildCount());
        assertEquals(List.of("loaded", "show", "impression", "rendered", "click", "closed"), calls);
    }

    @Test
    public void aXiGuangNativeDownloadAdFetchesItsApkAndHandsItToTheInstaller() throws Exception {
        // The creative's ad_base_info gets ad_operation_type 2; with it, the native view is
        // expected to show tv_download and a tap to start an APK download.
        ArrowAdServer.placement(2005, "xg-native").source(25, ArrowSource.XIGUANG.getType(), "xg-3", 10).customAd()
                .customAd.getAsJsonObject("ad_base_info").addProperty("ad_operation_type", 2);
        startSdk();
        NativeAd slot = new NativeAd(activity, slot("2005"));
        slot.setListener(recorder());
        slot.load(activity);
        await(() -> calls.contains("loaded"));
        // show leads to onRenderSuccess, which stores the media view in rendered; the test then
        // attaches that view to content itself.
        slot.show();
        content.addView(rendered);
        assertEquals("Ad 25", ((TextView) rendered.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, rendered.findViewById(R.id.tv_download).getVisibility());

        touch(rendered, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        // the system's DownloadManager: fetch into the request's destination, then tell it's done
        Application app = RuntimeEnvironment.getApplication();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Application.DOWNLOAD_SERVICE);
        // The id comes from the SDK's download singleton, which resetSdk cleared, so it belongs to
        // this tap's download.
        long id = ArrowADAppDownloadManager.instance.currentTask.downloadId;
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(id));
        assertEquals(SERVER + "/apk/app25.apk", request.getUri().toString());
        File apk = new File(request.getDestination().getPath());
        // The destination directory may not exist yet; the APK is then copied from the server into
        // the request's destination and the request is marked successful.
        apk.getParentFile().mkdirs();
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // the installer's part: the app is there once the APK is handed over
        PackageInfo installed = new PackageInfo();
        installed.packageName = "standin.app25";
        // The package is registered before the completion broadcast, so it already exists when the
        // SDK handles that broadcast; the end_install hit is awaited below.
        shadowOf(app.getPackageManager()).installPackage(installed);
        // The broadcast names the same download id, so it matches the task the SDK started.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();

        // The install intent must carry the APK mime type and a file provider URI whose path ends
        // in /app25.apk.
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.loveguessmovie.android.fileprovider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("/app25.apk"));
        await(() -> !ArrowAdServer.hits("/track/start_down/25").isEmpty() && !ArrowAdServer.hits("/track/end_down/25").isEmpty()
                && !ArrowAdServer.hits("/track/end_install/25").isEmpty());
        // No closed entry is expected, since nothing in this test closes the native slot.
        assertEquals(List.of("loaded", "show", "impression", "rendered", "click"), calls);
    }

    @Test
    public void wutongYimaAndBcFloatsOpenTheirLandingPageOnATap() {
        // The two arrays run in step, as do the source ids 26 + i: i = 1 gives placement 2007,
        // YIMA, source 27 and landing page /landing/27.
        long[] placements = {2006, 2007, 2008};
        ArrowSource[] networks = {ArrowSource.WUTONG, ArrowSource.YIMA, ArrowSource.BC};
        for (int i = 0; i < placements.length; i++) {
            ArrowAdServer.placement(placements[i], "float-" + i).source(26 + i, networks[i].getType(), "float-" + i, 10).customAd();
        }
        startSdk();
        for (int i = 0; i < placements.length; i++) {
            // Every iteration shares the one calls list, so it is cleared first and each network's
            // assertion sees only its own callbacks.
            calls.clear();
            FrameLayout box = new FrameLayout(activity);
            content.addView(box);
            FloatAd slot = new FloatAd(activity, slot(String.valueOf(placements[i])));
            slot.setListener(recorder());
            slot.load(activity, box);
            await(() -> calls.contains("show"));

            // The box's first child is the float view; performClick alone must open
            // ArrowADH5Activity on that source's landing page.
            box.getChildAt(0).performClick();
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(ArrowADH5Activity.class.getName(), page.getComponent().getClassName());
            assertEquals(SERVER + "/landing/" + (26 + i), page.getStringExtra("ads_url"));
            // destroy must empty the box and record closed as the last call.
            slot.destroy();
            assertEquals(0, box.getChildCount());
            // The network's name is the assertion message, so a failure names the source. The list
            // expects start before click and impression after click.
            assertEquals(networks[i].getName(), List.of("loaded", "show", "start", "click", "impression", "closed"), calls);
        }
    }

    private static void touch(View view, int... actions) {
        for (int action : actions) {
            // Every event is at (10,10) with time 0, and the actions are sent in the order given,
            // so DOWN then UP makes one tap.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
        }
    }

    private static ArrowAdSlot slot(String placementId) {
        // The placement id is used as the code id; every slot asks for 320 by 480.
        return new ArrowAdSlot.Builder().setCodeId(placementId).setSize(320, 480).build();
    }

    private Recorder recorder() {
        // One anonymous class serves every slot type; callbacks not overridden here are not
        // recorded.
        return new Recorder() {
            @Override public void onAdLoaded(AdInfo info) { calls.add("loaded"); }
            @Override public void onError(AdInfo info, AdError2 error) { calls.add("error " + error.message); }
            @Override public void onShow(AdInfo info) { calls.add("show"); }
            @Override public void onImpression(AdInfo info) { calls.add("impression"); }
            @Override public void onClick(AdInfo info) { calls.add("click"); }
            @Override public void onStart(AdInfo info) { calls.add("start"); }
            @Override public void onAdError(AdInfo info, AdError2 error) { calls.add("ad error"); }
            @Override public void onReward(AdInfo info, AdEvent event) { calls.add("reward"); }
            @Override public void onVideoComplete(AdInfo info) { calls.add("complete"); }
            @Override public void onAdClosed(AdInfo info) { calls.add("closed"); }
            @Override public void onRenderSuccess(AdInfo info, RenderInfo render) {
                calls.add("rendered");
                rendered = render.getMediaView();
            }
        };
    }

    /** Hears every event of every slot. */
    private interface Recorder extends RewardListener, NativeListener2, AdLoadCallback, BannerAdCallback, WallListener {
    }
}
