/*
 * Drives TopOnAdManager through the ad core's entry points for rewarded video, interstitial,
 * float, native and splash. Every AdResultListener call is recorded as a string, so each test can
 * assert the exact event order. setUp gets the manager from AdManagerRegistry, initialises it with
 * TopOn keys, and registers one PlacementSetting per placement backed by a Bianxianmao adapter.
 * Events before a network fills the ad carry topon as fallbackSource, and later ones carry
 * bianxianmao. Loads and shows finish on the main looper, so tests idle it, or advance it by a
 * duration where a timer ends the ad.
 */
package com.zalnezo.ads.topon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATSDK;
import com.anythink.core.strategy.PlacementSetting;
import com.anythink.nativead.api.ATNativeAdView;
import com.lanvadex.custom.network.bianxianmao.BxmBannerAdapter;
import com.lanvadex.custom.network.bianxianmao.BxmInterstitialAdapter;
import com.lanvadex.custom.network.bianxianmao.BxmNativeAdapter;
import com.lanvadex.custom.network.bianxianmao.BxmRewardVideoAdapter;
import com.lanvadex.custom.network.bianxianmao.BxmSplashAdapter;
import com.zalnezo.ads.rest.AdNetwork;
import com.zalnezo.ads.rest.AdUnit;
import com.zalnezo.base.ads.AdType;
import com.zalnezo.base.ads.AdsSource;
import com.zalnezo.base.common.lifecycle.LifeCycleState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.event.AdBaseHandler;
import ad.event.AdInstance;
import ads.listener.AdProvider;
import ads.listener.AdResultListener;
import ads.listener.SplashAdView;
import ads.mix.MixLoader;
import ads.mix.ShowCallback;
import app.ad.base.common.lifecycle.LifeCycleEvent;
import app.ad.manager.AdManagerRegistry;
import common.util.LocalStore;

/**
 * TopOnAdManager as the ad core drives it (AdManagerRegistry, MixLoader, the splash view), on the
 * AnyThink stand-in, whose placements are filled by the Bianxianmao custom adapters.
 */
