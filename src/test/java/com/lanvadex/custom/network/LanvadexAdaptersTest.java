/*
 * Runs each custom network adapter end to end under Robolectric. setUp registers one placement per
 * adapter in PlacementSetting, giving the ad source id, network firm id, adapter class name and
 * params. Each test builds the ad object for its placement, loads or shows it, and compares the
 * listener calls it recorded with an exact expected list. record wraps any listener interface in a
 * proxy that writes each call into events as a short string. BravonorServer runs once for the
 * whole class on port 18082.
 */
package com.lanvadex.custom.network;

import static app.ad.AdSdkTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.strategy.PlacementSetting;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.lanvadex.custom.network.bianxianmao.BxmBannerAdapter;
import com.lanvadex.custom.network.bravonor.BravoNorATInterstitialAdapter;
import com.lanvadex.custom.network.bravonor.BravoNorATNativeAdapter;
import com.lanvadex.custom.network.bravonor.BravoNorATRewardVideoAdapter;
import com.lanvadex.custom.network.bravonor.BravoNorATSplashAdapter;
import com.lanvadex.custom.network.tuia.TuiaATBannerAdapter;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads.topon.view.NativeMediaRenderer;
import app.analytics.AppUtils;
import standin.bravonor.BravonorServer;

/**
 * The custom network adapters as TopOn runs them: the AnyThink stand-in creates each by class
 * name from the placement's ad source, loads it with the source's serverExtra and shows it; the
 * adapter's network is the bravonor SDK (against the bravonor server stand-in), Tuia or
 * Bianxianmao.
 */
