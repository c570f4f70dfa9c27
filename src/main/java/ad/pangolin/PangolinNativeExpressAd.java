/*
 * Adapts a Pangolin native express ad to the NativeAd contract and forwards SDK events to the
 * inherited listener. load builds an SDK slot from the configured ArrowAdSlot and keeps the first
 * ad returned. show attaches an interaction listener, then renders that ad. isReady holds only
 * while an ad is stored. The closed flag is shared by dismissal and destroy, so onAdClosed reaches
 * the listener at most once.
 */
package ad.pangolin;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import sdk.arrow.ad.common.ads.NativeAd;
import sdk.arrow.ad.common.model.AdError2;
import sdk.arrow.ad.common.model.AdInfo;
import app.util.DensityUtil;
import ad.entity.AdSourceEntity;
import com.zalnezo.ad.common.Logger;
import com.zalnezo.ad.common.ad.ArrowAdSlot;
import com.zalnezo.ad.common.ad.ArrowSource;
import com.zalnezo.ad.common.ad.RenderInfo;
import com.zalnezo.ad.common.base.ErrorCode;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class PangolinNativeExpressAd extends NativeAd {

    /**
     * Stamped into every AdInfo built for this ad.
     */
    public ArrowSource source = ArrowSource.PANGOLIN;
    public TTNativeExpressAd nativeAd;
    public TTAdNative adNative;
    /**
     * Guards notifyClosed so that onAdClosed fires at most once per instance.
     */
    public boolean closed = false;

    /**
     * Uses the shared TTAdNative from the holder rather than creating one per ad.
     */
    public PangolinNativeExpressAd(Context context, ArrowAdSlot adSlot) {
        super(context, adSlot);
        adNative = PangolinAdNativeHolder.getAdNative(context);
    }

    @Override
    public AdInfo buildAdInfo() {
        // Placement id and app ad source id are copied only when the source entity is an
        // AdSourceEntity; otherwise the AdInfo carries just the source.
        AdInfo adInfo = new AdInfo(source);
        if (getAdSourceEntity() != null && getAdSourceEntity() instanceof AdSourceEntity) {
            AdSourceEntity entity = (AdSourceEntity) getAdSourceEntity();
            adInfo.setPlacementId(entity.getPlacementId());
            adInfo.setAppAdSourceId(String.valueOf(entity.getAppAdSourceId()));
        }
        return adInfo;
    }

    @Override
    public boolean isReady() {
        return nativeAd != null;
    }

    @Override
    public void load(Activity activity) {
        // Without a slot no SDK request is made: ADSLOT_ERROR goes to onError and load returns.
        if (adSlot == null) {
            Logger.error("not config slot ");
            AdError2 error = new AdError2(ErrorCode.ADSLOT_ERROR);
            if (listener != null) {
                listener.onError(getAdInfo(), error);
            }
            return;
        }
        // Slot width and height are in dp and are converted to pixels for the express view size.
        // Image size is fixed at 640x320, and only one ad is requested.
        AdSlot slot = new AdSlot.Builder().setCodeId(adSlot.getCodeId()).setSupportDeepLink(true).setAdCount(1)
                .setExpressViewAcceptedSize(DensityUtil.dpToPx(context, adSlot.getWidth()), DensityUtil.dpToPx(context, adSlot.getHeight()))
                .setImageAcceptedSize(640, 320).build();
        adNative.loadNativeExpressAd(slot, new TTAdNative.NativeExpressAdListener() {

            @Override public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty list is treated as no fill and reported as NOAD.
                if (list == null || list.size() == 0) {
                    notifyLoadFailed(new AdError2(ErrorCode.NOAD));
                    return;
                }
                // Only the first element is kept, matching the ad count of 1 requested above.
                nativeAd = list.get(0);
                if (nativeAd != null) {
                    if (listener != null) {
                        listener.onAdLoaded(getAdInfo());
                    }
                } else {
                    notifyLoadFailed(new AdError2(ErrorCode.NOAD));
                }
            }

            // The SDK's numeric code is dropped; only its message travels, under PLATFORM_ERROR.
            @Override public void onError(int i, String s) {
                notifyLoadFailed(new AdError2(ErrorCode.PLATFORM_ERROR, s));
            }
        });
    }

    @Override
    public void show() {
        if (nativeAd != null) {
            // The listener is set before render() so that render results and later clicks, shows
            // and dismissals are all delivered.
            nativeAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                @Override public void onAdClicked(View view, int i) {
                    listener.onClick(getAdInfo());
                }

                @Override public void onAdShow(View view, int i) {
                    listener.onShow(getAdInfo());
                    listener.onImpression(getAdInfo());
                }

                @Override public void onRenderFail(View view, String s, int i) {
                    // Unlike load failures, a render failure passes the SDK's own code and message
                    // rather than a framework error code.
                    listener.onRenderFail(getAdInfo(), new AdError2(i, s));
                }

                @Override public void onRenderSuccess(View view, float v, float v1) {
                    // The rendered view is wrapped for the caller to attach; the reported width
                    // and height are ignored.
                    final RenderInfo result = new RenderInfo(view);
                    listener.onRenderSuccess(getAdInfo(), result);
                }

                @Override public void onAdDismiss() {
                    notifyClosed();
                }
            });
            // Rendering completes through onRenderSuccess or onRenderFail, not on return from this
            // call.
            nativeAd.render();
        } else {
            // Calling show before a successful load reports NOAD_READY through onAdError, not
            // onError.
            listener.onAdError(getAdInfo(), new AdError2(ErrorCode.NOAD_READY));
        }
    }

    @Override public void destroy() {
        // A close is reported first unless dismissal already sent it. The SDK ad is then destroyed
        // and cleared, which makes isReady false.
        notifyClosed();
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    // Reports the close only once, whether it comes from dismissal or destroy()
    public final void notifyClosed() {
        if (closed) {
            return;
        }
        closed = true;
        if (listener != null) {
            listener.onAdClosed(getAdInfo());
        }
    }

    /**
     * Shared by every load failure path; with no listener the failure is silently dropped.
     */
    private void notifyLoadFailed(AdError2 error2) {
        if (listener != null) {
            listener.onError(getAdInfo(), error2);
        }
    }
}
