/*
 * Adapts the SDK native express ad to the common native ad contract, splitting the work into a
 * load step and a render step. load creates a NativeExpressAD sized from the slot width and
 * requests an ad. onADLoaded keeps the first view in expressView and reports onAdLoaded. show then
 * attaches a media listener, sets the view size from the slot's width and height and calls render.
 * Render success or failure reaches the listener through callbacks registered at load time.
 * notifyClose is called by both the SDK close callback and destroy.
 */
package app.ad.gdt;

import android.app.Activity;
import android.content.Context;

import com.zalnezo.ad.common.Logger;
import com.zalnezo.ad.common.ad.ArrowAdSlot;
import com.zalnezo.ad.common.ad.ArrowSource;
import com.zalnezo.ad.common.ad.RenderInfo;
import com.zalnezo.ad.common.base.ErrorCode;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;

import ad.entity.AdSourceEntity;
import sdk.arrow.ad.common.model.AdError2;
import sdk.arrow.ad.common.model.AdInfo;
import app.util.DensityUtil;

import java.util.List;

public class NativeExpressAd extends sdk.arrow.ad.common.ads.NativeAd {

    public ArrowSource source = ArrowSource.GDT;

    /**
     * Set only by onADLoaded and cleared by destroy. show and isReady both depend on it being
     * non-null.
     */
    public NativeExpressADView expressView;

    public NativeExpressAD expressAd;

    /**
     * Never reset, so a load after destroy cannot report a second close.
     */
    public boolean closeNotified = false;

    public NativeExpressAd(Context context, ArrowAdSlot arrowAdSlot) {
        super(context, arrowAdSlot);
    }

    @Override
    public void load(Activity activity) {
        if (adSlot == null) {
            Logger.error("not config slot ");
            AdError2 adError2 = new AdError2(ErrorCode.ADSLOT_ERROR);
            if (listener != null) {
                listener.onError(getAdInfo(), adError2);
            }
            return;
        }
        // The load size uses dpToPxWidth on the slot width. Earlier expressAd objects are not
        // destroyed here; an earlier expressView is destroyed when onADLoaded replaces it.
        // expressView changes only when onADLoaded delivers a list.
        expressAd = new NativeExpressAD(context, new ADSize(DensityUtil.dpToPxWidth(context, adSlot.getWidth()), -2), adSlot.getCodeId(), new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // A null list, an empty list or a null first element all report NOAD through
                // onError, with no onAdLoaded.
                if (list == null || list.size() == 0) {
                    notifyError(new AdError2(ErrorCode.NOAD));
                } else {
                    // The old view is destroyed only when a different view arrives, so delivering
                    // the same view again keeps it alive.
                    if (expressView != null && expressView != list.get(0)) {
                        expressView.destroy();
                    }
                    // Only the first element is kept. Any further views in the list are not
                    // stored.
                    expressView = list.get(0);
                    // A null first element leaves expressView null after the old view was
                    // destroyed, so isReady becomes false and show reports onAdError.
                    if (expressView == null) {
                        notifyError(new AdError2(ErrorCode.NOAD));
                        return;
                    }
                    listener.onAdLoaded(getAdInfo());
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
                // Render failure goes to onRenderFail, not onError. expressView stays set, so
                // isReady remains true.
                listener.onRenderFail(getAdInfo(), new AdError2(1001, "渲染失败"));
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                // Reports the stored expressView, not the adView argument.
                listener.onRenderSuccess(getAdInfo(), new RenderInfo(expressView));
            }

            @Override
            public void onADExposure(NativeExpressADView adView) {
                listener.onShow(getAdInfo());
                listener.onImpression(getAdInfo());
            }

            @Override
            public void onADClicked(NativeExpressADView adView) {
                listener.onClick(getAdInfo());
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView adView) {

            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {

            }

            @Override
            public void onADClosed(NativeExpressADView adView) {
                notifyClose();
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView adView) {

            }

            @Override
            public void onNoAD(AdError adError) {
                // The SDK's own error message is dropped. The listener only sees the NOAD code.
                notifyError(new AdError2(ErrorCode.NOAD));
            }
        });
        // These video options are applied before loadAD so this request uses them.
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build();
        expressAd.setVideoOption(videoOption);
        expressAd.setVideoPlayPolicy(1);
        // Requests a count of one. onADLoaded keeps only the list's first view in any case.
        expressAd.loadAD(1);
    }

    /**
     * Needs a completed load first. Without one it reports onAdError and returns without
     * rendering.
     */
    @Override
    public void show() {
        if (expressView == null) {
            listener.onAdError(getAdInfo(), new AdError2(1002, "加载未完成，NativeExpressADView is null"));
            return;
        }
        // A new media listener is set on every show. Only video completion and video errors reach
        // the common listener.
        expressView.setMediaListener(new NativeExpressMediaListener() {
            @Override
            public void onVideoInit(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onVideoLoading(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onVideoCached(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {

            }

            @Override
            public void onVideoStart(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onVideoPause(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onVideoComplete(NativeExpressADView nativeExpressADView) {
                listener.onVideoComplete(getAdInfo());
            }

            @Override
            public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
                // Video errors occur after loading, so they go to onAdError and not to onError.
                listener.onAdError(getAdInfo(), new AdError2(ErrorCode.PLATFORM_ERROR, adError.getErrorMsg()));
            }

            @Override
            public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onVideoPageClose(NativeExpressADView nativeExpressADView) {

            }
        });
        // Load used dpToPxWidth with adaptive height, while render is given a size from dpToPx on
        // both slot dimensions. The size is set before render, so render uses it.
        expressView.setAdSize(new ADSize(DensityUtil.dpToPx(context, adSlot.getWidth()), DensityUtil.dpToPx(context, adSlot.getHeight())));
        expressView.render();
    }

    @Override
    public boolean isReady() {
        // True once a view has loaded, even if render has not been tried or has failed.
        return expressView != null;
    }

    @Override
    public void destroy() {
        // Close is notified before the view is destroyed. closeNotified keeps it to one onAdClosed
        // per instance.
        notifyClose();
        if (expressView != null) {
            expressView.destroy();
            expressView = null;
        }
    }

    /**
     * Load failures go through here and are dropped silently when no listener is set.
     */
    private void notifyError(AdError2 adError) {
        if (listener != null) {
            listener.onError(getAdInfo(), adError);
        }
    }


    /**
     * Sends onAdClosed at most once per instance, whether triggered by the SDK close callback or by
     * destroy.
     */
    public final void notifyClose() {
        if (closeNotified) {
            return;
        }
        closeNotified = true;
        if (listener != null) {
            listener.onAdClosed(getAdInfo());
        }
    }

    @Override
    public AdInfo buildAdInfo() {
        AdInfo adInfo = new AdInfo(source);
        // When the entity is absent or of another type, the AdInfo carries only the source.
        if (getAdSourceEntity() != null && getAdSourceEntity() instanceof AdSourceEntity) {
            AdSourceEntity adSourceEntity = (AdSourceEntity) getAdSourceEntity();
            adInfo.setPlacementId(adSourceEntity.getPlacementId());
            adInfo.setAppAdSourceId(String.valueOf(adSourceEntity.getAppAdSourceId()));
        }
        return adInfo;
    }

}
