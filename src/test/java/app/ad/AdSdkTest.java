/*
 * Runs the SDK end to end under Robolectric. ArrowAdServer, started once for the class on a fixed
 * port, serves the placements and sources each test declares and records every request. AdSdk.init
 * starts the SDK against that server. Slots are then loaded and shown while a Recorder logs each
 * listener event into calls as "event id". resetSdk restores the SDK's statics before each test.
 * Tests reach Room only through onWorker and wait for async work through await, which also
 * advances the main looper.
 */
package app.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalnezo.ad.adapter.gdt.GdtAdAdapter;
import com.zalnezo.ad.common.ad.ArrowAdSlot;
import com.zalnezo.ad.common.ad.ArrowSource;
import com.zalnezo.ad.common.ad.RenderInfo;
import com.zalnezo.ad.common.base.ErrorCode;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import ad.entity.AdCustomInfoEntity;
import ad.entity.AdSourceEntity;
import ad.manager.AdManager;
import ad.mediation.adapter.AdPool;
import ad.mediation.adapter.InterstitialAdWrapper;
import ad.source.AdSourceInfo;
import ad.sdk.core.api.listener.NativeListener2;
import ad.timer.TimeWindow;
import app.ad.sdk.api.listener.AdLoadCallback;
import app.ad.sdk.api.listener.BannerAdCallback;
import app.ad.sdk.api.listener.RewardListener;
import app.ad.sdk.mediation.slot.RewardAdWrapper;
import app.ad.sdk.mediation.slot.SplashAdWrapper;
import app.ad.slot.InterstitialAd2;
import app.ad.slot.NativeAd;
import app.event.upload.EventUploader;
import sdk.arrow.ad.common.model.AdError2;
import sdk.arrow.ad.common.model.AdEvent;
import sdk.arrow.ad.common.model.AdInfo;
import standin.arrow.ArrowAdServer;

