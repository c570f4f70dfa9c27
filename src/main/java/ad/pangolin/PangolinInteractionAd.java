/*
 * Loads an interaction express ad through the shared TTAdNative and exposes it as an
 * InterstitialAd2. load() requests ads sized from the slot and keeps the first one. It calls
 * render() at once, sets the rendered flag and attaches a PangolinInteractionListener before
 * reporting onAdLoaded. isReady() needs both the ad and the flag. show() clears the flag whether
 * or not it displayed anything, and destroy() releases the ad and clears the flag, so a new load
 * is needed before the next show.
 */
package ad.pangolin;

import android.app.Activity;
import android.content.Context;

import com.zalnezo.ad.common.Logger;
import com.zalnezo.ad.common.ad.ArrowAdSlot;
import com.zalnezo.ad.common.ad.ArrowSource;
import com.zalnezo.ad.common.base.ErrorCode;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

import sdk.arrow.ad.common.ads.InterstitialAd2;
import app.ad.sdk.api.listener.InterstitialListener2;
import sdk.arrow.ad.common.model.AdError2;
import sdk.arrow.ad.common.model.AdInfo;
import app.util.DensityUtil;
import ad.entity.AdSourceEntity;

public class PangolinInteractionAd extends InterstitialAd2 {

    /**
     * First ad from the last successful load. It is released and set to null by destroy().
     */
    public TTNativeExpressAd interactionAd;
    public TTAdNative adNative;
    public ArrowSource source = ArrowSource.PANGOLIN;
    /**
     * Set once render() has been requested in load. Cleared by show() and destroy(), so each load
     * allows at most one show.
     */
    public boolean rendered = false;

    public PangolinInteractionAd(Context context, ArrowAdSlot slot) {
        super(context, slot);
        adNative = PangolinAdNativeHolder.getAdNative(context);
    }

    /**
     * Same mapping as the other adapters: source is always set, and placement details are added
     * only for an AdSourceEntity.
     */
    @Override
    public AdInfo buildAdInfo() {
        AdInfo adInfo = new AdInfo(source);
        if (getAdSourceEntity() != null && getAdSourceEntity() instanceof AdSourceEntity) {
            AdSourceEntity sourceEntity = (AdSourceEntity) getAdSourceEntity();
            adInfo.setPlacementId(sourceEntity.getPlacementId());
            adInfo.setAppAdSourceId(String.valueOf(sourceEntity.getAppAdSourceId()));
        }
        return adInfo;
    }

    @Override
    public boolean isReady() {
        // False after show() even though interactionAd is still held, because rendered was
        // cleared.
        return rendered && interactionAd != null;
    }

    @Override
    public void destroy() {
        if (interactionAd != null) {
            interactionAd.destroy();
            interactionAd = null;
        }
        rendered = false;
    }

    @Override
    public void load(Activity activity) {
        if (adSlot == null) {
            Logger.error("not config slot ");
            AdError2 error = new AdError2(ErrorCode.ADSLOT_ERROR);
            if (listener != null) {
                listener.onError(getAdInfo(), error);
            }
            return;
        }

        // Width and height go through DensityUtil.dpToPx with this activity. The image size is
        // fixed at 640 by 320.
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(
                        adSlot.getCodeId())
                .setSupportDeepLink(
                        adSlot.isSupportDeepLink())
                .setAdCount(
                        adSlot.getAdCount())
                .setExpressViewAcceptedSize(
                        DensityUtil.dpToPx(activity, adSlot.getWidth()),
                        DensityUtil.dpToPx(activity, adSlot.getHeight()))
                .setImageAcceptedSize(640, 320)
                .build();

        adNative.loadInteractionExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                notifyFailure(PangolinInteractionAd.this, new AdError2(ErrorCode.PLATFORM_ERROR, s));
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // Empty, null or null-first results are reported as NOAD through notifyFailure.
                if (list == null || list.size() == 0) {
                    notifyFailure(PangolinInteractionAd.this, new AdError2(ErrorCode.NOAD));
                    return;
                }
                interactionAd = list.get(0);

                if (interactionAd == null) {
                    notifyFailure(PangolinInteractionAd.this, new AdError2(ErrorCode.NOAD));
                    return;
                }
                interactionAd.render();
                // Set when rendering is requested, not when it succeeds. Render failures arrive
                // later through the listener's onRenderFail.
                rendered = true;
                //设置广告交互监听回调
                interactionAd.setExpressInteractionListener(new PangolinInteractionListener(PangolinInteractionAd.this));
                listener.onAdLoaded(getAdInfo());
            }
        });
    }

    @Override
    public void show(Activity activity) {
        // When not ready, only a debug log is written and no error goes to the listener.
        if (isReady()) {
            interactionAd.showInteractionExpressAd(activity);
        } else {
            Logger.debug("没有准备广告");
        }
        // Cleared even when nothing was shown, which blocks repeat shows until the next load.
        rendered = false;
    }

    public static void notifyFailure(PangolinInteractionAd ad, AdError2 error) {
        if (ad.listener != null) {
            ad.listener.onError(ad.getAdInfo(), error);
        }
    }

    /**
     * Give PangolinInteractionListener access to this ad's listener and info.
     */
    public static InterstitialListener2 callbackOf(PangolinInteractionAd ad) {
        return ad.listener;
    }

    /**
     * Used with callbackOf so that PangolinInteractionListener can build its events.
     */
    public static AdInfo adInfoOf(PangolinInteractionAd ad) {
        return ad.getAdInfo();
    }
}
