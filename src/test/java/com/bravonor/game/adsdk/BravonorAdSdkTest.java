/*
 * Drives the ad SDK's splash, interstitial, rewarded-video, banner and draw ad classes inside a
 * Robolectric activity. It checks both the listener callbacks they fire and the requests they send
 * to a local BravonorServer on port 18082. Before each test, startSdk builds a fresh activity
 * whose content is a FrameLayout container, then creates AdCenter and gives it the app id
 * "host-app-7". The listeners record callbacks as short strings in calls, so tests compare both
 * which callbacks fired and their order. The server runs for the whole class, so received and
 * awaitReceived filter its accumulated request log by path, posId and type.
 */
package com.bravonor.game.adsdk;

import static app.ad.AdSdkTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.bravonor.game.adsdk.Interface.BannerAdListener;
import com.bravonor.game.adsdk.Interface.DrawModelListener;
import com.bravonor.game.adsdk.Interface.KjInterstitialADListener;
import com.bravonor.game.adsdk.Interface.KjSplashAdListener;
import com.bravonor.game.adsdk.Interface.RewardVideoADListener;
import com.bravonor.game.adsdk.Tools.Banner;
import com.bravonor.game.adsdk.Tools.BravonorDrawModelAd;
import com.bravonor.game.adsdk.Tools.KjInterstitialAd;
import com.bravonor.game.adsdk.Tools.KjRewardVideoAD;
import com.bravonor.game.adsdk.Tools.KjSplashAd;
import com.bravonor.game.adsdk.Utils.AppInfoHelper;
import com.bravonor.game.adsdk.bean.DrawSlot;
import com.bravonor.game.adsdk.bean.ModelAdResponse;
import com.bravonor.game.adsdk.center.AdCenter;
import com.bravonor.game.adsdk.global.KJADSize;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.bravonor.BravonorServer;

