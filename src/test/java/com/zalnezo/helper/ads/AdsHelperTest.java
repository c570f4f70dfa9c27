/*
 * Runs the app's ad API end to end under Robolectric. Before each test, startAds clears the ad
 * stack's static singletons and registers seven placements on ArrowAdServer. It then runs
 * ArrowSDK.init and waits for AdManager's data before building a fresh Activity. Each test drives
 * AdsHelper, AdsManager, TestADActivity or AdSplashActivity. Every AdPlayCallback call goes
 * through recorder into the shared events list as "event adId", optionally prefixed. eventsOf
 * turns those records back into ordered event names for the assertions. The server runs once for
 * the whole class.
 */
package com.zalnezo.helper.ads;

import static app.ad.AdSdkTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.zalnezo.ad.adapter.pangolin.PangolinADAdapter;
import com.zalnezo.ad.common.ArrowADH5Activity;
import com.zalnezo.ad.common.ad.ArrowSource;
import com.zalnezo.ad.core.api.ArrowBannerView;
import com.zalnezo.ad.db.db.ArrowADDatabase;
import com.zalnezo.ads.AdsControllerImp;
import com.zalnezo.ads.H5WebviewActivity;
import com.zalnezo.ads.R;
import com.zalnezo.ads.TestADActivity;
import com.zalnezo.base.ads.ADMessageAction;
import com.zalnezo.base.ads.AdType;
import com.zalnezo.helper.ArrowSDK;
import com.zalnezo.helper.stats.StatsTest;
import com.zenroro.movie.android.AdSplashActivity;
import com.zenroro.movie.android.activity.SplashActivity;
import com.zenroro.movie.android.prefs.PreferenceManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import ad.event.AdInstance;
import ad.event.AdMessageEvent;
import ad.event.AdPlayCallback;
import ad.manager.AdManager;
import ads.network.units.AdConfigLoader;

import app.ad.AdSdkTest;
import app.ad.AdapterRegistry;
import app.ad.base.common.lifecycle.ActivityTracker;
import app.ads.AdsManager;

import standin.arrow.ArrowAdServer;

