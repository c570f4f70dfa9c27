/*
 * Exercises BXM ad kinds against the local BxmAdServer on port 18084, either through BxmAdSDK's
 * createAdNative or through BxmBannerAdapter2, BxmFeedLoader and BxmFullScreenVideoAd2. Each test
 * registers an ad under a token with putAd, loads it, waits for render or show, then clicks and
 * checks the Intent the activity started and the tracking hits the server received. Listener
 * callbacks append to events, a list made anew for each test, whose exact order is asserted.
 * assertHitOnce waits for a first hit and then sleeps 300 ms, so a duplicate report sent within
 * that window is counted and fails the test.
 */
package app.ad2;

import static app.ad.AdSdkTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bianxianmao.sdk.BDAdvanceBannerAd;
import com.bianxianmao.sdk.BDAdvanceBannerListener;
import com.bianxianmao.sdk.BDAdvanceFeedAd;
import com.bianxianmao.sdk.BDAdvanceFeedItem;
import com.bianxianmao.sdk.BDAdvanceFeedListener;
import com.bianxianmao.sdk.R;
import com.bxm.sdk.ad.BxmAdNative;
import com.bxm.sdk.ad.BxmAdParam;
import com.bxm.sdk.ad.BxmAdSDK;
import com.bxm.sdk.ad.activity.BxmFullVideoAdActivity;
import com.bxm.sdk.ad.activity.BxmWebActivity;
import com.bxm.sdk.ad.advance.button.BxmButtonAd;
import com.bxm.sdk.ad.advance.feed.BxmFeedAd;
import com.bxm.sdk.ad.advance.floaticon.BxmFloatIconAd;
import com.bxm.sdk.ad.advance.fullvideo.BxmFullScreenVideoAd;
import com.bxm.sdk.ad.advance.interaction.BxmInteractionAd;
import com.bxm.sdk.ad.advance.nativeexpress.BxmNativeExpressAd;
import com.bxm.sdk.ad.download.BxmDownloadListener;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ad.bxm.BxmBannerAdapter2;
import ad.bxm.BxmFeedLoader;
import ad.bxm.BxmFullScreenVideoAd2;
import sdk.ad.feed.slot.AdSlotConfig;
import standin.bxm.BxmAdServer;

/**
 * The BXM ads from the SDK's entry (createAdNative) or the in-tree adapters it calls, against the
 * BXM ad server stand-in: each kind renders its ad, clicks act by interaction type, show tracking
 * fires once.
 */
@RunWith(RobolectricTestRunner.class)
public class BxmAdsTest {

    /**
     * Must match the port passed to BxmAdServer.start; landing, image and video URLs asserted
     * below are built on it.
     */
    private static final String HOST = "http://127.0.0.1:18084";