/** The bravonor ad SDK from its entry classes, against the bravonor server and Pangolin stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class BravonorAdSdkTest {
    /**
     * Every listener from the helper methods appends its callback name here, with failures as
     * "failed " plus the message. JUnit 4 makes a new instance for each test, so each test starts
     * with an empty list.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Set in startSdk for each test; container is the activity's content view, which splash ads
     * draw into and the banner test adds its view to.
     */
    private Activity activity;
    private FrameLayout container;

    @BeforeClass
    public static void startServer() throws Exception {
        // One server for the class on a fixed port, so requests from earlier tests stay in its
        // received log while later tests run.
        BravonorServer.start(18082);
    }

    @AfterClass
    public static void stopServer() {
        // Stopped once, after the last test of the class.
        BravonorServer.stop();
    }

    @Before
    public void startSdk() {
        // setup() takes the activity through create, start and resume, so the ads have a visible
        // host.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        // As the host's init does (BravoNorATInitManager): the SDK starts at AdCenter.
        AdCenter center = AdCenter.getInstance(activity);
        // onCreate comes before setAppID, in the host's order; the app id set next is the appId
        // that show events carry, as the first splash test checks.
        center.onCreate();
        center.setAppID(activity, "host-app-7");
    }

    @Test
    public void splashShowsThePangolinAdWithItsCountdownAndReportsItOnceADay() {
        // Counts the userApp reports already logged, since earlier tests may have sent some, so
        // the test can check that this splash adds exactly one.
        long userReports = received("userApp", null, null).size();
        new KjSplashAd(activity, "9100", container, splashListener());
        await(() -> calls.contains("show"));
        // The show event for position 9100 carries Pangolin zone 887100100 and the app id given in
        // startSdk.
        Map<String, String> show = awaitReceived("event", "9100", "show");
        assertEquals("887100100", show.get("adZoneId"));
        assertEquals("host-app-7", show.get("appId"));
        await(() -> received("userApp", null, null).size() == userReports + 1);

        // The main looper is paused in Robolectric; advancing it six seconds lets the splash
        // countdown run out, after which the only callbacks must be show then dismiss.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(Arrays.asList("show", "dismiss"), calls);
    }

    @Test
    public void splashMovesToTheSpareNetworkWhenTheFirstFails() {
        // For position 9101 the first network (source "tt") fails and is logged as an exception,
        // and the show then comes from spare zone 887100102.
        new KjSplashAd(activity, "9101", container, splashListener());
        await(() -> calls.contains("show"));
        assertEquals("tt", awaitReceived("exception", "9101", "exception").get("source"));
        assertEquals("887100102", awaitReceived("event", "9101", "show").get("adZoneId"));
    }

    @Test
    public void splashShowsTheCachedBaiduAdWithItsSkipButtonWhenTheSwitchFails() {
        // Stores a cached Baidu splash zone id; when the switch request for 9199 fails, the show
        // event carries this id.
        AppInfoHelper.setString(activity, "bravonor_baidu_adZoneId_splash", "baidu-splash-1");
        KjSplashAd splash = new KjSplashAd(activity, "9199", container, splashListener());
        await(() -> calls.contains("show"));
        // The Baidu path puts the SDK's own skip button into the ad container.
        assertEquals(splash.adContainer, splash.skipView.getParent());
        assertEquals("baidu-splash-1", awaitReceived("event", "9199", "show").get("adZoneId"));
    }

    @Test
    public void splashAndInterstitialAskForNothingMoreOnceTheirLastNetworkFails() {
        // Pangolin, their only network, fails for both: no spare is tried after it.
        KjSplashAd splash = new KjSplashAd(activity, "9102", container, splashListener());
        KjInterstitialAd interstitial = new KjInterstitialAd(activity, "9202", 600, 400, 1, interstitialListener());
        interstitial.loadAd();
        // Both ads fail, which gives exactly two callbacks, each a "failed" one. retryIndex and
        // retryCount are left at 1, so no further network was tried after the single failure.
        await(() -> calls.size() == 2);
        assertTrue(calls.stream().allMatch(call -> call.startsWith("failed ")));
        assertEquals(1, splash.retryIndex);
        assertEquals(1, interstitial.retryCount);
    }

    @Test
    public void interstitialLoadsByTheSwitchReportsReadyAndShows() {
        KjInterstitialAd ad = new KjInterstitialAd(activity, "9200", 600, 400, 1, interstitialListener());
        ad.loadAd();
        // ready is already true once onReady has fired, before showAd is called.
        await(() -> calls.contains("ready"));
        assertTrue(ad.ready);

        ad.showAd();
        await(() -> calls.contains("dismiss"));
        // The interstitial fires no click, and dismiss fires only once the ad is shown; its show
        // event is typed "inScreen".
        assertEquals(Arrays.asList("ready", "show", "dismiss"), calls);
        assertEquals("inScreen", awaitReceived("event", "9200", "show").get("adType"));
    }

    @Test
    public void rewardedVideoLoadsShowsAndPlaysToTheEnd() {
        KjRewardVideoAD ad = new KjRewardVideoAD(activity, "9300", "", 1, rewardListener());
        ad.load();
        await(() -> calls.contains("cached"));
        ad.show();
        await(() -> calls.contains("close"));
        // The full order of rewarded callbacks for a video that plays to its end without a click.
        assertEquals(Arrays.asList("loaded", "cached", "show", "complete", "close"), calls);
        assertEquals("887100300", awaitReceived("event", "9300", "show").get("adZoneId"));
    }

    @Test
    public void rewardedVideoRetriesTheCachedPangolinIdWhenTheSwitchFails() {
        // A successful load of 9300 first leaves its Pangolin id cached for the later 9399 load to
        // fall back on.
        new KjRewardVideoAD(activity, "9300", "", 1, rewardListener()).load();
        await(() -> calls.contains("cached"));
        // Cleared so the assertions below see only the second ad's callbacks.
        calls.clear();

        KjRewardVideoAD ad = new KjRewardVideoAD(activity, "9399", "", 1, rewardListener());
        ad.load();
        await(() -> calls.contains("cached"));
        // The switch request for 9399 fails with a 404, yet the ad still caches and plays to
        // completion from the cached id.
        assertTrue(awaitReceived("exception", "9399", "exception").get("msg").contains("404"));
        ad.show();
        await(() -> calls.contains("close"));
        assertTrue(calls.contains("complete"));
    }

    @Test
    public void bannerHandsThePangolinViewToTheHostAndReportsItsShow() {
        // The host adds the delivered view to the container itself; the show callback and event
        // follow, with source "tt".
        new Banner(activity, "9400", 1, new BannerAdListener() {
            @Override public void AdView(View view) { calls.add("view"); container.addView(view); }
            @Override public void onFailed(String message) { calls.add("failed " + message); }
            @Override public void onAdShow() { calls.add("show"); }
            @Override public void onAdClick() { calls.add("click"); }
        });
        await(() -> calls.contains("show"));
        assertEquals(Arrays.asList("view", "show"), calls);
        assertEquals("tt", awaitReceived("event", "9400", "show").get("adSource"));
    }

    @Test
    public void ownBannerLoadsWhenItsWindowHasFocusAndNothingCoversIt() throws InterruptedException {
        // A separate controller is built so the test can send windowFocusChanged. Its listener
        // adds the 480x120 banner and then a 480x800 view on top of it.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        FrameLayout content = new FrameLayout(controller.get());
        controller.get().setContentView(content);
        View cover = new View(controller.get());
        new Banner(controller.get(), "9401", 1, new BannerAdListener() {
            @Override public void AdView(View view) { content.addView(view, 480, 120); content.addView(cover, 480, 800); }
            @Override public void onFailed(String message) { calls.add("failed " + message); }
            @Override public void onAdShow() { calls.add("show"); }
            @Override public void onAdClick() { calls.add("click"); }
        });
        // Waits until both the banner and the covering view have been added.
        await(() -> content.getChildCount() == 2);
        // While a later view covers it, it waits: a request sent would reach the server within half a second.
        controller.windowFocusChanged(true);
        // With focus given and the cover still in place, five seconds of looper time and half a
        // second of real time pass, and still no "ad" request for 9401 arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Thread.sleep(500);
        assertTrue(received("ad", "9401", null).isEmpty());

        // Removing the cover and running two more seconds lets the banner load, which sends an
        // "ad" request typed "banner".
        content.removeView(cover);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("banner", awaitReceived("ad", "9401", null).get("adType"));
    }

    @Test
    public void drawAdsComeFromPangolinAndReportTheirImpression() {
        List<ModelAdResponse> ads = new ArrayList<>();
        // Draw slot for zone 9500, with the size set in the builder.
        DrawSlot slot = new DrawSlot.Builder().setAdZoneId("9500").setKjadSize(new KJADSize(-1, -2)).build();
        new BravonorDrawModelAd(activity, slot, new DrawModelListener() {
            @Override public void reqSuccess(List<ModelAdResponse> list) { ads.addAll(list); }
            @Override public void onError(String message) { calls.add("error " + message); }
        }).loadDrawModelAd();
        await(() -> !ads.isEmpty());
        // The test attaches the first ad's view itself, then recordImpression with that container
        // sends a show event typed "NativeDraw"; calls stays empty because onError never fires.
        container.addView(ads.get(0).getView());
        ads.get(0).recordImpression(container);
        assertEquals("NativeDraw", awaitReceived("event", "9500", "show").get("adType"));
        assertTrue(calls.isEmpty());
    }

    private KjSplashAdListener splashListener() {
        return new KjSplashAdListener() {
            @Override public void onAdDismiss() { calls.add("dismiss"); }
            @Override public void onAdShow() { calls.add("show"); }
            @Override public void onAdClick() { calls.add("click"); }
            @Override public void onFailed(String message) { calls.add("failed " + message); }
        };
    }

    private KjInterstitialADListener interstitialListener() {
        return new KjInterstitialADListener() {
            @Override public void onReady() { calls.add("ready"); }
            @Override public void onAdShow() { calls.add("show"); }
            @Override public void onAdClick() { calls.add("click"); }
            @Override public void onAdDismiss() { calls.add("dismiss"); }
            @Override public void onFailed(String message) { calls.add("failed " + message); }
        };
    }

    private RewardVideoADListener rewardListener() {
        return new RewardVideoADListener() {
            @Override public void videoAdFailed(String message) { calls.add("failed " + message); }
            @Override public void videoADShow() { calls.add("show"); }
            @Override public void videoCached() { calls.add("cached"); }
            @Override public void videoPlayComplete() { calls.add("complete"); }
            @Override public void videoLoadSuccess() { calls.add("loaded"); }
            @Override public void videoADClick() { calls.add("click"); }
            @Override public void videoAdClose() { calls.add("close"); }
        };
    }

    /**
     * Scans every request the server logged across the class and keeps server order. A null posId
     * or type matches any value, so received("userApp", null, null) counts all userApp reports.
     */
    private static List<Map<String, String>> received(String path, String posId, String type) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> request : BravonorServer.received()) {
            if (path.equals(request.get("path")) && (posId == null || posId.equals(request.get("posId")))
                    && (type == null || type.equals(request.get("type")))) {
                found.add(request);
            }
        }
        return found;
    }

    /**
     * Waits until at least one request matches, then returns the earliest match in the log, which
     * may come from an earlier test with the same path and posId.
     */
    private static Map<String, String> awaitReceived(String path, String posId, String type) {
        await(() -> !received(path, posId, type).isEmpty());
        return received(path, posId, type).get(0);
    }
}
