/*
 * Loads and shows a full-screen video ad through the shared TTAdNative, exposed as an
 * InterstitialAd2. load() sends a request built from the slot. A non-null result is stored in
 * fullScreenAd and gets a PangolinFullScreenVideoListener, which forwards playback events to the
 * base listener through callbackOf and adInfoOf, and then onAdLoaded is reported. show() plays the
 * stored ad once and drops it, so each load allows one show.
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
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import sdk.arrow.ad.common.ads.InterstitialAd2;
import app.ad.sdk.api.listener.InterstitialListener2;
import sdk.arrow.ad.common.model.AdError2;
import sdk.arrow.ad.common.model.AdInfo;
import ad.entity.AdSourceEntity;

public class PangolinFullScreenVideoAd extends InterstitialAd2 {

    public TTAdNative adNative;
    public TTFullScreenVideoAd fullScreenAd;
    /**
     * Supplied by the caller, unlike the other adapters, so the same class can report under
     * different ArrowSource values.
     */
    public ArrowSource source;

    public PangolinFullScreenVideoAd(Context context, ArrowAdSlot slot, ArrowSource source) {
        super(context, slot);
        this.source = source;
        adNative = PangolinAdNativeHolder.getAdNative(context);
    }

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
        // True from a successful load until show() or destroy() clears the field.
        return fullScreenAd != null;
    }

    @Override
    public void destroy() {
        // Only drops the reference: no SDK destroy call and no close event are made here.
        fullScreenAd = null;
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
        // Unlike the express ads, width and height are passed to setImageAcceptedSize without dp
        // conversion.
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(adSlot.getCodeId())
                .setSupportDeepLink(adSlot.isSupportDeepLink())
                .setImageAcceptedSize(adSlot.getWidth(), adSlot.getHeight())
                .setOrientation(1)  //期望视频的播放方向
                .build();

        adNative.loadFullScreenVideoAd(slot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                notifyFailure(PangolinFullScreenVideoAd.this, new AdError2(ErrorCode.PLATFORM_ERROR, s));
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                fullScreenAd = ad;
                // A null ad is a PLATFORM_ERROR failure rather than NOAD.
                if (fullScreenAd == null) {
                    notifyFailure(PangolinFullScreenVideoAd.this, new AdError2(ErrorCode.PLATFORM_ERROR, "ad list is empty!"));
                    return;
                } else {
                    fullScreenAd.setFullScreenVideoAdInteractionListener(new PangolinFullScreenVideoListener(PangolinFullScreenVideoAd.this));
                    // 通知广告加载成功
                    listener.onAdLoaded(getAdInfo());
                }
            }

            // Caching is ignored, so onAdLoaded fires on load and not when the video is cached.
            @Override
            public void onFullScreenVideoCached() {
            }
        });

    }

    /**
     * 显示广告
     */
    @Override
    public void show(Activity activity) {
        // Clearing the field after showing makes isReady() false, so a second show() without a new
        // load does nothing.
        if (fullScreenAd != null) {
            fullScreenAd.showFullScreenVideoAd(activity);
            fullScreenAd = null;
        }
    }

    public static void notifyFailure(PangolinFullScreenVideoAd ad, AdError2 error) {
        if (ad.listener != null) {
            ad.listener.onError(ad.getAdInfo(), error);
        }
    }

    /**
     * Give PangolinFullScreenVideoListener access to this ad's listener and info.
     */
    public static InterstitialListener2 callbackOf(PangolinFullScreenVideoAd ad) {
        return ad.listener;
    }

    /**
     * Helper used with callbackOf by the interaction listener.
     */
    public static AdInfo adInfoOf(PangolinFullScreenVideoAd ad) {
        return ad.getAdInfo();
    }
}
