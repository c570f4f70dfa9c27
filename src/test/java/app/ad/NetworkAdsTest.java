/*
 * Drives ad placements from the local ArrowAdServer through the app's slot classes and checks, for
 * each network, the order in which listener events arrive. Each test first registers its
 * placements and sources on the server, then calls startSdk, which initialises AdSdk with one
 * adapter per network and blocks until AdManager has data, and only then builds its slots. Every
 * callback from every slot lands in the shared calls list as "event network placement", and
 * eventsOf slices that list back into one ad's event sequence. The servers live for the whole
 * class, while the SDK and activity are rebuilt before each test and the static Pangolin answer
 * delay is reset after it.
 */
package app.ad;

import static app.ad.AdSdkTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.zalnezo.ad.adapter.pangolin.PangolinADAdapter;
import com.zalnezo.ad.adapter.tuia.TuiaAdAdapter;
import com.zalnezo.ad.common.ad.ArrowAdSlot;
import com.zalnezo.ad.common.ad.ArrowSource;
import com.zalnezo.ad.common.ad.RenderInfo;
import com.zalnezo.ad.core.api.ArrowBannerView;


import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import ad.manager.AdManager;
import ad.sdk.core.api.listener.NativeListener2;
import ad.source.AdSourceInfo;
import app.ad.sdk.api.listener.AdLoadCallback;
import app.ad.sdk.api.listener.BannerAdCallback;
import app.ad.sdk.api.listener.ButtonListener;
import app.ad.sdk.api.listener.RewardListener;
import app.ad.sdk.api.listener.WallListener;
import app.ad.sdk.mediation.slot.RewardAdWrapper;
import app.ad.sdk.mediation.slot.SplashAdWrapper;
import app.ad.slot.BannerAd;
import app.ad.slot.FloatAd;
import app.ad.slot.InterstitialAd2;
import app.ad.slot.NativeAd;

import sdk.arrow.ad.common.ads.AdConfig;
import sdk.arrow.ad.common.model.AdError2;
import sdk.arrow.ad.common.model.AdEvent;
import sdk.arrow.ad.common.model.AdInfo;
import standin.arrow.ArrowAdServer;
import standin.bxm.BxmAdServer;

