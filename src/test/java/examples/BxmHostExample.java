/*
 * Loads seven kinds of BXM ad through one BxmAdNative created for a plain Activity, while a local
 * BXM ad server on port 18084 serves the ads by token. Each load's listener sets the ad's
 * interaction listener and then renders or shows the ad. Rendered views go into one vertical
 * LinearLayout through place, and every callback is printed rather than asserted, so the run
 * reports outcomes without failing on them. pump runs once after all loads and again after the
 * full-screen video screen closes, and then the server is asked for show tracking hits and
 * stopped.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bxm.sdk.ad.BxmAdNative;
import com.bxm.sdk.ad.BxmAdParam;
import com.bxm.sdk.ad.BxmAdSDK;
import com.bxm.sdk.ad.activity.BxmFullVideoAdActivity;
import com.bxm.sdk.ad.advance.banner.BxmBannerAd;
import com.bxm.sdk.ad.advance.button.BxmButtonAd;
import com.bxm.sdk.ad.advance.feed.BxmFeedAd;
import com.bxm.sdk.ad.advance.floaticon.BxmFloatIconAd;
import com.bxm.sdk.ad.advance.fullvideo.BxmFullScreenVideoAd;
import com.bxm.sdk.ad.advance.interaction.BxmInteractionAd;
import com.bxm.sdk.ad.advance.nativeexpress.BxmNativeExpressAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import standin.bxm.BxmAdServer;

/**
 * The BXM SDK as host of the tree's ad classes: asks its ad manager for an ad native, loads one
 * ad of each kind from the BXM ad server stand-in, renders each into a screen and prints what
 * happens. Run: mvn -B -o test -Dtest=BxmHostExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class BxmHostExample {

    /**
     * Set in the test before any load starts; place adds each rendered view to it.
     */
    private LinearLayout screen;

    private static void print(String event) {
        System.out.println("[bxm host] " + event);
    }

    /** Runs the main thread for a while, so loads, renders and shows come through. */
    private static void pump() throws InterruptedException {
        // 100 rounds of idling the main looper with a 10 ms sleep in between give about a second
        // of wall time, during which results posted to the main thread get run.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Both the rendered SDK views and the host-built feed card end up here, so the log names the
     * view class that each kind produced.
     */
    private void place(String kind, View view) {
        print(kind + ": rendered " + view.getClass().getSimpleName());
        screen.addView(view);
    }

    @Test
    public void hostsOneAdOfEachKind() throws Exception {
        BxmAdServer.start(18084);
        BxmAdServer.putAd("host-banner", 6, 0, false);
        BxmAdServer.putAd("host-button", 9, 0, false);
        BxmAdServer.putAd("host-float", 2, 0, false);
        BxmAdServer.putAd("host-feed", 6, 0, false);
        BxmAdServer.putAd("host-express", 6, 6, false);
        BxmAdServer.putAd("host-interaction", 6, 0, false);
        BxmAdServer.putAd("host-video", 6, 0, true);
        // The built activity is resumed, so views added to its content are laid out as they would
        // be on screen.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(screen);
        // One ad native serves all seven loads, each bound to this activity.
        BxmAdNative adNative = BxmAdSDK.getBxmAdManager().createAdNative(activity);

        adNative.loadBannerAd(param("host-banner"), new BxmAdNative.BxmBannerAdListener() {
            public void onBannerAdLoad(BxmBannerAd ad) {
                // The interaction listener is set before render so that the render's success or
                // failure has a listener to reach. onRenderSuccess is where the banner view enters
                // the screen.
                ad.setBannerInteractionListener(new BxmBannerAd.BannerAdInteractionListener() {
                    public void onAdClicked() { print("banner: clicked"); }
                    public void onAdClose() { print("banner: closed"); }
                    public void onAdShow() { print("banner: shown"); }
                    public void onRenderFail() { print("banner: render failed"); }
                    public void onRenderSuccess(View view) { place("banner", view); }
                });
                ad.render();
            }
            public void onError(int code, String message) { print("banner: error " + code + " " + message); }
        });
        adNative.loadButtonAd(param("host-button"), new BxmAdNative.BxmButtonAdListener() {
            public void onButtonAdLoad(BxmButtonAd ad) {
                ad.setButtonInteractionListener(new BxmButtonAd.ButtonAdInteractionListener() {
                    public void onActivityClosed() { print("button: page closed"); }
                    public void onAdShow() { print("button: shown"); }
                    public void onAdClicked() { print("button: clicked"); }
                    public void onRenderSuccess(View view) { place("button", view); }
                    public void onRenderFail() { print("button: render failed"); }
                });
                ad.render();
            }
            public void onError(int code, String message) { print("button: error " + code + " " + message); }
        });
        adNative.loadFloatIconAd(param("host-float"), new BxmAdNative.BxmFloatIconAdListener() {
            public void onFloatIconAdLoad(BxmFloatIconAd ad) {
                ad.setFloatIconAdInteractionListener(new BxmFloatIconAd.FloatIconAdInteractionListener() {
                    public void onRenderSuccess(View view) { place("float icon", view); }
                    public void onRenderFail() { print("float icon: render failed"); }
                    public void onAdShow() { print("float icon: shown"); }
                    public void onAdClicked() { print("float icon: clicked"); }
                    public void onActivityClosed() { print("float icon: page closed"); }
                });
                ad.render();
            }
            public void onError(int code, String message) { print("float icon: error " + code + " " + message); }
        });
        adNative.loadFeedAd(param("host-feed"), new BxmAdNative.BxmFeedAdListener() {
            public void onFeedAdLoad(List<BxmFeedAd> ads) {
                // Only the first ad of the list is used, and an empty list would throw here.
                BxmFeedAd ad = ads.get(0);
                // A feed ad comes as data only: the host builds the card from its title and
                // description and places it at once, with no render step.
                FrameLayout card = new FrameLayout(activity);
                TextView title = new TextView(activity);
                title.setText(ad.getTitle() + " / " + ad.getDescription());
                card.addView(title);
                // The card is registered with the title as its clickable view, and the ad reports
                // shows and clicks through this listener.
                ad.registerViewForInteraction(card, Collections.singletonList(title), new BxmFeedAd.AdInteractionListener() {
                    public void onAdClicked(View view, BxmFeedAd feedAd) { print("feed: clicked"); }
                    public void onAdShow(BxmFeedAd feedAd) { print("feed: shown"); }
                });
                place("feed", card);
            }
            public void onError(int code, String message) { print("feed: error " + code + " " + message); }
        });
        adNative.loadNativeExpressAd(param("host-express"), new BxmAdNative.BxmNativeExpressAdListener() {
            public void onNativeExpressAdLoad(List<BxmNativeExpressAd> ads) {
                // Like the feed, only the first express ad is used, but this one renders its own
                // view.
                ads.get(0).setExpressInteractionListener(new BxmNativeExpressAd.ExpressAdInteractionListener() {
                    public void onAdShow() { print("native express: shown"); }
                    public void onAdClose(View view) { print("native express: closed"); }
                    public void onAdClicked() { print("native express: clicked"); }
                    public void onRenderSuccess(View view) { place("native express", view); }
                    public void onRenderFail(View view) { print("native express: render failed"); }
                });
                ads.get(0).render();
            }
            public void onError(int code, String message) { print("native express: error " + code + " " + message); }
        });
        adNative.loadInteractionAd(param("host-interaction"), new BxmAdNative.BxmInteractionAdListener() {
            public void onInteractionAdLoad(BxmInteractionAd ad) {
                ad.setAdInteractionListener(new BxmInteractionAd.AdInteractionListener() {
                    public void onAdShow() { print("interaction: shown in its dialog"); }
                    public void onAdDismiss() { print("interaction: dismissed"); }
                    public void onAdClicked() { print("interaction: clicked"); }
                    // The interaction ad is shown only once its render succeeds; a failed render
                    // leaves it unshown and is only printed.
                    public void onRenderSuccess() { ad.showInteractionAd(); }
                    public void onRenderFail() { print("interaction: render failed"); }
                });
                ad.render();
            }
            public void onError(int code, String message) { print("interaction: error " + code + " " + message); }
        });
        adNative.loadFullVideoAd(param("host-video"), new BxmAdNative.BxmFullVideoAdListener() {
            public void onFullVideoAdLoad(BxmFullScreenVideoAd ad) {
                ad.setFullVideoAdInteractionListener(new BxmFullScreenVideoAd.FullVideoAdInteractionListener() {
                    public void onAdShow() { print("full video: shown"); }
                    public void onAdClose() { print("full video: closed"); }
                });
                // The full video is shown against the activity, and the code below expects this to
                // start an activity of its own.
                ad.showFullVideoAd(activity);
            }
            public void onError(int code, String message) { print("full video: error " + code + " " + message); }
        });
        pump();

        // This is null when no full-video screen was started, as when its load ended in onError.
        Intent video = shadowOf(activity).getNextStartedActivity();
        if (video != null) {
            // The started BxmFullVideoAdActivity is run through setup and then pause, stop and
            // destroy, which plays the video screen open and closed so the ad can report its
            // close.
            Robolectric.buildActivity(BxmFullVideoAdActivity.class, video).setup().pause().stop().destroy();
        }
        // A second pump delivers the callbacks and requests that the close caused.
        pump();
        // hits counts the requests the ad server received at each show-tracking path, one path per
        // kind checked.
        print("show tracking hits: banner " + BxmAdServer.hits("/track/show/host-banner") + ", feed "
                + BxmAdServer.hits("/track/show/host-feed") + ", full video " + BxmAdServer.hits("/track/show/host-video"));
        BxmAdServer.stop();
    }

    /**
     * The request carries only the ad token, which selects the ad registered under it.
     */
    private static BxmAdParam param(String token) {
        return new BxmAdParam.Builder().setAdToken(token).build();
    }
}
