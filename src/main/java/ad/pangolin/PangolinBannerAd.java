/*
 * Wraps an express banner from the TTAdNative ad SDK in the BannerAd base class. A request built
 * from the configured ArrowAdSlot is sent through the shared TTAdNative, and the first returned
 * TTNativeExpressAd is kept in bannerAd. Success and failure go to the base listener. isReady()
 * depends only on that field, so it is true as soon as load succeeds, before any render. show()
 * attaches an interaction listener and then renders, and each render, show and click callback is
 * translated into a base-listener event carrying getAdInfo().
 */
package ad.pangolin;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zalnezo.ad.common.Logger;
import com.zalnezo.ad.common.ad.ArrowAdSlot;
import com.zalnezo.ad.common.ad.ArrowSource;
import com.zalnezo.ad.common.ad.RenderInfo;
import com.zalnezo.ad.common.base.ErrorCode;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

import sdk.arrow.ad.common.ads.BannerAd;
import sdk.arrow.ad.common.model.AdError2;
import sdk.arrow.ad.common.model.AdInfo;
import app.util.DensityUtil;
import ad.entity.AdSourceEntity;

/**
 * Express banner adapter. load() fetches the ad, and show() renders it and reports the rendered
 * view through onRenderSuccess.
 */
public class PangolinBannerAd extends BannerAd {

    /**
     * Shared instance from PangolinAdNativeHolder, obtained once in the constructor and used for
     * every load.
     */
    public TTAdNative adNative;

    /**
     * Null until a load succeeds, and null again after destroy(); isReady() reads only this field.
     */
    public TTNativeExpressAd bannerAd;
    public ArrowSource source = ArrowSource.PANGOLIN;

    public PangolinBannerAd(Context context, ArrowAdSlot slot) {
        super(context, slot);
        adNative = PangolinAdNativeHolder.getAdNative(context);
    }

    /**
     * Always tags the info with source. Placement id and app ad source id are copied only when the
     * ad source entity is an AdSourceEntity, and the numeric app ad source id is stored as its
     * String.valueOf text.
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
        return bannerAd != null;
    }

    /**
     * Close is reported on every destroy, even if the banner never loaded or showed. bannerAd is
     * destroyed and cleared afterwards, so isReady() becomes false.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (listener != null) {
            listener.onAdClosed(getAdInfo());
        }
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
    }

    /**
     * Does nothing before a successful load. The listener is attached before render() so the
     * render callbacks reach it.
     */
    @Override
    public void show() {
        if (bannerAd == null) {
            return;
        }
        bannerAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                listener.onClick(getAdInfo());
            }

            @Override
            public void onAdShow(View view, int i) {
                listener.onShow(getAdInfo());
                listener.onImpression(getAdInfo());
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                // A success callback without a view is still treated as a failed render, reported
                // as PLATFORM_ERROR.
                if (view != null) {
                    listener.onRenderSuccess(getAdInfo(), new RenderInfo(view));
                } else {
                    listener.onRenderFail(getAdInfo(), new AdError2(ErrorCode.PLATFORM_ERROR, "渲染view 出错"));
                }
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                listener.onRenderFail(getAdInfo(), new AdError2(ErrorCode.PLATFORM_ERROR, s));
            }
        });
        bannerAd.render();
    }

    @Override
    public void load(Activity activity, ViewGroup container) {
        // Without a slot no request is made, and ADSLOT_ERROR goes to the listener if one is set.
        if (adSlot == null) {
            Logger.error("not config slot ");
            AdError2 error = new AdError2(ErrorCode.ADSLOT_ERROR);
            if (listener != null) {
                listener.onError(getAdInfo(), error);
            }
            return;
        }

        // Express view width and height come from the slot, passed through DensityUtil.dpToPx with
        // this activity. The image size is fixed at 640 by 320 whatever the slot says.
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(
                        adSlot.getCodeId())
                .setSupportDeepLink(adSlot.isSupportDeepLink())
                .setAdCount(adSlot.getAdCount())
                .setExpressViewAcceptedSize(DensityUtil.dpToPx(activity, adSlot.getWidth()), DensityUtil.dpToPx(activity, adSlot.getHeight()))
                .setImageAcceptedSize(640, 320)
                .build();
        // An SDK error, an empty or null list, or a null first entry each end in notifyFailure.
        // Only a usable ad reaches onAdLoaded.
        adNative.loadBannerExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                notifyFailure(PangolinBannerAd.this, new AdError2(ErrorCode.PLATFORM_ERROR, s));
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (list == null || list.size() == 0) {
                    notifyFailure(PangolinBannerAd.this, new AdError2(ErrorCode.NOAD));
                    return;
                }
                // Only the first ad is kept, even when setAdCount asked for more.
                bannerAd = list.get(0);

                if (bannerAd == null) {
                    notifyFailure(PangolinBannerAd.this, new AdError2(ErrorCode.NOAD));
                    return;
                }

                // 30 * 1000 = 30000 ms between slides.
                bannerAd.setSlideIntervalTime(30 * 1000);
                listener.onAdLoaded(getAdInfo());
            }
        });
    }

    /**
     * Does nothing when no listener is set.
     */
    public static void notifyFailure(PangolinBannerAd ad, AdError2 error) {
        // The error carries the ad's current getAdInfo(), so placement details appear when an
        // AdSourceEntity is set.
        if (ad.listener != null) {
            ad.listener.onError(ad.getAdInfo(), error);
        }
    }
}
