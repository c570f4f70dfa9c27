/*
 * Forwards the full-screen video's interaction callbacks to the owning ad's base listener, looking
 * up the listener and info through the ad's static accessors on every event.
 */
package ad.pangolin;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class PangolinFullScreenVideoListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    /**
     * The ad whose listener and info each callback uses.
     */
    public final PangolinFullScreenVideoAd ad;

    public PangolinFullScreenVideoListener(PangolinFullScreenVideoAd ad) {
        this.ad = ad;
    }

    @Override
    public void onAdShow() {
        // One SDK show event produces both onShow and onImpression.
        PangolinFullScreenVideoAd.callbackOf(ad).onShow(PangolinFullScreenVideoAd.adInfoOf(ad));
        PangolinFullScreenVideoAd.callbackOf(ad).onImpression(PangolinFullScreenVideoAd.adInfoOf(ad));
    }

    @Override
    public void onAdVideoBarClick() {
        PangolinFullScreenVideoAd.callbackOf(ad).onClick(PangolinFullScreenVideoAd.adInfoOf(ad));
    }

    @Override
    public void onAdClose() {
        PangolinFullScreenVideoAd.callbackOf(ad).onAdClosed(PangolinFullScreenVideoAd.adInfoOf(ad));
    }

    @Override
    public void onVideoComplete() {
        PangolinFullScreenVideoAd.callbackOf(ad).onVideoComplete(PangolinFullScreenVideoAd.adInfoOf(ad));
    }

    /**
     * Skipping is not reported, so only onAdClose marks the end of a skipped video.
     */
    @Override
    public void onSkippedVideo() {

    }
}
