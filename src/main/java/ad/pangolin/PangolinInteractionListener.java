/*
 * Translates express interaction callbacks into base-listener events for the owning
 * PangolinInteractionAd, fetching the listener and ad info anew on each call.
 */
package ad.pangolin;

import android.view.View;

import com.zalnezo.ad.common.base.ErrorCode;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import sdk.arrow.ad.common.model.AdError2;

public class PangolinInteractionListener implements TTNativeExpressAd.AdInteractionListener {

    public final PangolinInteractionAd ad;

    public PangolinInteractionListener(PangolinInteractionAd ad) {
        this.ad = ad;
    }

    @Override
    public void onAdClicked(View view, int i) {
        PangolinInteractionAd.callbackOf(ad).onClick(PangolinInteractionAd.adInfoOf(ad));
    }

    @Override
    public void onAdShow(View view, int i) {
        // The SDK show event is reported as both onShow and onImpression.
        PangolinInteractionAd.callbackOf(ad).onShow(PangolinInteractionAd.adInfoOf(ad));
        PangolinInteractionAd.callbackOf(ad).onImpression(PangolinInteractionAd.adInfoOf(ad));
    }

    @Override
    public void onRenderFail(View view, String s, int i) {
        // Reported through onAdError, not onError, because render() runs after the request has
        // already succeeded.
        PangolinInteractionAd.callbackOf(ad).onAdError(PangolinInteractionAd.adInfoOf(ad), new AdError2(ErrorCode.PLATFORM_ERROR, s));
    }

    /**
     * Success needs no event, since load already set rendered and sent onAdLoaded.
     */
    @Override
    public void onRenderSuccess(View view, float v, float v1) {

    }

    @Override
    public void onAdDismiss() {
        // Dismissal is reported as the ad closing.
        PangolinInteractionAd.callbackOf(ad).onAdClosed(PangolinInteractionAd.adInfoOf(ad));
    }
}
