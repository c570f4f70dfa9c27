/*
 * Loads one banner ad through the Bxm SDK into a given container and passes its lifecycle on to a
 * BDAdvanceBannerAd. loadAd creates an ad native for the activity, builds a request sized from
 * bannerAd and tagged with the slot's adToken, reports, then waits for an asynchronous result. On
 * load, bindInteraction attaches listeners before render() is called, and a render success puts
 * the rendered view into the container. A load error, a thrown exception and a render failure all
 * end in the same bannerAd.i() call.
 */
package ad.bxm;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import sdk.ad.feed.report.AdLog;
import sdk.ad.feed.report.AdReporter;
import sdk.ad.feed.slot.AdSlotConfig;

import com.bianxianmao.sdk.BDAdvanceBannerAd;
import com.bxm.sdk.ad.BxmAdNative;
import com.bxm.sdk.ad.BxmAdParam;
import com.bxm.sdk.ad.BxmAdSDK;
import com.bxm.sdk.ad.advance.banner.BxmBannerAd;
import com.bxm.sdk.ad.download.BxmDownloadListener;

import java.io.File;

public class BxmBannerAdapter2 {

    public Activity activity;

    public BDAdvanceBannerAd bannerAd;

    public AdSlotConfig slotConfig;

    /**
     * Target for the rendered banner view; its children are replaced on each render success.
     */
    public ViewGroup container;

    public BxmBannerAdapter2(Activity activity, BDAdvanceBannerAd bannerAd, AdSlotConfig slotConfig, ViewGroup container) {
        this.activity = activity;
        this.bannerAd = bannerAd;
        this.slotConfig = slotConfig;
        this.container = container;
    }

    public void loadAd() {
        try {
            BxmAdNative bannerAdNative = BxmAdSDK.getBxmAdManager().createAdNative(activity);
            // The two bannerAd values passed here set the accepted image size; the token from the
            // slot config identifies the request.
            BxmAdParam param = new BxmAdParam.Builder().setImageAcceptedSize(bannerAd.f(), bannerAd.g()).setAdToken(slotConfig.adToken).build();
            // Sent before loadBannerAd is called, so this report is made even when starting the
            // load throws.
            AdReporter.getInstance().report(activity, 3, 3, bannerAd.b_3, 1012);
            bannerAdNative.loadBannerAd(param, new BxmAdNative.BxmBannerAdListener() {
                @Override
                public void onBannerAdLoad(BxmBannerAd ad) {
                    AdLog.log("[bxm]  onBannerAdLoad");
                    AdReporter.getInstance().report(activity, 4, 3, bannerAd.b_3, 1014);
                    // Listeners are attached first so the render result callbacks are in place by
                    // the time render() starts.
                    bindInteraction(ad);
                    ad.render();
                }

                @Override
                public void onError(int i, String s) {
                    AdLog.log("[bxm]  code == " + i + "   msg == " + s);
                    AdReporter.getInstance().report(activity, 4, 3, bannerAd.b_3, 1013);
                    bannerAd.i();
                }

            });

        } catch (Exception e) {
            // Covers failures thrown while creating the native or building and starting the
            // request; it reports with its own code and then takes the same failure call as
            // onError.
            AdLog.log("[bxm] " + e.getMessage());
            AdReporter.getInstance().report(activity, 4, 3, bannerAd.b_3, 1015);
            bannerAd.i();
        }
    }

    /**
     * Wires the show, click, close and render callbacks of a loaded banner back to bannerAd; show
     * and click are reported through AdReporter before they are forwarded.
     */
    public final void bindInteraction(BxmBannerAd banner) {
        banner.setBannerInteractionListener(new BxmBannerAd.BannerAdInteractionListener() {
            @Override
            public void onAdClicked() {
                AdReporter.getInstance().report(activity, 6, 3, bannerAd.b_3, 1018);
                bannerAd.j();
            }

            @Override
            public void onAdClose() {
                bannerAd.l();
            }

            @Override
            public void onAdShow() {
                AdReporter.getInstance().report(activity, 5, 3, bannerAd.b_3, 1017);
                bannerAd.k();
            }

            @Override
            public void onRenderFail() {
                bannerAd.i();
            }

            @Override
            public void onRenderSuccess(View view) {
                // The container is made visible and cleared before the add, so it holds only the
                // latest banner view.
                container.setVisibility(View.VISIBLE);
                container.removeAllViews();
                container.addView(view);
            }
        });

        // Only banners whose interaction type equals 2 get a download listener; its callbacks just
        // log, and progress is ignored.
        if (banner.getAdInteractionType() == 2) {
            banner.setDownloadListener(new BxmDownloadListener() {
                @Override
                public void onDownloadFailure(String s) {
                    AdLog.log("[bxm] + onDownloadFailure " + s);
                }

                @Override
                public void onDownloadFinish(File file) {
                    AdLog.log("[bxm]  onDownloadFinish" + file.getPath());
                }

                @Override
                public void onDownloadProgress(long l, long l1) {
                }

                @Override
                public void onDownloadStart() {
                    AdLog.log("[bxm]  onDownloadStart");
                }
            });
        }
    }
}
