package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerView;
import com.anythink.banner.unitgroup.api.CustomBannerAdapter;
import com.anythink.banner.unitgroup.api.CustomBannerEventListener;
import com.anythink.core.api.ATBaseAdAdapter;
import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialEventListener;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardedVideoEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import standin.bravonor.BravonorServer;

/**
 * TopOn as host of the custom network adapters: creates one adapter of each network by class name
 * (bravonor rewarded video against the bravonor server stand-in, Bianxianmao interstitial, Tuia
 * float), loads it with the serverExtra TopOn's dashboard would send, shows it and prints what the
 * adapter tells TopOn. Run: mvn -B -o test -Dtest=TopOnHostExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class TopOnHostExample {

    /**
     * Every line carries the same prefix, so the host's events can be picked out of the test
     * output.
     */
    private static void print(String event) {
        System.out.println("[topon host] " + event);
    }

    /** Runs the main thread for a while (real time), so loads and shows come through. */
    private static void pump(int seconds) throws InterruptedException {
        // Each round advances the paused main looper by 10 ms and then sleeps 10 ms of real time,
        // so work on other threads can post back; pump(3) runs 300 rounds, giving 3 s of looper
        // time and at least 3 s of wall time.
        for (int i = 0; i < seconds * 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    private static <T extends ATBaseAdAdapter> T create(String className, Class<T> format) throws Exception {
        // The class needs a public no-argument constructor; a missing class throws
        // ClassNotFoundException, and a class of another format fails the cast with
        // ClassCastException.
        T adapter = format.cast(Class.forName(className).getDeclaredConstructor().newInstance());
        print(adapter.getNetworkName() + " " + format.getSimpleName() + ": created " + className);
        return adapter;
    }

    /**
     * Only adsource_id, app_id and unit_id are set; the map is mutable, so a caller can add keys,
     * as the float banner adds type.
     */
    private static Map<String, Object> serverExtra(String adsourceId, String appId, String unitId) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("adsource_id", adsourceId);
        extra.put("app_id", appId);
        extra.put("unit_id", unitId);
        return extra;
    }

    /**
     * The show action runs only from onAdCacheLoaded, after the placement and SDK version are
     * printed; a load error is printed and nothing is shown.
     */
    private static ATCustomLoadListener loadListener(ATBaseAdAdapter adapter, Runnable show) {
        return new ATCustomLoadListener() {
            @Override
            public void onAdCacheLoaded(CustomNativeAd... ads) {
                print(adapter.getNetworkName() + " loaded, network placement " + adapter.getNetworkPlacementId()
                        + ", SDK " + adapter.getNetworkSDKVersion());
                show.run();
            }

            @Override
            public void onAdLoadError(String code, String message) {
                print(adapter.getNetworkName() + " load failed: " + code + " " + message);
            }
        };
    }

    @Test
    public void hostsOneAdapterOfEachNetwork() throws Exception {
        BravonorServer.start(18082);
        // setup takes the activity through create, start and resume, so it can serve both as the
        // context and as the screen for the ads.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout screen = new FrameLayout(activity);
        activity.setContentView(screen);

        CustomRewardVideoAdapter reward = create("com.lanvadex.custom.network.bravonor.BravoNorATRewardVideoAdapter",
                CustomRewardVideoAdapter.class);
        // The third argument, the local extra map, is left empty.
        reward.internalLoad(activity, serverExtra("5001", "host-app-7", "9300"), new HashMap<>(), loadListener(reward,
                () -> reward.internalShow(activity, new CustomRewardedVideoEventListener() {
                    public void onRewardedVideoAdPlayStart() { print("bravonor video started"); }
                    public void onRewardedVideoAdPlayEnd() { print("bravonor video played to the end"); }
                    public void onRewardedVideoAdPlayClicked() { print("bravonor video clicked"); }
                    public void onRewardedVideoAdClosed() { print("bravonor video closed"); }
                    public void onReward() { print("bravonor reward granted"); }
                })));
        pump(3);

        CustomInterstitialAdapter interstitial = create("com.lanvadex.custom.network.bianxianmao.BxmInterstitialAdapter",
                CustomInterstitialAdapter.class);
        interstitial.internalLoad(activity, serverExtra("5002", "bxm-app-1", "bxm-inter-1"), new HashMap<>(), loadListener(interstitial,
                () -> interstitial.internalShow(activity, new CustomInterstitialEventListener() {
                    public void onInterstitialAdShow() { print("bianxianmao interstitial shown"); }
                    public void onInterstitialAdClicked() { print("bianxianmao interstitial clicked"); }
                    public void onInterstitialAdClose() { print("bianxianmao interstitial closed"); }
                })));
        pump(6);

        CustomBannerAdapter banner = create("com.lanvadex.custom.network.tuia.TuiaATBannerAdapter", CustomBannerAdapter.class);
        // The banner view is placed on screen at 200 by 200 pixels and handed to the adapter,
        // along with the impression listener, through its fields before the load rather than
        // through internalLoad's arguments.
        ATBannerView bannerView = new ATBannerView(activity);
        screen.addView(bannerView, 200, 200);
        banner.mATBannerView = bannerView;
        banner.mImpressionEventListener = new CustomBannerEventListener() {
            public void onBannerAdShow() { print("tuia float exposed"); }
            public void onBannerAdClicked() { print("tuia float tapped"); }
            public void onBannerAdClose() { print("tuia float closed"); }
        };
        Map<String, Object> floatExtra = serverExtra("5003", "tuia-app-1", "1024");
        floatExtra.put("type", "1");
        banner.internalLoad(activity, floatExtra, new HashMap<>(), loadListener(banner,
                () -> print("tuia float on screen: " + banner.getBannerView().getClass().getSimpleName())));
        pump(1);
        // After one second of pumping, the adapter's view is tapped as a user would tap it.
        banner.getBannerView().performClick();
        BravonorServer.stop();
    }
}
