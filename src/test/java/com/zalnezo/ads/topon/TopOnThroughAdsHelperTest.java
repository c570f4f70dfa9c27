/*
 * Runs the TopOn source end to end through AdsHelper after ArrowSDK.init, recording AdPlayCallback
 * events as "event adId fallbackSource adType" strings. The first test registers its own
 * Bianxianmao rewarded placement. It checks that a second load of a cached ad reports ready again,
 * then checks the order of the show events. The second test starts BxmAdServer and the dashboard
 * from AppRunner, then loads and shows native, interstitial, banner and float, waiting for four
 * shown events.
 */
package com.zalnezo.ads.topon;

import static app.ad.AdSdkTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;

import com.anythink.core.strategy.PlacementSetting;
import com.lanvadex.custom.network.bianxianmao.BxmRewardVideoAdapter;
import com.zalnezo.ads.AdsControllerImp;
import com.zalnezo.helper.ArrowSDK;
import com.zalnezo.helper.ads.AdsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import ad.event.AdInstance;
import ad.event.AdPlayCallback;
import app.ad.base.common.lifecycle.ActivityTracker;
import standin.bxm.BxmAdServer;
import start.AppRunner;

/**
 * The ads_config unit on the TopOn source (ad_topon), served through AdsHelper as the app asks for
 * an Arrow unit; TopOn's dashboard has Bianxianmao fill its placement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TopOnThroughAdsHelperTest {
    private final List<String> events = new ArrayList<>();

    @Test
    public void aTopOnRewardedUnitIsReadyAgainWhenCachedShowsAndRewards() {
        Map<String, Object> params = new HashMap<>();
        params.put("app_id", "bxm-app-1");
        params.put("unit_id", "bxm-rv-2");
        // topon-rv-1 is filled by adsource 3401 through the Bianxianmao rewarded adapter.
        PlacementSetting.put("topon-rv-1", new PlacementSetting("3401", 100018, BxmRewardVideoAdapter.class.getName(), params));
        AdsHelper helper = startAds();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        helper.loadRewardedVideo(activity, "ad_topon");
        // Idling the looper lets the first load complete before readiness is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(helper.isRewardedVideoReady(activity, "ad_topon"));
        // The ad is already cached, so this second load reports ready again at once, with no
        // idling in between.
        helper.loadRewardedVideo(activity, "ad_topon");
        assertEquals(List.of("ready ad_topon topon REWARDVIDEO", "ready ad_topon topon REWARDVIDEO"), events);

        events.clear();
        helper.showRewardedVideo(activity, "ad_topon");
        shadowOf(Looper.getMainLooper()).idle();
        // The suffix shared by every event is stripped, so only the order of the event names is
        // compared.
        assertEquals(List.of("shown", "opened", "playended", "rewared", "closed"),
                events.stream().map(e -> e.replace(" ad_topon bianxianmao REWARDVIDEO", "")).collect(Collectors.toList()));
        // The show used up the cached ad, so none is ready until the next load.
        assertFalse(helper.isRewardedVideoReady(activity, "ad_topon"));
    }

    @Test
    public void theOtherTopOnFormatsShowThroughTheDashboardsCustomAdapters() throws Exception {
        // The finally block stops the server even when an assertion fails, so the port is not left
        // bound for later tests.
        BxmAdServer.start(18084);
        try {
            AppRunner.toponDashboard();
            AdsHelper helper = startAds();
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            ViewGroup content = activity.findViewById(android.R.id.content);

            // each shown as the ad test screen does it, a load and then its show
            helper.loadNative(activity, "ad_topon", "feed", 0, 1080, 0, 400);
            // These loads complete off the test thread, so await polls readiness instead of idling
            // the looper once.
            await(() -> helper.isNativeReady(activity, "ad_topon", "feed"));
            helper.showNative(activity, "ad_topon", "feed", content);
            helper.loadInterstitial(activity, "ad_topon");
            await(() -> helper.isInterstitialReady(activity, "ad_topon"));
            helper.showInterstitial(activity, "ad_topon");
            // Banner and float are shown without a separate load call.
            helper.showBanner(activity, "ad_topon");
            helper.showFloat(activity, "ad_topon", "f", content);
            // The four shows are awaited by count and compared after sorting, so the order in
            // which they finish does not matter.
            await(() -> events.stream().filter(e -> e.startsWith("shown")).count() == 4);
            assertEquals(List.of("shown ad_topon bianxianmao BANNER", "shown ad_topon bianxianmao INTERSTITIAL",
                    "shown ad_topon bianxianmao NATIVE", "shown ad_topon tuia FLOAT"), events.stream().filter(e -> e.startsWith("shown")).sorted().collect(Collectors.toList()));
        } finally {
            BxmAdServer.stop();
        }
    }

    /** The ad stack keeps its state in statics; it starts afresh in this app, as TheApplication starts it. */
    private AdsHelper startAds() {
        // Nulling the singletons and clearing the tracker's lifecycle callbacks let ArrowSDK.init
        // build a new controller and helper for this test's application.
        AdsControllerImp.INSTANCE = null;
        AdsHelper.mInstance = null;
        ActivityTracker.getInstance().callbacks.clear();
        ArrowSDK.init(RuntimeEnvironment.getApplication());
        AdsHelper helper = AdsHelper.getInstance();
        // The recorder is set before any load, so ready events are captured from the first one.
        helper.setADMessageCallback(recorder());
        return helper;
    }

    private AdPlayCallback recorder() {
        return new AdPlayCallback() {
            private void add(String event, AdInstance ad) {
                events.add(event + " " + ad.adId + " " + ad.fallbackSource + " " + ad.adType);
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