/** Pangolin, Bianxianmao and Tuia placements from the Arrow server stand-in, through the app's slots. */
@RunWith(RobolectricTestRunner.class)
public class NetworkAdsTest {
    /**
     * Synchronized so that callbacks appended off the test thread and the await polls on it see
     * one consistent list; JUnit 4 makes a new test instance per method, so each test starts with
     * it empty.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private Activity activity;
    /**
     * Root view set as the activity's content; every banner and container in the tests is added
     * under it so it sits in the activity's view tree.
     */
    private FrameLayout content;

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs for the whole class and is not restarted between tests, and each test registers
        // placement ids that no other test uses.
        ArrowAdServer.start(ArrowAdServer.PORT);
        // the BXM ad server, which serves the Bianxianmao banner, with an ad for its slot
        BxmAdServer.start(18084);
        // The token is the slot code that placement 3003 names below, and the landing URL checked
        // in the Bianxianmao test ends in it.
        BxmAdServer.putAd("bxm-banner", 6, 0, false);
    }

    @AfterClass
    public static void stopServer() {
        ArrowAdServer.stop();
        BxmAdServer.stop();
    }

    @Before
    public void resetSdk() {
        // Runs before every test, and each test calls startSdk only after registering its
        // placements, so they are on the server before AdSdk.init.
        AdSdkTest.restartArrowSdk();
        // setup() takes the activity through create, start and resume, giving a resumed activity
        // for slots to show in.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = new FrameLayout(activity);
        activity.setContentView(content);
    }

    @After
    public void answerPangolinLoadsAtOnce() {
        // answerMillis is static and the splash test raises it to 6000, so resetting it after
        // every test keeps that delay out of later tests.
        TTAdNative.answerMillis = 0;
    }

    /** As ArrowADManager starts it: each network with its app id and key. */
    private void startSdk() {
        AdSdk.Config config = new AdSdk.Config().setAppId("channel-7").setDebug(true);
        // One AdSourceInfo per network pairs an app id and key with its ArrowSource; the
        // rewarded-video test reads "pangle-app" back from the registered adapter.
        config.addAdapter(new AdSourceInfo("pangle-app", "pangle-key", ArrowSource.PANGOLIN));
        config.addAdapter(new AdSourceInfo("gdt-app", "gdt-key", ArrowSource.GDT));
        config.addAdapter(new AdSourceInfo("bxm-app", "bxm-key", ArrowSource.BIANXIANMAO));
        config.addAdapter(new AdSourceInfo("tuia-app", "tuia-key", ArrowSource.TUIA));
        AdSdk.init(RuntimeEnvironment.getApplication(), config);
        // Tests build their slots only after this returns, once AdManager reports it holds data.
        await(() -> AdManager.getInstance().hasData());
    }

    @Test
    public void aPangolinRewardedVideoLoadsShowsAndRewards() {
        ArrowAdServer.placement(3001, "reward").source(21, ArrowSource.PANGOLIN.type, "pangle-rv", 10);
        startSdk();
        // Checks that the app id passed to startSdk reached the adapter registered for PANGOLIN.
        assertEquals("pangle-app", ((PangolinADAdapter) AdapterRegistry.getAdapter(ArrowSource.PANGOLIN)).config.getAppId());

        RewardAdWrapper slot = new RewardAdWrapper(activity, slot("3001"));
        slot.setListener(recorder());
        slot.load(activity);
        // load only starts the request, so show waits until the loaded event for this ad is
        // recorded.
        await(() -> calls.contains("loaded pangolin 3001"));
        slot.show(activity);
        await(() -> calls.contains("closed pangolin 3001"));
        // The full life of one rewarded ad, from load to close, with the reward after the video
        // completes.
        assertEquals(List.of("loaded", "show", "impression", "complete", "reward", "closed"), eventsOf("pangolin 3001"));
    }

    @Test
    public void aPangolinSplashTimingOutHandsTheContainerToTheNextSource() {
        // Two sources on one splash placement; the test expects the GDT one to show once Pangolin
        // has not answered in time.
        ArrowAdServer.Placement placement = ArrowAdServer.placement(3002, "splash");
        placement.source(22, ArrowSource.PANGOLIN.type, "pangle-splash", 20);
        placement.source(23, ArrowSource.GDT.type, "gdt-splash", 10);
        startSdk();
        // Pangolin now answers a load only after 6000 ms, which is past the splash time-out.
        TTAdNative.answerMillis = 6000;

        FrameLayout container = new FrameLayout(activity);
        content.addView(container);
        SplashAdWrapper splash = new SplashAdWrapper(activity, slot("3002"));
        splash.setListener(recorder());
        splash.show(activity, container);
        // the clock runs on until Pangolin's 5 s time-out has passed and GDT has shown
        await(() -> {
            // Each poll moves Robolectric's main-looper clock on by 500 ms, so delayed work posted
            // there, such as the time-out, gets to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return calls.contains("impression gdt 3002");
        });
        // The first three recorded calls are all GDT, so Pangolin recorded nothing before the
        // hand-off.
        assertEquals(List.of("loaded gdt 3002", "show gdt 3002", "impression gdt 3002"), calls.subList(0, 3));
        // After the hand-off the container holds exactly one view, the GDT splash.
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void pangolinBannerInterstitialFullScreenVideoAndNativeExpressReachTheirListeners() {
        ArrowAdServer.placement(3010, "banner").source(24, ArrowSource.PANGOLIN.type, "pangle-banner", 10);
        ArrowAdServer.placement(3011, "inter").source(25, ArrowSource.PANGOLIN.type, "pangle-inter", 10);
        ArrowAdServer.placement(3012, "video").source(26, ArrowSource.PANGOLIN.type, "pangle-video", 10);
        ArrowAdServer.placement(3013, "native").source(27, ArrowSource.PANGOLIN.type, "pangle-native", 10);
        startSdk();

        ArrowBannerView banner = new ArrowBannerView(activity);
        content.addView(banner);
        banner.setSlot(slot("3010"));
        banner.setAdListener(recorder());
        // The banner loads and shows by itself, so the wait below looks for its impression, while
        // the other three slots only report loaded until shown.
        banner.requestAd();
        InterstitialAd2 interstitial = new InterstitialAd2(activity, slot("3011"));
        interstitial.setListener(recorder());
        interstitial.load(activity);
        ArrowAdSlot videoSlot = slot("3012");
        // setVideo(true) makes this InterstitialAd2 load 3012 as a full-screen video, which is why
        // its expected events include "complete".
        videoSlot.setVideo(true);
        InterstitialAd2 video = new InterstitialAd2(activity, videoSlot);
        video.setListener(recorder());
        video.load(activity);
        NativeAd nativeAd = new NativeAd(activity, slot("3013"));
        nativeAd.setListener(recorder());
        nativeAd.load(activity);
        await(() -> calls.containsAll(List.of("impression pangolin 3010", "loaded pangolin 3011", "loaded pangolin 3012",
                "loaded pangolin 3013")));
        // The shown banner has put exactly one view into ArrowBannerView.
        assertEquals(1, banner.getChildCount());

        interstitial.show(activity);
        video.show(activity);
        // NativeAd.show takes no activity; for this placement it produces a render but no show or
        // impression event.
        nativeAd.show();
        await(() -> calls.containsAll(List.of("closed pangolin 3011", "closed pangolin 3012", "rendered pangolin 3013")));
        assertEquals(List.of("loaded", "rendered", "show", "impression"), eventsOf("pangolin 3010"));
        assertEquals(List.of("loaded", "show", "impression", "closed"), eventsOf("pangolin 3011"));
        assertEquals(List.of("loaded", "show", "impression", "complete", "closed"), eventsOf("pangolin 3012"));
        assertEquals(List.of("loaded", "rendered"), eventsOf("pangolin 3013"));
    }

    @Test
    public void bianxianmaoBannerButtonAndFloatIconLoadIntoTheCallersContainers() {
        ArrowAdServer.placement(3003, "banner").source(31, ArrowSource.BIANXIANMAO.type, "bxm-banner", 10);
        ArrowAdServer.placement(3004, "button").source(32, ArrowSource.BIANXIANMAO.type, "bxm-button", 10);
        ArrowAdServer.placement(3005, "float").source(33, ArrowSource.BIANXIANMAO.type, "bxm-float", 10);
        startSdk();

        ArrowBannerView banner = new ArrowBannerView(activity);
        content.addView(banner);
        banner.setSlot(slot("3003"));
        banner.setAdListener(recorder());
        banner.requestAd();
        FrameLayout buttonContainer = new FrameLayout(activity);
        content.addView(buttonContainer);
        BannerAd button = new BannerAd(activity, slot("3004"));
        button.setListener(recorder());
        // BannerAd and FloatAd load straight into the container they are given, unlike the banner,
        // which is its own view.
        button.load(activity, buttonContainer);
        FrameLayout floatContainer = new FrameLayout(activity);
        content.addView(floatContainer);
        FloatAd floatIcon = new FloatAd(activity, slot("3005"));
        floatIcon.setListener(recorder());
        floatIcon.load(activity, floatContainer);
        await(() -> calls.containsAll(List.of("impression bianxianmao 3003", "impression bianxianmao 3004", "impression bianxianmao 3005")));

        // the BXM creative, whose tap opens its landing page
        View creative = ((ViewGroup) banner.getChildAt(0)).getChildAt(0);
        // The creative is the first child of the banner's first child, and its first child's
        // ImageView must hold a drawable, i.e. the image was fetched.
        assertNotNull(((ImageView) ((ViewGroup) creative).getChildAt(0)).getDrawable());
        creative.performClick();
        // Robolectric records the started Intent without launching it; its url extra points at the
        // BXM server on port 18084 and the token.
        assertEquals("http://127.0.0.1:18084/landing/bxm-banner", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        buttonContainer.getChildAt(0).performClick();
        floatContainer.getChildAt(0).performClick();
        // release and destroy are what produce the "closed" event at the end of each of the three
        // sequences below.
        banner.release();
        button.destroy();
        floatIcon.destroy();
        assertEquals(List.of("loaded", "rendered", "show", "impression", "click", "closed"), eventsOf("bianxianmao 3003"));
        // For the button the click comes before "start"; for the float icon below, "start" comes
        // before the click.
        assertEquals(List.of("loaded", "show", "impression", "click", "start", "closed"), eventsOf("bianxianmao 3004"));
        assertEquals(List.of("loaded", "show", "impression", "start", "click", "closed"), eventsOf("bianxianmao 3005"));
        // Destroying the button takes its view back out of the caller's container.
        assertEquals(0, buttonContainer.getChildCount());
    }

    @Test
    public void tuiaFloatNativeAndInterstitialLoadShowAndTheBackKeyClosesTheInterstitial() {
        // Tuia slot codes are numeric strings; the adapter is handed them as given.
        ArrowAdServer.placement(3006, "float").source(41, ArrowSource.TUIA.type, "1024", 10);
        ArrowAdServer.placement(3007, "native").source(42, ArrowSource.TUIA.type, "2048", 10);
        ArrowAdServer.placement(3008, "inter").source(43, ArrowSource.TUIA.type, "4096", 10);
        startSdk();

        FrameLayout floatContainer = new FrameLayout(activity);
        content.addView(floatContainer);
        FloatAd wall = new FloatAd(activity, slot("3006"));
        wall.setListener(recorder());
        wall.load(activity, floatContainer);
        NativeAd nativeAd = new NativeAd(activity, slot("3007"));
        nativeAd.setListener(recorder());
        nativeAd.load(activity);
        InterstitialAd2 interstitial = new InterstitialAd2(activity, slot("3008"));
        interstitial.setListener(recorder());
        interstitial.load(activity);
        await(() -> calls.containsAll(List.of("impression tuia 3006", "loaded tuia 3007", "loaded tuia 3008")));

        floatContainer.getChildAt(0).performClick();
        nativeAd.show();
        interstitial.show(activity);
        // Holds the activity's content FrameLayout plus what the shown interstitial added, hence
        // two children.
        ViewGroup screen = activity.findViewById(android.R.id.content);
        assertEquals(2, screen.getChildCount());
        // The back key is consumed by the interstitial, which takes its view off the screen,
        // leaving only the content frame.
        assertTrue(interstitial.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, screen.getChildCount());
        assertEquals(List.of("loaded", "show", "impression", "start", "click"), eventsOf("tuia 3006"));
        assertEquals(List.of("loaded", "rendered", "impression", "show"), eventsOf("tuia 3007"));
        // For this Tuia interstitial "closed" is recorded before "complete".
        assertEquals(List.of("loaded", "show", "impression", "closed", "complete"), eventsOf("tuia 3008"));
    }

    @Test
    public void tuiaTakesTheManifestAppKeyWhenTheServerSendsNone() {
        TuiaAdAdapter adapter = new TuiaAdAdapter(ArrowSource.TUIA);
        // The config carries an empty app key; the assertion expects the adapter to end up with a
        // different, fixed key.
        adapter.initSDK(RuntimeEnvironment.getApplication(), new AdConfig.Builder().setAppId("tuia-app").setAppKey("").build());
        assertEquals("tuia-app-key-0000", adapter.appKey);
    }

    /** The events of one network's ads for one placement, e.g. "tuia 3006". */
    private List<String> eventsOf(String ad) {
        // Matching on " " + ad keeps the network and placement whole, so "loaded tuia 3006" yields
        // "loaded", and an error shows up as e.g. "error" plus its code.
        return calls.stream().filter(call -> call.endsWith(" " + ad)).map(call -> call.split(" ")[0]).collect(Collectors.toList());
    }

    private static ArrowAdSlot slot(String placementId) {
        // Every slot in these tests uses the same 320 by 480 size; only the placement id differs.
        return new ArrowAdSlot.Builder().setCodeId(placementId).setSize(320, 480).build();
    }

    /** Records "event network placement". */
    private Recorder recorder() {
        // A fresh recorder per slot, but all of them write into the one calls list.
        return new Recorder() {
            private void add(String event, AdInfo info) {
                // The network name comes from the AdInfo's source, which the assertions expect in
                // lower case, e.g. "loaded pangolin 3001".
                calls.add(event + " " + info.source.name + " " + info.placementId);
            }

            @Override public void onAdLoaded(AdInfo info) { add("loaded", info); }
            // The error code is glued onto the word, so any error appears as an unexpected event
            // in an eventsOf result and fails its list comparison.
            @Override public void onError(AdInfo info, AdError2 error) { add("error" + error.code, info); }
            @Override public void onAdError(AdInfo info, AdError2 error) { add("adError" + error.code, info); }
            @Override public void onShow(AdInfo info) { add("show", info); }
            @Override public void onImpression(AdInfo info) { add("impression", info); }
            @Override public void onClick(AdInfo info) { add("click", info); }
            @Override public void onStart(AdInfo info) { add("start", info); }
            @Override public void onReward(AdInfo info, AdEvent event) { add("reward", info); }
            @Override public void onVideoComplete(AdInfo info) { add("complete", info); }
            @Override public void onAdClosed(AdInfo info) { add("closed", info); }
            @Override public void onRenderSuccess(AdInfo info, RenderInfo render) { add("rendered", info); }
        };
    }

    /** Hears every event of every slot. */
    private interface Recorder extends RewardListener, NativeListener2, AdLoadCallback, BannerAdCallback, ButtonListener, WallListener {
        /**
         * Redeclaring onStart abstractly leaves one onStart that the anonymous recorder must
         * implement, whatever the super-interfaces declare for it.
         */
        @Override
        void onStart(AdInfo info);
    }
}
