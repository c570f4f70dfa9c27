package com.zalnezo.ads.topon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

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

import ad.event.AdInstance;
import ad.event.AdPlayCallback;
import app.ad.base.common.lifecycle.ActivityTracker;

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
        PlacementSetting.put("topon-rv-1", new PlacementSetting("3401", 100018, BxmRewardVideoAdapter.class.getName(), params));
        // The ad stack keeps its state in statics; it starts afresh in this app, as TheApplication starts it.
        AdsControllerImp.INSTANCE = null;
        AdsHelper.mInstance = null;
        ActivityTracker.getInstance().callbacks.clear();
        ArrowSDK.init(RuntimeEnvironment.getApplication());
        AdsHelper helper = AdsHelper.getInstance();
        helper.setADMessageCallback(recorder());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        helper.loadRewardedVideo(activity, "ad_topon");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(helper.isRewardedVideoReady(activity, "ad_topon"));
        helper.loadRewardedVideo(activity, "ad_topon");
        assertEquals(List.of("ready ad_topon topon", "ready ad_topon topon"), events);

        events.clear();
        helper.showRewardedVideo(activity, "ad_topon");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("shown ad_topon bianxianmao", "opened ad_topon bianxianmao", "playended ad_topon bianxianmao",
                "rewared ad_topon bianxianmao", "closed ad_topon bianxianmao"), events);
        assertFalse(helper.isRewardedVideoReady(activity, "ad_topon"));
    }

    private AdPlayCallback recorder() {
        return new AdPlayCallback() {
            private void add(String event, AdInstance ad) {
                events.add(event + " " + ad.adId + " " + ad.fallbackSource);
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