/** The Arrow ad SDK from AdSdk.init and its slots, against the Arrow ad server and GDT stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {
    /**
     * The int type code that placement sources are declared with.
     */
    private static final int GDT = ArrowSource.GDT.getType();
    /**
     * Synchronized because SDK callbacks may append to it while await reads it from the test
     * thread.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private Activity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        // One server for the whole class; restartArrowSdk resets what it serves between tests.
        ArrowAdServer.start(ArrowAdServer.PORT);
    }

    @AfterClass
    public static void stopServer() {
        ArrowAdServer.stop();
    }

    @Before
    public void resetSdk() {
        restartArrowSdk();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The SDK keeps its state in statics; each test starts it afresh in its own app, on a fresh stand-in. */
    public static void restartArrowSdk() {
        // Each static goes back to its starting value so that init runs its full path again,
        // instead of returning early or reusing the previous test's database, adapters or flags.
        AdSdk.initialized = false;
        ArrowADDatabase.instance = null;
        AdManager.getInstance().segmentRequesting = false;
        AdapterRegistry.adapterInstances.clear();
        EventUploader.Holder.instance.uploading.set(false);
        // Clears the declared placements and the recorded requests, so received() sees only this
        // test's traffic.
        ArrowAdServer.reset();
    }

    /** As ArrowADManager starts it: the channel, and one network with its app id and key. */
    private void startSdk() {
        // The appId set here reaches the server as the channel, so "channel-7" comes back in the
        // first test.
        AdSdk.Config config = new AdSdk.Config().setAppId("channel-7").setDebug(true);
        config.addAdapter(new AdSourceInfo("gdt-app-1", "gdt-key-1", ArrowSource.GDT).withTag("secret"));
        AdSdk.init(RuntimeEnvironment.getApplication(), config);
    }

    private void startSdkWithAds() {
        startSdk();
        // Slots built before the placements arrive would find no sources, so every test that loads
        // ads waits here first.
        await(() -> AdManager.getInstance().hasData());
    }

    @Test
    public void startUpPostsSignedDeviceParamsFetchesPlacementsAndStartsTheAdapters() {
        ArrowAdServer.placement(1001, "inter").source(1, GDT, "gdt-pos-1", 10);
        startSdkWithAds();

        // The first post to /v1/ad/app carries the device parameters checked below.
        JsonObject params = ArrowAdServer.received("/v1/ad/app").get(0);
        assertEquals("channel-7", params.get("channel").getAsString());
        assertEquals("com.loveguessmovie.android", params.get("package_name").getAsString());
        assertEquals("android", params.get("os").getAsString());
        assertTrue(params.get("screen").getAsString().matches("\\d+x\\d+"));
        assertEquals(35, params.get("os_api_level").getAsInt());
        GdtAdAdapter gdt = (GdtAdAdapter) AdapterRegistry.getAdapter(ArrowSource.GDT);
        assertTrue(gdt.isInitComplete());
        assertEquals("gdt-app-1", gdt.config.getAppId());
        // Source 1 comes back with the ad source id it was declared with.
        List<AdSourceEntity> sources = onWorker(() -> AdManager.getInstance().getAdSources(1001));
        assertEquals("gdt-pos-1", sources.get(0).getAdSourceId());
    }

    @Test
    public void sourcesPastTheirDailyHourlyOrIntervalCapAreLeftOut() {
        ArrowAdServer.Placement placement = ArrowAdServer.placement(1003, "capped");
        // caps takes daily, hourly and interval-in-seconds limits; here -1 and 0 leave a limit
        // unused, since each source is dropped only by the one limit it sets.
        placement.source(1, GDT, "daily", 30).caps(1, -1, 0);
        placement.source(2, GDT, "hourly", 20).caps(-1, 2, 0);
        placement.source(3, GDT, "interval", 10).caps(-1, -1, 3600);
        startSdkWithAds();

        List<AdSourceEntity> sources = onWorker(() -> {
            for (long source = 1; source <= 3; source++) {
                // One show each: daily reaches its cap of 1, interval is within 3600 s of its
                // show, and hourly is at 1 of 2, so only hourly remains.
                AdManager.getInstance().recordShow("1003", source);
            }
            return AdManager.getInstance().getAdSources(1003);
        });
        assertEquals(1, sources.size());
        assertEquals("hourly", sources.get(0).getAdSourceId());
    }

    @Test
    public void customAdInfoIsFetchedOnceAndThenServedFromTheCache() {
        JsonObject info = JsonParser.parseString("{\"valid_duration\":600,\"ad_base_info\":{\"ad_title\":\"Quiz+\"},"
                + "\"ad_conversion_info\":{\"h5_url\":\"http://127.0.0.1:18081/landing\"}}").getAsJsonObject();
        // The info is served for source id 7, which is the path the last assertion counts.
        ArrowAdServer.placement(1004, "custom").source(7, ArrowSource.YIMA.getType(), "ym-1", 10).customAd(info);
        startSdkWithAds();
        AdSourceEntity entity = onWorker(() -> AdManager.getInstance().getAdSources(1004)).get(0);

        List<AdCustomInfoEntity> results = new ArrayList<>();
        AdManager.getInstance().requestAd(entity, results::add);
        await(() -> results.size() == 1);
        // Sent only after the first reply, so it can be answered from the cache and the server
        // sees a single fetch.
        AdManager.getInstance().requestAd(entity, results::add);
        await(() -> results.size() == 2);

        assertEquals("http://127.0.0.1:18081/landing", results.get(1).getAdConversionInfo().h5Url);
        assertEquals("Quiz+", results.get(1).getAdBaseInfo().adTitle);
        assertEquals(1, ArrowAdServer.received("/v1/ad/info/7").size());
    }

    @Test
    public void aPlacementWhoseFirstSourceFailsIsServedByTheSecond() {
        ArrowAdServer.Placement placement = ArrowAdServer.placement(1001, "inter");
        // An empty ad source id makes this source fail; ranked 20 against 10, it is tried first.
        placement.source(1, GDT, "", 20);
        placement.source(2, GDT, "gdt-pos-2", 10);
        startSdkWithAds();

        InterstitialAd2 slot = new InterstitialAd2(activity, slot("1001"));
        slot.setListener(recorder());
        slot.load(activity);
        await(() -> calls.contains("loaded 2"));
        assertTrue(slot.isReady());

        slot.show(activity);
        await(() -> calls.contains("closed 2"));
        // Source 1's failure never reaches the listener: the list holds only source 2's events, in
        // this order.
        assertEquals(List.of("loaded 2", "show 2", "impression 2", "closed 2"), calls);
        // Polled because the show count may be written after the close callback.
        await(() -> onWorker(() -> AdManager.getInstance().findAdRecord(2, "1001")) != null);
        assertEquals(1, onWorker(() -> AdManager.getInstance().findAdRecord(2, "1001")).getDailyShowCount());
    }

    @Test
    public void eventRowsOfRequestsLoadsAndImpressionsReachTheTrackingUrl() {
        ArrowAdServer.placement(1005, "tracked").source(9, GDT, "gdt-pos-9", 10);
        startSdkWithAds();

        InterstitialAd2 slot = new InterstitialAd2(activity, slot("1005"));
        slot.setListener(recorder());
        slot.load(activity);
        await(() -> calls.contains("loaded 9"));
        slot.show(activity);
        // request, impression, request success; rows of earlier tests' ads may come along
        await(() -> trackedActions(1005, 9).size() == 3);
        assertEquals(List.of(1, 2, 4), trackedActions(1005, 9));
    }

    @Test
    public void adsSwitchedOffByTheServerGiveAdDisable() {
        // Set before start so that the app config already carries the switch.
        ArrowAdServer.adsEnabled = false;
        ArrowAdServer.placement(1001, "inter").source(2, GDT, "gdt-pos-2", 10);
        startSdk();
        await(() -> !AdManager.getInstance().isUrlEnabled());

        InterstitialAd2 slot = new InterstitialAd2(activity, slot("1001"));
        slot.setListener(recorder());
        slot.load(activity);
        // Checked without waiting, because the disabled error arrives during load itself.
        assertEquals(List.of("error " + ErrorCode.AD_DISABLE.code), calls);
    }

    @Test
    public void aSlotWithoutPlacementOrWithoutSourcesReportsItsError() {
        ArrowAdServer.placement(1001, "inter").source(2, GDT, "gdt-pos-2", 10);
        startSdkWithAds();

        // A null placement id yields ADSLOT_ERROR; 4040 has no placement on the server, which
        // yields NOAD.
        InterstitialAd2 noPlacement = new InterstitialAd2(activity, slot(null));
        noPlacement.setListener(recorder());
        noPlacement.load(activity);
        InterstitialAd2 noSources = new InterstitialAd2(activity, slot("4040"));
        noSources.setListener(recorder());
        noSources.load(activity);
        await(() -> calls.size() == 2);
        assertEquals(List.of("error " + ErrorCode.ADSLOT_ERROR.code, "error " + ErrorCode.NOAD.code), calls);
    }

    @Test
    public void theLastSourceFailingAfterItsWindowStillReachesTheListener() {
        // One interstitial wrapper around an adapter ad whose slot has an empty code id, so the
        // platform load fails.
        InterstitialAdWrapper last = new InterstitialAdWrapper(new app.ad.gdt.InterstitialAd2(activity, slot("")), recorder());
        last.timeWindow = new TimeWindow(0, 15000);
        // A pool of one with count 1 makes this wrapper the last source.
        AdPool pool = new AdPool(List.of(last));
        pool.count = 1;
        // Set before requestAd, so the failure still reaches the listener as PLATFORM_ERROR after
        // the window.
        last.setMustResult();
        last.requestAd(activity, pool);
        await(() -> calls.size() == 1);
        assertEquals(List.of("error " + ErrorCode.PLATFORM_ERROR.code), calls);
    }

    @Test
    public void aGdtRewardedVideoLoadsShowsAndRewards() {
        ArrowAdServer.placement(1002, "reward").source(5, GDT, "gdt-rv-1", 10);
        startSdkWithAds();

        RewardAdWrapper slot = new RewardAdWrapper(activity, slot("1002"));
        slot.setListener(recorder());
        slot.load(activity);
        await(() -> calls.contains("loaded 5"));
        assertTrue(slot.isReady());

        slot.show(activity);
        await(() -> calls.contains("closed 5"));
        // A full rewarded run in order, with the reward reported before video complete.
        assertEquals(List.of("loaded 5", "show 5", "impression 5", "reward 5", "complete 5", "closed 5"), calls);
        // One show uses up the ad.
        assertFalse(slot.isReady());
    }

    @Test
    public void gdtBannerNativeAndSplashRenderIntoTheHostsViews() {
        ArrowAdServer.placement(1006, "banner").source(11, GDT, "gdt-banner", 10);
        ArrowAdServer.placement(1007, "native").source(12, GDT, "gdt-native", 10);
        ArrowAdServer.placement(1008, "splash").source(13, GDT, "gdt-splash", 10);
        startSdkWithAds();
        FrameLayout content = new FrameLayout(activity);
        activity.setContentView(content);

        ArrowBannerView banner = new ArrowBannerView(activity);
        content.addView(banner);
        banner.setSlot(slot("1006"));
        banner.setAdListener(recorder());
        banner.requestAd();
        NativeAd nativeAd = new NativeAd(activity, slot("1007"));
        nativeAd.setListener(recorder());
        nativeAd.load(activity);
        // Banner source 11 renders on load, while native source 12 only loads until show is
        // called.
        await(() -> calls.contains("rendered 11") && calls.contains("loaded 12"));
        assertEquals(1, banner.getChildCount());
        nativeAd.show();
        await(() -> calls.contains("rendered 12"));

        FrameLayout splashContainer = new FrameLayout(activity);
        content.addView(splashContainer);
        SplashAdWrapper splash = new SplashAdWrapper(activity, slot("1008"));
        splash.setListener(recorder());
        splash.show(activity, splashContainer);
        await(() -> calls.contains("impression 13"));
        assertEquals(1, splashContainer.getChildCount());
        // Advances the main looper by five seconds so that the splash's timed close runs without
        // waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(calls.contains("closed 13"));
    }

    /**
     * Collects the action of every matching row across all /v1/ad/tk uploads; rows that arrive as
     * 4, 1, 2 come back as [1, 2, 4].
     */
    private List<Integer> trackedActions(long placementId, long appAdSourceId) {
        List<Integer> actions = new ArrayList<>();
        for (JsonObject upload : ArrowAdServer.received("/v1/ad/tk")) {
            for (JsonElement element : upload.getAsJsonArray("data")) {
                JsonObject row = element.getAsJsonObject();
                if (row.get("placement_id").getAsLong() == placementId && row.get("app_ad_source_id").getAsLong() == appAdSourceId) {
                    actions.add(row.get("action").getAsInt());
                }
            }
        }
        Collections.sort(actions);
        return actions;
    }

    private static ArrowAdSlot slot(String placementId) {
        // Every slot is 320x480; a null id gives a slot without a placement.
        return new ArrowAdSlot.Builder().setCodeId(placementId).setSize(320, 480).build();
    }

    private Recorder recorder() {
        return new Recorder() {
            // Each event is recorded as its name plus the source id from AdInfo, such as "loaded
            // 2"; errors record the code instead.
            @Override public void onAdLoaded(AdInfo info) { calls.add("loaded " + info.appAdSourceId); }
            @Override public void onError(AdInfo info, AdError2 error) { calls.add("error " + error.code); }
            @Override public void onShow(AdInfo info) { calls.add("show " + info.appAdSourceId); }
            @Override public void onImpression(AdInfo info) { calls.add("impression " + info.appAdSourceId); }
            @Override public void onReward(AdInfo info, AdEvent event) { calls.add("reward " + info.appAdSourceId); }
            @Override public void onVideoComplete(AdInfo info) { calls.add("complete " + info.appAdSourceId); }
            @Override public void onAdClosed(AdInfo info) { calls.add("closed " + info.appAdSourceId); }
            @Override public void onRenderSuccess(AdInfo info, RenderInfo render) { calls.add("rendered " + info.appAdSourceId); }
        };
    }

    /** Hears every event of every slot. */
    private interface Recorder extends RewardListener, NativeListener2, AdLoadCallback, BannerAdCallback {
    }

    /** Room refuses the main thread, which is the test's. */
    private static <T> T onWorker(Callable<T> call) {
        try {
            // A fresh single thread per call; get blocks until the call ends, and any exception
            // fails the test as an AssertionError.
            return Executors.newSingleThreadExecutor().submit(call).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits up to 10 s for condition, the device's clock running with the wait (the tests share it). */
    public static void await(BooleanSupplier condition) {
        // The 10 s limit is real time, not the looper's clock.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round moves the main looper 10 ms and sleeps 10 ms so that main-thread
            // callbacks and worker threads both advance.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs what is due on the main looper once the condition holds, so follow-up callbacks
        // land before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