/**
 * The ad API the app calls, from ArrowSDK.init with the ads_config asset, against the Arrow server stand-in
 * (the config's placements on the network stand-ins) through AdsHelper, TestADActivity and app.ads.AdsManager.
 * The app class is a plain Application: each test starts the ad stack itself, as TheApplication does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdsHelperTest {
    /**
     * Written by the recorder callbacks and read by await's polling conditions, so it is a
     * synchronized list. JUnit builds a new instance per test method, so each test starts with it
     * empty.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private AdsHelper helper;
    private ActivityController<Activity> screen;
    private Activity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once per class; each test registers its placements on it again in startAds.
        ArrowAdServer.start(ArrowAdServer.PORT);
    }

    @AfterClass
    public static void stopServer() {
        ArrowAdServer.stop();
        // Dropping the static database instance lets the next SDK start open one again rather than
        // reuse this class's.
        ArrowADDatabase.instance = null;
    }

    @Before
    public void startAds() {
        // The ad stack keeps its state in statics; each test starts it afresh in its own app.
        AdSdkTest.restartArrowSdk();
        // Nulling the singletons makes the next getInstance build them against this test's
        // application. Clearing the tracker's callbacks keeps listeners from earlier tests away
        // from this test's activities.
        AdsControllerImp.INSTANCE = null;
        AdsHelper.mInstance = null;
        ActivityTracker.getInstance().callbacks.clear();
        // the ads_config units' placements
        ArrowAdServer.placement(1001, "splash").source(11, ArrowSource.XIGUANG.getType(), "xg-splash", 10).customAd();
        // The two stats event names that the splash test later counts through StatsTest.events.
        ArrowAdServer.afEvents("arrow_ad_view_splash", "arrow_ad_click_splash");
        ArrowAdServer.placement(1002, "reward").source(12, ArrowSource.PANGOLIN.getType(), "pangle-rv", 10);
        ArrowAdServer.placement(1003, "inter").source(13, ArrowSource.TUIA.getType(), "4096", 10);
        ArrowAdServer.placement(1004, "native").source(14, ArrowSource.PANGOLIN.getType(), "pangle-native", 10);
        ArrowAdServer.placement(1005, "banner").source(15, ArrowSource.PANGOLIN.getType(), "pangle-banner", 10);
        ArrowAdServer.placement(1006, "float").source(16, ArrowSource.BIANXIANMAO.getType(), "bxm-float", 10);
        ArrowAdServer.placement(1007, "button").source(17, ArrowSource.BIANXIANMAO.getType(), "bxm-button", 10);
        ArrowSDK.init(RuntimeEnvironment.getApplication());
        // The placements arrive asynchronously after init, so the test waits until AdManager
        // reports its data before it uses the helper.
        await(() -> AdManager.getInstance().hasData());
        helper = AdsHelper.getInstance();
        // The helper-wide callback records with an empty prefix. Per-id callbacks registered
        // inside a test use their own prefix, so eventsOf can tell the two apart.
        helper.setADMessageCallback(recorder(""));
        // setup() runs create, start and resume, so this activity is already the tracker's current
        // one when the first test checks it.
        screen = Robolectric.buildActivity(Activity.class).setup();
        activity = screen.get();
    }

    @After
    public void leaveTheScreen() {
        // Finishes the activity's lifecycle so anything following it sees it end before the next
        // test restarts the stack.
        screen.pause().stop().destroy();
    }

    @Test
    public void arrowSdkInitStartsTheAdControllerFromTheAdConfig() {
        assertTrue(helper.isInitSuccessful());
        // the config's child networks, with their app ids, started the Arrow SDK's networks
        assertEquals("pangolin-app", ((PangolinADAdapter) AdapterRegistry.getAdapter(ArrowSource.PANGOLIN)).config.getAppId());
        // the controller follows the activities
        assertSame(activity, ActivityTracker.getInstance().getCurrentActivity());
    }

    @Test
    public void theAdConfigAssetHoldsTheAppsUnitsOnTheirSources() {
        // Each unit becomes "name TYPE source", so one list checks order, names, the types decoded
        // by AdType.from and the arrow or topon source together. ad_common and ad_topon appear
        // once per ad type they serve.
        List<String> units = AdConfigLoader.load(activity).getAllUnits().stream()
                .map(unit -> unit.name + " " + AdType.from(unit.type) + " " + unit.source).collect(Collectors.toList());
        assertEquals(List.of("ad_splash SPLASH arrow", "ad_common REWARDVIDEO arrow", "ad_common INTERSTITIAL arrow",
                "ad_native NATIVE arrow", "ad_banner BANNER arrow", "ad_float FLOAT arrow", "ad_button BUTTON arrow",
                "ad_topon REWARDVIDEO topon", "ad_topon INTERSTITIAL topon", "ad_topon NATIVE topon", "ad_topon BANNER topon",
                "ad_topon FLOAT topon"), units);
        // Loading a missing asset leaves no units. The finally step reloads ads_config even when
        // the assertion fails, so later tests still see the real units.
        try {
            AdConfigLoader.load("no_such_config");
            assertTrue(AdConfigLoader.load(activity).getAllUnits().isEmpty());
        } finally {
            AdConfigLoader.load("ads_config");
        }
    }

    @Test
    public void aRewardedVideoLoadsShowsAndItsRewardReachesAdPlayCallback() {
        // Runs next to the helper-wide recorder; its records carry the "per-id " prefix.
        helper.registerADMessageCallback("ad_common", recorder("per-id "));
        helper.loadRewardedVideo(activity, "ad_common");
        // Loading is asynchronous, so readiness is checked only after the ready callback has
        // arrived.
        await(() -> events.contains("ready ad_common"));
        assertTrue(helper.isRewardedVideoReady(activity, "ad_common"));
        helper.showRewardedVideo(activity, "ad_common");
        await(() -> events.contains("per-id closed ad_common"));
        // The full rewarded sequence: the reward comes after playback ends and before the close.
        // The per-id callback must have heard the same events in the same order.
        assertEquals(List.of("ready", "opened", "shown", "playended", "rewared", "closed"), eventsOf(""));
        assertEquals(eventsOf(""), eventsOf("per-id "));
        // a show takes the load: the next one needs a new load
        assertFalse(helper.isRewardedVideoReady(activity, "ad_common"));
    }

    @Test
    public void aShowWithoutALoadOfItsIdShowsNothingAndAFailedLoadIsAnError() {
        helper.showInterstitial(activity, "ad_common");
        helper.showRewardedVideo(activity, "ad_common");
        // Idling the main looper runs anything the two shows posted. The list stays empty because
        // no load of ad_common was made in this test.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.isEmpty());

        // the server switches the ads off
        ArrowAdServer.adsEnabled = false;
        // With adsEnabled off, a fresh data request makes AdManager report its URL disabled. The
        // load waits for that state before it is attempted.
        AdManager.getInstance().requestAdData();
        await(() -> !AdManager.getInstance().isUrlEnabled());
        helper.loadInterstitial(activity, "ad_common");
        await(() -> !events.isEmpty());
        // The failed load reaches the helper-wide callback as exactly one error and nothing else.
        assertEquals(List.of("error ad_common"), events);
        assertFalse(helper.isInterstitialReady(activity, "ad_common"));
    }

    @Test
    public void theBackKeyGoesToTheInterstitialOnScreen() {
        helper.loadInterstitial(activity, "ad_common");
        await(() -> events.contains("ready ad_common"));
        assertTrue(helper.isInterstitialReady(activity, "ad_common"));
        helper.showInterstitial(activity, "ad_common");
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The shown interstitial is a single view added to the activity's content frame.
        assertEquals(1, content.getChildCount());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The key goes through the window callback as the system would send it. A true return
        // means the ad consumed it, and its view is taken out of the frame.
        assertTrue(activity.getWindow().getCallback().dispatchKeyEvent(back));
        assertEquals(0, content.getChildCount());
        // For the interstitial, closed is recorded before playended, the reverse of the rewarded
        // video's order.
        assertEquals(List.of("ready", "opened", "shown", "closed", "playended"), eventsOf(""));
    }

    @Test
    public void aNativeAdLoadsShowsInTheContainerAndIsRemoved() {
        // Readiness, show and remove are all keyed by the same id plus the tag "feed".
        helper.loadNative(activity, "ad_native", "feed", 0, 1080, 0, 400);
        await(() -> events.contains("ready ad_native"));
        assertTrue(helper.isNativeReady(activity, "ad_native", "feed"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        helper.showNative(activity, "ad_native", "feed", content);
        await(() -> events.contains("shown ad_native"));
        // the ad's view, in its own layer of the container
        assertEquals(1, ((ViewGroup) content.getChildAt(0)).getChildCount());

        // Removing the native ad takes out its whole layer, leaving the content frame empty.
        helper.removeNative(activity, "ad_native", "feed");
        assertEquals(0, content.getChildCount());
        assertEquals(List.of("ready", "opened", "shown", "closed"), eventsOf(""));
    }

    @Test
    public void bannerFormsFloatAndButtonShowAndAreRemoved() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The numbers are used as left, right, top, bottom. Here 0..1080 gives width 1080, and
        // 200..368 gives top margin 200 and height 368 - 200 = 168.
        helper.showBanner(activity, "ad_banner", 0, 1080, 200, 368);
        await(() -> events.contains("shown ad_banner"));
        FrameLayout.LayoutParams rect = (FrameLayout.LayoutParams) content.getChildAt(0).getLayoutParams();
        assertEquals(List.of(200, 1080, 168), List.of(rect.topMargin, rect.width, rect.height));
        // shown again, the banner takes the bottom of the screen at its width
        helper.showBanner(activity, "ad_banner");
        // The second show replaces the earlier banner view instead of adding another.
        assertEquals(1, content.getChildCount());
        FrameLayout.LayoutParams bottom = (FrameLayout.LayoutParams) content.getChildAt(0).getLayoutParams();
        assertEquals(List.of(Gravity.BOTTOM, activity.getWindowManager().getDefaultDisplay().getWidth()),
                List.of(bottom.gravity, bottom.width));
        helper.removeBanner(activity, "ad_banner");
        assertEquals(0, content.getChildCount());
        FrameLayout container = new FrameLayout(activity);
        content.addView(container);
        // Given a container, the banner view is placed inside it rather than in the content frame.
        helper.showBanner(activity, "ad_banner", container);
        assertTrue(container.getChildAt(0) instanceof ArrowBannerView);

        helper.showFloat(activity, "ad_float", "f", container);
        // The float joins the banner inside the container. The button, with no container, is added
        // to the content frame after the container.
        helper.showButton(activity, "ad_button", "b", 100, 400, 200, 500);
        await(() -> events.containsAll(List.of("shown ad_float", "shown ad_button")));
        assertEquals(2, container.getChildCount());
        ((ViewGroup) container.getChildAt(1)).getChildAt(0).performClick();
        assertTrue(events.contains("clicked ad_float"));
        FrameLayout.LayoutParams button = (FrameLayout.LayoutParams) content.getChildAt(1).getLayoutParams();
        // For (100, 400, 200, 500): left margin 100, top margin 200, width 400 - 100 = 300, height
        // 500 - 200 = 300.
        assertEquals(List.of(100, 200, 300, 300), List.of(button.leftMargin, button.topMargin, button.width, button.height));
        helper.removeFloat(activity, "ad_float", "f");
        helper.removeButton(activity, "ad_button", "b");
        // After both removals only the banner is left in the container, and only the container in
        // the content frame.
        assertEquals(1, container.getChildCount());
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void theLaunchSplashReportsOneViewAndATapThenEndsIntoTheLoadingScreen() {
        // as TheApplication does before any screen
        PreferenceManager.Companion.ensureInitialized(activity.getApplication());
        // setup() starts the launch splash, which must report exactly one view event for the
        // splash placement.
        AdSplashActivity launcher = Robolectric.buildActivity(AdSplashActivity.class).setup().get();
        await(() -> StatsTest.events("arrow_ad_view_splash").size() == 1);
        assertTrue(StatsTest.events("arrow_ad_click_splash").isEmpty());
        // the XiGuang creative, in the splash view's first layer
        ViewGroup layer = (ViewGroup) ((ViewGroup) launcher.findViewById(R.id.ad_container)).getChildAt(0);
        View creative = layer.getChildAt(0);
        // A down and an up at the same point 50 ms apart make one tap, which must be counted as
        // one click.
        creative.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        creative.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        await(() -> StatsTest.events("arrow_ad_click_splash").size() == 1);
        // its landing page opens over the splash
        assertEquals(ArrowADH5Activity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        // the countdown ends the splash
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(SplashActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        // Neither the countdown nor the landing page added a second view or click event.
        assertEquals(1, StatsTest.events("arrow_ad_view_splash").size());
        assertEquals(1, StatsTest.events("arrow_ad_click_splash").size());
    }

    @Test
    public void anH5AdOpensItsPage() {
        helper.showH5Ad(activity, "http://127.0.0.1:18081/landing/1");
        // showH5Ad only starts an activity. The test builds H5WebviewActivity from that intent to
        // check its WebView loaded the same URL.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        H5WebviewActivity page = Robolectric.buildActivity(H5WebviewActivity.class, intent).setup().get();
        assertEquals("http://127.0.0.1:18081/landing/1", shadowOf(page.webView).getLastLoadedUrl());
        // The page's own back button finishes it.
        page.backButton.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theTestScreenListsTheConfigsUnitsButTheSplash() {
        TestADActivity screen = Robolectric.buildActivity(TestADActivity.class).setup().get();
        List<String> buttons = new ArrayList<>();
        // The buttons sit two layers below the content frame; their texts are collected in layout
        // order.
        ViewGroup list = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        list = (ViewGroup) list.getChildAt(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            buttons.add(((Button) list.getChildAt(i)).getText().toString());
        }
        // For every unit except ad_splash, in config order: a load/show pair per loadable type,
        // plus remove for native and show/remove pairs for banner, float and button. Repeated
        // labels come from units serving several types.
        assertEquals(List.of("load : ad_common", "show : ad_common", "load : ad_common", "show : ad_common",
                "load : ad_native", "show : ad_native", "remove Native : ad_native",
                "show banner : ad_banner", "remove banner : ad_banner", "show Float : ad_float", "remove float : ad_float",
                "show Button : ad_button", "remove button : ad_button", "load : ad_topon", "show : ad_topon", "load : ad_topon",
                "show : ad_topon", "load : ad_topon", "show : ad_topon", "remove Native : ad_topon", "show banner : ad_topon",
                "remove banner : ad_topon", "show Float : ad_topon", "remove float : ad_topon"), buttons);
    }

    @Test
    public void theAppsAdsManagerLoadsWhatIsNotReadyAndBothTypesAgainRightAfterAShow() {
        List<AdMessageEvent> requests = new ArrayList<>();
        // Only REQUEST events are kept, so the list counts the load requests that actually go out.
        AdsControllerImp.getInstance(activity).setEventCallback(event -> {
            if (event.getAction() == ADMessageAction.REQUEST) requests.add(event);
        });
        AdsManager ads = new AdsManager();
        ads.loadRewardedVideoIfAllowed(activity, "ad_common");
        await(() -> events.contains("ready ad_common"));
        ads.loadRewardedVideoIfAllowed(activity, "ad_common");
        // A second load while the video is ready sends no request, so the count stays 1.
        assertEquals(1, requests.size());
        ads.showRewardedVideoAd(activity, "ad_common");
        await(() -> events.contains("closed ad_common"));
        assertEquals(List.of("ready", "opened", "shown", "playended", "rewared", "closed"), eventsOf(""));

        ads.loadRewardedVideoIfAllowed(activity, "ad_common");
        ads.loadInterstitialIfAllowed(activity, "ad_common");
        // Right after the show both types load again: two more requests, 3 in all.
        assertEquals(3, requests.size());
    }

    /** The events "event adId" heard by a callback whose records start with prefix. */
    private List<String> eventsOf(String prefix) {
        // With an empty prefix every record matches, so the "per-id " records are excluded
        // explicitly. With a prefix, the prefix is cut off and only the word before the first
        // space is kept. Example: "per-id closed ad_common" under "per-id " gives "closed".
        return events.stream().filter(e -> e.startsWith(prefix) && (!prefix.isEmpty() || !e.startsWith("per-id ")))
                .map(e -> e.substring(prefix.length()).split(" ")[0]).collect(Collectors.toList());
    }

    private AdPlayCallback recorder(String prefix) {
        return new AdPlayCallback() {
            private void add(String event, AdInstance ad) {
                // Only the ad's adId is recorded, not the id argument the callback also receives.
                events.add(prefix + event + " " + ad.adId);
            }

            @Override public void ready(AdInstance ad, String id) { add("ready", ad); }
            @Override public void shown(AdInstance ad, String id) { add("shown", ad); }
            @Override public void error(AdInstance ad, String id, int count, String message, boolean load) { add("error", ad); }
            @Override public void closed(AdInstance ad, String id) { add("closed", ad); }
            @Override public void clicked(AdInstance ad, String id) { add("clicked", ad); }
            @Override public void rewared(AdInstance ad, String id) { add("rewared", ad); }
            @Override public void opened(AdInstance ad, String id) { add("opened", ad); }
            @Override public void playended(AdInstance ad, String id) { add("playended", ad); }
        };
    }
}