@RunWith(RobolectricTestRunner.class)
public class TopOnAdManagerTest {
    /** Every common-listener call: "method adId fallbackSource". */
    private final List<String> calls = new ArrayList<>();
    /**
     * Holds the AdInstance of each recorded call, or null, at the same index as calls, so a test
     * can find the ad behind a given event.
     */
    private final List<AdInstance> ads = new ArrayList<>();
    private AdResultListener recorder;
    private TopOnAdManager manager;
    private Activity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime = System.currentTimeMillis();
        LocalStore.init(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A dynamic proxy implements every AdResultListener method at once, so the recorder needs
        // no override list that has to follow the interface.
        recorder = (AdResultListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{AdResultListener.class},
                (proxy, method, args) -> {
                    // Object methods reach the handler too; they are answered directly with
                    // identity equals, a constant hash and a fixed name, and are not recorded, so
                    // the listener works in collections.
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "recorder";
                    }
                    // A call whose first argument is not an AdInstance, such as onAllLoadFailed,
                    // is recorded by name only.
                    AdInstance ad = args != null && args[0] instanceof AdInstance ? (AdInstance) args[0] : null;
                    calls.add(method.getName() + (ad == null ? "" : " " + ad.adId + " " + ad.fallbackSource));
                    ads.add(ad);
                    return null;
                });
        manager = (TopOnAdManager) AdManagerRegistry.getManager(AdsSource.SOURCE_TOPON);
        AdNetwork network = new AdNetwork();
        network.source = "topon";
        manager.init(app, network);
        manager.initSDK(app, "a60f1", "topon-key", Collections.emptyList());
        manager.setCommonListener(recorder);
        place("p_rv", "3301", BxmRewardVideoAdapter.class, "bxm-rv-1", null);
        place("p_inter", "3302", BxmInterstitialAdapter.class, "bxm-inter-1", null);
        // Only the float placement gets the type parameter, here "1".
        place("p_float", "3303", BxmBannerAdapter.class, "bxm-float-1", "1");
        place("p_native", "3304", BxmNativeAdapter.class, "bxm-native-1", null);
        place("p_splash", "3305", BxmSplashAdapter.class, "bxm-splash-1", null);
    }

    @Test
    public void initHandsTopOnItsKeysTheChannelAndTheCustomMap() {
        // ATSDK's fields are read back directly: init must hand over the keys given in setUp,
        // together with a channel and a custom map.
        assertEquals("a60f1", ATSDK.appId);
        assertEquals("topon-key", ATSDK.appKey);
        assertEquals("standin", ATSDK.channel);
        assertEquals("standin", ATSDK.customMap.get("arrow_channel"));
        assertEquals("release", ATSDK.customMap.get("arrow_mode"));
        assertEquals(0, ATSDK.customMap.get("arrow_day_xx"));
    }

    @Test
    public void rewardedVideoEventsNameTheNetworkThatFilledIt() {
        AdUnit unit = unit("ad_common", "p_rv", AdType.REWARDVIDEO, 1);
        loadRound(unit);
        // onAdRequest and onAdRequestOK name topon because no network has filled the ad yet;
        // onAdReady comes between them.
        assertEquals(Arrays.asList("onAdRequest ad_common topon", "onAdReady ad_common topon", "onAdRequestOK ad_common topon"), calls);

        calls.clear();
        List<String> shown = new ArrayList<>();
        manager.showRewardedVideo(activity, unit, showCallback(shown));
        idle();
        assertEquals(Collections.singletonList("success"), shown);
        // From onAdShow on, the events carry the network that filled the ad, while onShowCall
        // still names topon.
        assertEquals(Arrays.asList("onShowCall ad_common topon", "onAdShow ad_common bianxianmao", "onAdStart ad_common bianxianmao",
                "onShowSuccessEvent ad_common bianxianmao", "onAdEnd ad_common bianxianmao", "onAdReward ad_common bianxianmao",
                "onRewardVideoComplete ad_common bianxianmao", "onAdClose ad_common bianxianmao"), calls);
        // ads and calls share indexes, so this picks the ad passed to onAdReward.
        AdInstance rewarded = ads.get(calls.indexOf("onAdReward ad_common bianxianmao"));
        assertTrue(rewarded.consumed);
        assertEquals("bxm-rv-1", rewarded.placement);
        assertEquals("3301", rewarded.extras.get("adsource_id"));
        // The adsource id of the rewarded video just shown is stored in LocalStore under this key.
        assertEquals("3301", LocalStore.getInstance().getString("latest_showed_rv_adsource_id", ""));
        // Showing uses up the cached ad, so none is available until the next load.
        assertFalse(manager.isRewardedVideoAvailable(activity, unit));
    }

    @Test
    public void interstitialShowsIsClickedAndCloses() {
        AdUnit unit = unit("ad_common", "p_inter", AdType.INTERSTITIAL, 0);
        loadRound(unit);
        assertTrue(manager.isInterstitialReady(activity, unit));
        calls.clear();
        manager.showInterstitial(activity, unit, showCallback(new ArrayList<>()));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The last child added to the content view is taken as the interstitial, and a click on it
        // must report onAdClick.
        content.getChildAt(content.getChildCount() - 1).performClick();
        // Six seconds on the main looper are enough for the close event to arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(Arrays.asList("onShowCall ad_common topon", "onAdShow ad_common bianxianmao", "onShowSuccessEvent ad_common bianxianmao",
                "onAdClick ad_common bianxianmao", "onAdClose ad_common bianxianmao"), calls);
    }

    @Test
    public void floatShowsInItsBoundsAndItsTapIsAnEntryClick() {
        AdUnit unit = unit("ad_float", "p_float", AdType.FLOAT, 0);
        // The four numbers are left, right, top and bottom: 100, 300, 200, 400 give a left margin
        // of 100, a top margin of 200 and a size of 200 by 200.
        manager.showFloat(activity, unit, "home", 100, 300, 200, 400);
        idle();
        // The view is found by the id the manager assigns to this unit and tag; removeFloat uses
        // the same pair.
        View banner = ((ViewGroup) activity.findViewById(android.R.id.content)).findViewById(manager.getViewId(unit, "home"));
        FrameLayout.LayoutParams bounds = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(Arrays.asList(100, 200, 200, 200), Arrays.asList(bounds.leftMargin, bounds.topMargin, bounds.width, bounds.height));
        // Unlike the other formats, showFloat loads on demand, so the request events follow
        // onShowCall.
        assertEquals(Arrays.asList("onShowCall ad_float topon", "onAdRequest ad_float topon", "onAdRequestOK ad_float topon",
                "onAdShow ad_float bianxianmao", "onShowSuccessEvent ad_float bianxianmao"), calls);

        calls.clear();
        // The tappable icon sits two levels below the banner's root view.
        View icon = ((ViewGroup) ((ViewGroup) banner).getChildAt(0)).getChildAt(0);
        icon.performClick();
        // One tap yields both the generic click and the float's entry click.
        assertEquals(Arrays.asList("onAdClick ad_float bianxianmao", "onFloatEnterClick ad_float bianxianmao"), calls);

        manager.removeFloat(activity, unit, "home");
        assertEquals(null, activity.findViewById(manager.getViewId(unit, "home")));
    }

    @Test
    public void nativeRendersInTheCallersContainerAndReportsItsImpressionClickAndClose() {
        AdUnit unit = unit("ad_native", "p_native", AdType.NATIVE, 0);
        // MixLoader loads the native unit under the tag feed, within the bounds 0, 0, 600, 300.
        MixLoader loader = new MixLoader(recorder);
        loader.addUnitWithTag(unit, "feed", manager);
        loader.loadAllInBounds(activity, 0, 0, 600, 300);
        idle();
        assertTrue(manager.isNativeReady(activity, unit, "feed"));

        calls.clear();
        // A container owned by the caller; showNative must place the ATNativeAdView in it as its
        // first child.
        FrameLayout container = new FrameLayout(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container);
        manager.showNative(activity, container, unit, "feed", showCallback(new ArrayList<>()));
        idle();
        ATNativeAdView adView = (ATNativeAdView) container.getChildAt(0);
        View express = ((ViewGroup) adView.getChildAt(0)).getChildAt(0);
        // The click is reported as onAdClick, and the long click that follows is what produces
        // onAdClose here.
        express.performClick();
        express.performLongClick();
        assertEquals(Arrays.asList("onShowCall ad_native topon", "onAdShow ad_native bianxianmao",
                "onShowSuccessEvent ad_native bianxianmao", "onAdClick ad_native bianxianmao", "onAdClose ad_native bianxianmao"), calls);
        // After it is shown, the native ad is no longer ready under the same tag.
        assertFalse(manager.isNativeReady(activity, unit, "feed"));
    }

    @Test
    public void splashShowsAndItsDismissEndsTheSplashWait() {
        AdUnit unit = unit("ad_splash", "p_splash", AdType.SPLASH, 0);
        // The provider from createSplash is loaded and shown by SplashAdView, whose listener
        // reports the end of the splash wait.
        AdProvider provider = manager.createSplash(activity, unit);
        List<String> done = new ArrayList<>();
        new SplashAdView(activity, Collections.singletonList(provider), recorder).bindAd(new AdBaseHandler.AdActionListener() {
            @Override
            public void onAdError(AdInstance ad, String errMsg) {
                done.add("error " + errMsg);
            }

            @Override
            public void onAdPass(AdInstance ad) {
                done.add("done " + ad.fallbackSource);
            }
        });
        idle();
        assertTrue(provider.isReady());
        assertEquals(View.VISIBLE, provider.getContainer().getVisibility());
        // The splash is visible, and the wait has not ended yet.
        assertTrue(done.isEmpty());

        // Five more seconds on the looper end the splash, and onAdPass names the network that
        // filled it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Collections.singletonList("done bianxianmao"), done);
        assertTrue(calls.contains("onAdShow ad_splash bianxianmao"));
    }

    @Test
    public void aPlacementTopOnCannotFillFailsTheRoundWithTheErrorDetails() {
        // p_none has no PlacementSetting, so no adapter can fill it.
        AdUnit unit = unit("ad_common", "p_none", AdType.REWARDVIDEO, 1);
        loadRound(unit);
        assertEquals(Arrays.asList("onAdRequest ad_common topon", "onAllLoadFailed", "onAdRequestFailed ad_common topon"), calls);
        // Index 2 is the ad passed to onAdRequestFailed (0 is the request and 1 is onAllLoadFailed
        // with no ad), and its extras carry the error code.
        assertEquals("4001", ads.get(2).extras.get("code"));
        assertFalse(manager.isRewardedVideoAvailable(activity, unit));
    }

    @Test
    public void aDestroyedActivityLeavesNoCachedAd() {
        AdUnit unit = unit("ad_common", "p_rv", AdType.REWARDVIDEO, 1);
        loadRound(unit);
        // A DESTROYED lifecycle event for the activity drops the cached rewarded video.
        manager.onLifeCycleChange(new LifeCycleEvent(LifeCycleState.DESTROYED, activity, null));
        assertFalse(manager.isRewardedVideoAvailable(activity, unit));
    }

    /**
     * Runs one load round through MixLoader, as the ad core runs it, and idles the looper so the
     * callbacks have arrived by the time it returns.
     */
    private void loadRound(AdUnit unit) {
        MixLoader loader = new MixLoader(recorder);
        loader.addUnit(unit, manager);
        loader.loadAll(activity);
        idle();
    }

    private static ShowCallback showCallback(List<String> shown) {
        return new ShowCallback() {
            @Override
            public void onShowSuccess(AdInstance ad, String msg) {
                shown.add("success");
            }

            @Override
            public void onShowFailed(AdInstance ad, String msg, String errMsg) {
                shown.add("failed " + errMsg);
            }
        };
    }

    private static AdUnit unit(String name, String unitId, AdType type, int isVideo) {
        AdUnit unit = new AdUnit();
        unit.name = name;
        unit.unit_id = unitId;
        unit.type = type.getType();
        unit.is_video = isVideo;
        unit.source = "topon";
        return unit;
    }

    /** TopOn's dashboard: the placement is filled by one Bianxianmao ad source (firm id 100018). */
    private static void place(String placementId, String adsourceId, Class<?> adapter, String bxmUnitId, String type) {
        // Bianxianmao app and unit ids, plus the optional type that only the float placement
        // passes.
        Map<String, Object> params = new HashMap<>();
        params.put("app_id", "bxm-app-1");
        params.put("unit_id", bxmUnitId);
        if (type != null) {
            params.put("type", type);
        }
        PlacementSetting.put(placementId, new PlacementSetting(adsourceId, 100018, adapter.getName(), params));
    }

    /**
     * Runs the tasks already due on the main looper; delayed tasks wait for idleFor.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