    private Activity activity;
    private FrameLayout container;
    private final List<String> events = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        BxmAdServer.start(18084);
    }

    @AfterClass
    public static void stopServer() {
        BxmAdServer.stop();
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    /** Waits for the hit, then a while longer to see that no second one comes. */
    private static void assertHitOnce(String path) throws InterruptedException {
        // The count is read once more after the sleep, so only hits that arrive by then are seen;
        // e.g. two show reports within 300 ms give 2 and fail.
        await(() -> BxmAdServer.hits(path) > 0);
        Thread.sleep(300);
        assertEquals(path, 1, BxmAdServer.hits(path));
    }

    private BxmAdNative adNative() {
        // Bound to the test's activity, so Intents the ads start are recorded on that activity's
        // shadow and read with getNextStartedActivity.
        return BxmAdSDK.getBxmAdManager().createAdNative(activity);
    }

    private static BxmAdParam param(String token) {
        // Only the token is set; the server looks the ad up by it, and an unregistered token leads
        // to onError.
        return new BxmAdParam.Builder().setAdToken(token).build();
    }

    @Test
    public void bannerRendersWithItsCloseButtonAndOpensTheLandingPage() throws Exception {
        // Registers the ad under the token the slot config names below.
        BxmAdServer.putAd("banner6", 6, 0, false);
        BDAdvanceBannerAd bannerAd = new BDAdvanceBannerAd(activity, container, "slot-banner");
        bannerAd.setBDAdvanceBannerListener(new BDAdvanceBannerListener() {
            public void onAdFailed() { events.add("failed"); }
            public void onAdSuccess() { events.add("success"); }
            public void onAdClicked() { events.add("clicked"); }
            public void onDislike() { events.add("closed"); }
            public void onAdShow() { events.add("show"); }
        });
        AdSlotConfig slot = new AdSlotConfig();
        slot.adToken = "banner6";
        // The adapter renders into container and reports through bannerAd's listener, which fills
        // events.
        new BxmBannerAdapter2(activity, bannerAd, slot, container).loadAd();

        await(() -> events.contains("show"));
        // The banner is the container's first child; its first child is the image and its second
        // the close button.
        FrameLayout banner = (FrameLayout) container.getChildAt(0);
        assertNotNull(((ImageView) banner.getChildAt(0)).getDrawable());
        // shown again on its next attach, reported once
        container.removeView(banner);
        container.addView(banner);
        await(() -> events.size() == 2);
        assertHitOnce("/track/show/banner6");

        banner.performClick();
        // A click opens BxmWebActivity with the ad's landing URL as the url extra.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(BxmWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(HOST + "/landing/banner6", web.getStringExtra("url"));
        assertHitOnce("/track/click/banner6");

        // The close button removes the banner from the container and reports onDislike, recorded
        // as "closed".
        banner.getChildAt(1).performClick();
        assertEquals(0, container.getChildCount());
        assertEquals(List.of("show", "show", "clicked", "closed"), events);
    }

    @Test
    public void buttonAdRendersAndOpensItsDeepLink() throws Exception {
        BxmAdServer.putAd("button9", 9, 0, false);
        BxmButtonAd[] loaded = new BxmButtonAd[1];
        adNative().loadButtonAd(param("button9"), new BxmAdNative.BxmButtonAdListener() {
            public void onButtonAdLoad(BxmButtonAd ad) { loaded[0] = ad; }
            public void onError(int code, String message) { fail(message); }
        });
        await(() -> loaded[0] != null);
        loaded[0].setButtonInteractionListener(new BxmButtonAd.ButtonAdInteractionListener() {
            public void onActivityClosed() { events.add("closed"); }
            public void onAdShow() { events.add("show"); }
            public void onAdClicked() { events.add("clicked"); }
            // The rendered view is attached to the container, and the test then waits for
            // onAdShow.
            public void onRenderSuccess(View view) { container.addView(view); }
            public void onRenderFail() { events.add("render failed"); }
        });
        loaded[0].render();
        await(() -> events.contains("show"));
        // getButtonView returns a FrameLayout whose first child is the button image.
        ImageView button = (ImageView) ((FrameLayout) loaded[0].getButtonView()).getChildAt(0);
        assertNotNull(button.getDrawable());

        button.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // This ad opens a deep link as an ACTION_VIEW Intent instead of the web activity.
        assertEquals("bxmhost://ad/button9", open.getDataString());
        assertHitOnce("/track/show/button9");
        assertHitOnce("/track/click/button9");
    }

    @Test
    public void deepLinkThatNoAppTakesOpensTheLandingPage() throws Exception {
        BxmAdServer.putAd("express9", 9, 7, false);
        // With checkActivities on, Robolectric's startActivity throws when no activity resolves
        // the Intent, so the deep link cannot open and the test expects the landing page in
        // BxmWebActivity instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        List<BxmNativeExpressAd> loaded = new ArrayList<>();
        adNative().loadNativeExpressAd(param("express9"), new BxmAdNative.BxmNativeExpressAdListener() {
            public void onNativeExpressAdLoad(List<BxmNativeExpressAd> ads) { loaded.addAll(ads); }
            public void onError(int code, String message) { fail(message); }
        });
        await(() -> !loaded.isEmpty());
        loaded.get(0).getExpressAdView().performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(BxmWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(HOST + "/landing/express9", web.getStringExtra("url"));
    }

    @Test
    public void floatIconRendersAtTheParamSizeAndDownloadsItsApk() throws Exception {
        BxmAdServer.putAd("float2", 2, 0, false);
        BxmFloatIconAd[] loaded = new BxmFloatIconAd[1];
        // The accepted size 120 by 90 becomes the icon's layout width and height, checked after
        // render.
        BxmAdParam param = new BxmAdParam.Builder().setAdToken("float2").setImageAcceptedSize(120, 90).build();
        adNative().loadFloatIconAd(param, new BxmAdNative.BxmFloatIconAdListener() {
            public void onFloatIconAdLoad(BxmFloatIconAd ad) { loaded[0] = ad; }
            public void onError(int code, String message) { fail(message); }
        });
        await(() -> loaded[0] != null);
        BxmFloatIconAd ad = loaded[0];
        ad.setFloatIconAdInteractionListener(new BxmFloatIconAd.FloatIconAdInteractionListener() {
            public void onRenderSuccess(View view) { container.addView(view); }
            public void onRenderFail() { events.add("render failed"); }
            public void onAdShow() { events.add("show"); }
            public void onAdClicked() { events.add("clicked"); }
            public void onActivityClosed() { events.add("closed"); }
        });
        File[] finished = new File[1];
        ad.setDownloadListener(new BxmDownloadListener() {
            public void onDownloadStart() { events.add("download start"); }
            public void onDownloadProgress(long progress, long total) { }
            // Finish only stores the file; the test waits on it rather than on an event, so
            // "download start" is the last recorded event.
            public void onDownloadFinish(File file) { finished[0] = file; }
            public void onDownloadFailure(String reason) { fail(reason); }
        });
        ad.render();
        await(() -> events.contains("show"));
        ImageView icon = (ImageView) ((FrameLayout) ad.getFloatIconView()).getChildAt(0);
        assertNotNull(icon.getDrawable());
        assertEquals(120, icon.getLayoutParams().width);
        assertEquals(90, icon.getLayoutParams().height);

        icon.performClick();
        await(() -> finished[0] != null);
        // The downloaded file is named after the token and holds the 40000 bytes the server sends.
        assertEquals("float2.apk", finished[0].getName());
        assertEquals(40000, finished[0].length());
        // Start, finish and the 75 progress milestone must each be reported exactly once.
        assertHitOnce("/track/download_start/float2");
        assertHitOnce("/track/download_finish/float2");
        assertHitOnce("/track/download_75/float2");
        assertEquals(List.of("show", "clicked", "download start"), events);
    }

    @Test
    public void feedItemsCarryTheAdAndReportShowAndClick() throws Exception {
        BxmAdServer.putAd("feed6", 6, 0, false);
        BDAdvanceFeedAd feedAd = new BDAdvanceFeedAd(activity, "slot-feed");
        List<BDAdvanceFeedItem> items = new ArrayList<>();
        feedAd.setBdAdvanceFeedListener(new BDAdvanceFeedListener() {
            public void onLoadFeed(List<BDAdvanceFeedItem> list) { items.addAll(list); }
            public void onAdFailed() { fail(); }
        });
        AdSlotConfig slot = new AdSlotConfig();
        slot.adToken = "feed6";
        // loadFeeds fetches the ad and hands items to feedAd's listener, which collects them.
        new BxmFeedLoader(activity, container, feedAd, slot).loadFeeds();
        await(() -> !items.isEmpty());

        BDAdvanceFeedItem item = items.get(0);
        assertEquals("Title feed6", item.getTitle());
        assertEquals("Description feed6", item.getDescription());
        assertEquals(HOST + "/img/feed6/icon.png", item.getIcon());
        // The feed item carries three images and no ready-made view, so the caller builds its own
        // card.
        assertEquals(3, item.getImageList().size());
        assertNull(item.getAdView());
        FrameLayout card = new FrameLayout(activity);
        TextView title = new TextView(activity);
        title.setText(item.getTitle());
        card.addView(title);
        // Registers the card for show tracking and the title as the view whose click counts as an
        // ad click.
        item.registerViewForInteraction(card, Collections.singletonList(title), new BDAdvanceFeedListener.AdInteractionListener() {
            public void onAdClicked(View view, BxmFeedAd ad) { events.add("clicked"); }
            public void onAdShow(BxmFeedAd ad) { events.add("show"); }
        });
        // Show is reported only after the card is attached, which the wait below depends on.
        container.addView(card);
        await(() -> events.contains("show"));
        title.performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(HOST + "/landing/feed6", web.getStringExtra("url"));
        assertHitOnce("/track/show/feed6");
        assertHitOnce("/track/click/feed6");
        // Beyond the show and click tracks, one report request with exactly these query parameters
        // must reach the server.
        assertHitOnce("/report?stage=5&network=3&slot=slot-feed&code=1017");
    }

    @Test
    public void nativeExpressRendersEachTemplateStyle() throws Exception {
        // Each template gets its own token, so ads registered in earlier passes never clash with
        // later ones on the running server.
        for (int template = 1; template <= 9; template++) {
            // The last argument is true only for template 1, the one the branch below treats as
            // video material.
            BxmAdServer.putAd("express-t" + template, 6, template, template == 1);
            List<BxmNativeExpressAd> loaded = new ArrayList<>();
            adNative().loadNativeExpressAd(param("express-t" + template), new BxmAdNative.BxmNativeExpressAdListener() {
                public void onNativeExpressAdLoad(List<BxmNativeExpressAd> ads) { loaded.addAll(ads); }
                public void onError(int code, String message) { fail(message); }
            });
            await(() -> !loaded.isEmpty());
            BxmNativeExpressAd ad = loaded.get(0);
            View[] rendered = new View[1];
            ad.setExpressInteractionListener(new BxmNativeExpressAd.ExpressAdInteractionListener() {
                public void onAdShow() { }
                public void onAdClose(View view) { }
                public void onAdClicked() { }
                public void onRenderSuccess(View view) { rendered[0] = view; }
                public void onRenderFail(View view) { fail("render failed"); }
            });
            ad.render();
            await(() -> rendered[0] != null);
            View view = ad.getExpressAdView();
            TextView subtitle = view.findViewById(R.id.bxm_tv_express_subtitle);
            // The subtitle of every template ends with the token, e.g. "express-t4".
            assertTrue(template + ": " + subtitle.getText(), subtitle.getText().toString().endsWith("express-t" + template));
            TextView title = view.findViewById(R.id.bxm_tv_express_title);
            // The typed style with no template of its own has no title; 3 and 4 show the description
            // in the title view.
            assertTrue(template + "", template == 9 ? title == null : title.getText().toString().endsWith("express-t" + template));
            // Template 5 keeps its image in a differently named view from the others.
            ImageView image = view.findViewById(template == 5 ? R.id.bxm_iv_express_ad1 : R.id.bxm_iv_express_ad);
            if (template == 1) {
                // video material: the player has the video, its thumbnail the cover
                com.bxm.sdk.ad.third.jcvideo.JCVideoPlayerStandard player = view.findViewById(R.id.bxm_video_player);
                // The player's URL is built from HOST, the token and ".mp4".
                assertEquals(HOST + "/video/express-t1.mp4", player.url);
                assertNotNull(player.getThumbImageView().getDrawable());
            } else {
                // Images load after render, so the test waits for the drawable instead of
                // asserting at once.
                await(() -> image.getDrawable() != null);
            }
        }
    }

    @Test
    public void interactionAdShowsInItsDialogAndDismisses() throws Exception {
        BxmAdServer.putAd("inter6", 6, 0, false);
        BxmInteractionAd[] loaded = new BxmInteractionAd[1];
        adNative().loadInteractionAd(param("inter6"), new BxmAdNative.BxmInteractionAdListener() {
            public void onInteractionAdLoad(BxmInteractionAd ad) { loaded[0] = ad; }
            public void onError(int code, String message) { fail(message); }
        });
        await(() -> loaded[0] != null);
        BxmInteractionAd ad = loaded[0];
        ad.setAdInteractionListener(new BxmInteractionAd.AdInteractionListener() {
            public void onAdShow() { events.add("show"); }
            public void onAdDismiss() { events.add("dismiss"); }
            public void onAdClicked() { events.add("clicked"); }
            // Showing from onRenderSuccess means the dialog opens only once rendering has
            // finished.
            public void onRenderSuccess() { ad.showInteractionAd(); }
            public void onRenderFail() { events.add("render failed"); }
        });
        ad.render();
        await(() -> events.contains("show"));
        // The cast to InteractionAdImpl reaches its dialog field so the test can inspect and click
        // the dialog's views.
        app.interaction.InteractionDialog dialog = ((app.interaction.InteractionAdImpl) ad).dialog;
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.getImageView().getDrawable());
        // A second show call must not add a second show report, which assertHitOnce checks.
        ad.showInteractionAd();
        assertHitOnce("/track/show/inter6");

        dialog.getImageView().performClick();
        assertEquals(HOST + "/landing/inter6", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        // The close button dismisses the dialog, giving the final "dismiss" event after the click.
        dialog.getCloseButton().performClick();
        assertEquals(List.of("show", "clicked", "dismiss"), events);
    }

    @Test
    public void fullVideoPlaysInItsActivityAndReportsShowOnce() throws Exception {
        // The final true makes this a video ad, whose URL the player holds below.
        BxmAdServer.putAd("video6", 6, 0, true);
        BxmFullScreenVideoAd[] loaded = new BxmFullScreenVideoAd[1];
        adNative().loadFullVideoAd(param("video6"), new BxmAdNative.BxmFullVideoAdListener() {
            public void onFullVideoAdLoad(BxmFullScreenVideoAd ad) { loaded[0] = ad; }
            public void onError(int code, String message) { fail(message); }
        });
        await(() -> loaded[0] != null);
        loaded[0].setFullVideoAdInteractionListener(new BxmFullScreenVideoAd.FullVideoAdInteractionListener() {
            public void onAdShow() { events.add("show"); }
            public void onAdClose() { events.add("close"); }
        });
        // Showing starts BxmFullVideoAdActivity; Robolectric only records the Intent, so the test
        // builds that activity from it itself.
        new BxmFullScreenVideoAd2(activity, loaded[0]).show();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BxmFullVideoAdActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<BxmFullVideoAdActivity> screen = Robolectric.buildActivity(BxmFullVideoAdActivity.class, intent).setup();
        assertEquals(HOST + "/video/video6.mp4", screen.get().player.url);
        // The screen is resumed twice, yet the server must see a single show report.
        screen.pause().resume();
        assertHitOnce("/track/show/video6");
        // Destroying the activity reports onAdClose, the second recorded event.
        screen.pause().stop().destroy();
        assertEquals(List.of("show", "close"), events);
    }

    @Test
    public void unknownTokenReachesOnError() throws Exception {
        // Starts at 0, so the wait ends on any non-zero code, which must then be 1.
        int[] code = {0};
        adNative().loadBannerAd(param("nobody"), new BxmAdNative.BxmBannerAdListener() {
            public void onBannerAdLoad(com.bxm.sdk.ad.advance.banner.BxmBannerAd ad) { fail(); }
            public void onError(int c, String message) { code[0] = c; }
        });
        await(() -> code[0] != 0);
        assertEquals(1, code[0]);
    }
}