@RunWith(RobolectricTestRunner.class)
public class LanvadexAdaptersTest {
    /** What TopOn's listeners heard: the method, then the network placement or the network's error. */
    private final List<String> events = new ArrayList<>();
    /**
     * Rebuilt in setUp before every test, and JUnit makes a new instance per test, so views and
     * events never carry over from one test to the next.
     */
    private Activity activity;
    /**
     * The activity's content view; it hosts the splash, the native view and every banner.
     */
    private FrameLayout container;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once before any test; the BravoNor adapters and the later check on
        // BravonorServer.received() both rely on this port.
        BravonorServer.start(18082);
    }

    @AfterClass
    public static void stopServer() {
        // Runs after the last test of the class, so every test shares the one server and its
        // received log.
        BravonorServer.stop();
    }

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the views added to it
        // can lay out and take touches.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        // Every placement is registered before each test, whether or not that test uses it. The
        // fifth argument becomes unit_id, which later comes back as the network placement id in
        // ATAdInfo: b_splash's 9100 is what appears in "onAdShow 9100".
        place("b_splash", "4101", 100017, BravoNorATSplashAdapter.class, "9100", null);
        place("b_inter", "4102", 100017, BravoNorATInterstitialAdapter.class, "9200", null);
        place("b_rv", "4103", 100017, BravoNorATRewardVideoAdapter.class, "9300", null);
        place("b_native", "4104", 100017, BravoNorATNativeAdapter.class, "9500", null);
        // The two TuiaATBannerAdapter placements differ only in type, "1" here and "2" for
        // t_button; a later test expects the type "2" load to fail.
        place("t_float", "4201", 100021, TuiaATBannerAdapter.class, "1024", "1");
        place("t_button", "4202", 100021, TuiaATBannerAdapter.class, "1024", "2");
        place("x_button", "4301", 100018, BxmBannerAdapter.class, "bxm-button-1", "2");
    }

    @Test
    public void bravonorSplashShowsInTheContainerAndIsDismissed() {
        // Nothing calls load or show; constructing the splash with its container and listener is
        // expected to load it and show it in container.
        new ATSplashAd(activity, container, "b_splash", record(ATSplashAdListener.class));
        await(() -> events.contains("onAdShow 9100"));
        // Moves the main looper's clock forward six seconds and runs the tasks that fall due; no
        // test code dismisses the splash, so onAdDismiss can only arrive once that time has
        // passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // An exact match, so a missing, extra or duplicated callback fails. onAdLoaded has no
        // suffix because it carries no ATAdInfo or AdError argument.
        assertEquals(Arrays.asList("onAdLoaded", "onAdShow 9100", "onAdDismiss 9100"), events);
    }

    @Test
    public void bravonorInterstitialIsReadyOnceItsNetworkIsAndShows() {
        ATInterstitial ad = new ATInterstitial(activity, "b_inter");
        ad.setAdListener(record(ATInterstitialListener.class));
        // show is called only after onInterstitialAdLoaded has been heard; the close event is then
        // awaited with no user action in the test.
        ad.load();
        await(() -> events.contains("onInterstitialAdLoaded"));
        ad.show(activity);
        await(() -> events.contains("onInterstitialAdClose 9200"));
        assertEquals(Arrays.asList("onInterstitialAdLoaded", "onInterstitialAdShow 9200", "onInterstitialAdClose 9200"), events);
    }

    @Test
    public void bravonorRewardedVideoRewardsOncePlayedToTheEnd() {
        ATRewardVideoAd ad = new ATRewardVideoAd(activity, "b_rv");
        ad.setAdListener(record(ATRewardVideoListener.class));
        ad.load();
        await(() -> events.contains("onRewardedVideoAdLoaded"));
        ad.show(activity);
        await(() -> events.contains("onRewardedVideoAdClosed 9300"));
        // The reward must come after play end and before close, and only once; a reward at any
        // other point breaks the exact comparison.
        assertEquals(Arrays.asList("onRewardedVideoAdLoaded", "onRewardedVideoAdPlayStart 9300", "onRewardedVideoAdPlayEnd 9300",
                "onReward 9300", "onRewardedVideoAdClosed 9300"), events);
    }

    @Test
    public void bravonorNativeRendersItsTemplateAndReportsImpressionAndTouch() {
        // The native loader reports to one recorded listener, and the ad's event listener is
        // attached later; both write into the same events list, so their order is asserted
        // together.
        ATNative loader = new ATNative(activity, "b_native", record(ATNativeNetworkListener.class));
        loader.makeAdRequest();
        await(() -> events.contains("onNativeAdLoaded"));
        NativeAd ad = loader.getNativeAd();
        ATNativeAdView view = new ATNativeAdView(activity);
        container.addView(view);
        ad.setNativeEventListener(record(ATNativeEventListener.class));
        // renderAdView is given null for the renderer's argument; after render and prepare the
        // impression is expected with no further step, which is why "onAdImpressed 9500" comes
        // before any touch.
        ad.renderAdView(view, new NativeMediaRenderer(null));
        ad.prepare(view);
        // The template sits two levels down: the native view's first child is a wrapper, and that
        // wrapper's first child takes the touches.
        View template = ((ViewGroup) view.getChildAt(0)).getChildAt(0);
        // A down and then an up at (1,1) make one tap. The click callback has to arrive at once,
        // because the assertion follows without waiting.
        template.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        template.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(Arrays.asList("onNativeAdLoaded", "onAdImpressed 9500", "onAdClicked 9500"), events);
        // The impression also reaches the server, but later, so the test waits for a received
        // request with path event, posId 9500 and type show instead of asserting it at once.
        await(() -> BravonorServer.received().stream().anyMatch(r -> "event".equals(r.get("path"))
                && "9500".equals(r.get("posId")) && "show".equals(r.get("type"))));
    }

    @Test
    public void tuiaFloatFillsTheBannerAndReportsItsExposureAndTap() {
        ATBannerView banner = banner("t_float");
        await(() -> events.contains("onBannerShow 1024"));
        // The banner's first child is the view the adapter filled; performClick alone is expected
        // to produce onBannerClicked with placement 1024.
        banner.getChildAt(0).performClick();
        assertEquals(Arrays.asList("onBannerLoaded", "onBannerShow 1024", "onBannerClicked 1024"), events);
    }

    @Test
    public void tuiaHasOnlyTheFloatAndBianxianmaoTypeTwoIsAButton() {
        // t_button is loaded first and x_button second, into the same events list; the expected
        // list has t_button's failure, with its platform message, before x_button's load and show.
        banner("t_button");
        ATBannerView button = banner("x_button");
        await(() -> events.contains("onBannerShow bxm-button-1"));
        assertEquals(Arrays.asList("onBannerFailed tuia not support banner type.", "onBannerLoaded", "onBannerShow bxm-button-1"), events);
        View icon = ((ViewGroup) button.getChildAt(0)).getChildAt(0);
        // The icon width must be 64 dp in pixels: density 1.0 gives 64, 2.0 gives 128, and the int
        // cast drops any fraction, so 1.5 gives 96.
        assertEquals((int) (64 * activity.getResources().getDisplayMetrics().density), icon.getLayoutParams().width);
    }

    @Test
    public void statsFindTheNetworkPlacementTheServerExtraNamed() {
        // The lookup is checked only after a load has completed. adsource_id 4201 must give
        // t_float's unit_id 1024, and an id no placement uses, 9999, must give an empty string.
        banner("t_float");
        await(() -> events.contains("onBannerLoaded"));
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("adsource_id", "4201");
        assertEquals("1024", AppUtils.getPlacementId(extras));
        extras.put("adsource_id", "9999");
        assertEquals("", AppUtils.getPlacementId(extras));
    }

    private ATBannerView banner(String placementId) {
        // Adds the banner to container at 300 by 300 pixels, then sets the unit and listener and
        // starts the load; it returns without waiting, so callers await the event they need.
        ATBannerView banner = new ATBannerView(activity);
        container.addView(banner, 300, 300);
        banner.setUnitId(placementId);
        banner.setBannerAdListener(record(ATBannerListener.class));
        banner.loadAd();
        return banner;
    }

    private <T> T record(Class<T> listener) {
        // One generic recorder serves every ad type, because a dynamic proxy can implement
        // whichever listener interface it is given.
        return listener.cast(Proxy.newProxyInstance(listener.getClassLoader(), new Class[]{listener}, (proxy, method, args) -> {
            // Methods declared by Object are answered here: equals compares identity, hashCode is
            // 0 and toString is "listener". If the SDK stores or compares the listener, those
            // calls never land in events.
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "listener";
            }
            StringBuilder event = new StringBuilder(method.getName());
            // args is null for a method without parameters, hence the empty array. Only ATAdInfo
            // and AdError arguments add text, so onBannerShow with an info for placement 1024
            // records "onBannerShow 1024".
            for (Object arg : args == null ? new Object[0] : args) {
                if (arg instanceof ATAdInfo) {
                    event.append(' ').append(((ATAdInfo) arg).getNetworkPlacementId());
                } else if (arg instanceof AdError) {
                    event.append(' ').append(((AdError) arg).getPlatformMSG());
                }
            }
            events.add(event.toString());
            // Every recorded method returns null; a listener method with a primitive return type
            // would throw when the proxy's null is unboxed.
            return null;
        }));
    }

    /** TopOn's dashboard: one custom network ad source fills the placement. */
    /** A TopOn dashboard entry: the placement's ad source, filled by adapter with unitId (and the view type). */
    public static void place(String placementId, String adsourceId, int networkFirmId, Class<?> adapter, String unitId, String type) {
        // Builds the params the adapter receives: app_id, unit_id and, only when type is non-null,
        // type. The BravoNor entries pass null and so carry no type key.
        Map<String, Object> params = new HashMap<>();
        params.put("app_id", "host-app-7");
        params.put("unit_id", unitId);
        if (type != null) {
            params.put("type", type);
        }
        // The adapter goes in by class name, which the SDK turns back into an instance, so the
        // adapter class must be loadable under that name at run time.
        PlacementSetting.put(placementId, new PlacementSetting(adsourceId, networkFirmId, adapter.getName(), params));
    }
}
