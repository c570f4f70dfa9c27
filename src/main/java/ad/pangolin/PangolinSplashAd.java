package ad.pangolin;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import sdk.arrow.ad.common.ads.SplashAd2;
import sdk.arrow.ad.common.model.AdError2;
import sdk.arrow.ad.common.model.AdInfo;
import ad.entity.AdSourceEntity;
import com.zalnezo.ad.common.ad.ArrowAdSlot;
import com.zalnezo.ad.common.ad.ArrowSource;
import com.zalnezo.ad.common.base.ErrorCode;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;

/**
 * Splash ad that is loaded and attached to the caller's container in a single call.
 */
public class PangolinSplashAd extends SplashAd2 {

    public ArrowSource source = ArrowSource.PANGOLIN;
    public TTSplashAd splashAd;
    public TTAdNative adNative;
    public View splashView;
    // True until the splash view is attached; selects which error callback is used
    public boolean loading = true;

    public PangolinSplashAd(Context context, ArrowAdSlot adSlot) {
        super(context, adSlot);
        // Creates its own TTAdNative from the given context instead of using the shared holder; a
        // null result is handled in show.
        adNative = TTAdSdk.getAdManager().createAdNative(context);
    }

    @Override
    public AdInfo buildAdInfo() {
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
        return splashAd != null;
    }

    @Override
    public void destroy() {
        // Detaches the splash view from whatever parent holds it, so it stops showing even if the
        // container is kept.
        splashAd = null;
        if (splashView != null) {
            ViewParent p = splashView.getParent();
            if (p != null) {
                ((ViewGroup) p).removeView(splashView);
            }
        }
    }

    @Override
    public void show(Activity act, final ViewGroup container) {
        if (adSlot == null) {
            notifyFailure(new AdError2(ErrorCode.ADSLOT_ERROR));
            return;
        }
        AdSlot slot = new AdSlot.Builder().setCodeId(adSlot.getCodeId()).setSupportDeepLink(true)
                .setImageAcceptedSize(adSlot.getWidth(), adSlot.getHeight()).build();
        if (adNative == null) {
            notifyFailure(new AdError2(ErrorCode.PLATFORM_ERROR, " 穿山甲没有初始化- -"));
            return;
        }
        // The request times out after 5000 ms, which is reported through onTimeout.
        adNative.loadSplashAd(slot, new TTAdNative.SplashAdListener() {
            @Override public void onError(int code, String message) {
                // Errors before the view is attached count as load failures; errors after that go
                // to onAdError.
                if (loading) {
                    notifyFailure(new AdError2(ErrorCode.PLATFORM_ERROR, message));
                } else {
                    listener.onAdError(getAdInfo(), new AdError2(ErrorCode.PLATFORM_ERROR, message));
                }
            }

            @Override public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                if (ttSplashAd == null) {
                    notifyFailure(new AdError2(ErrorCode.NOAD));
                    return;
                }
                splashAd = ttSplashAd;
                splashView = splashAd.getSplashView();
                // A null container is a load failure, even though the ad itself loaded.
                if (container != null) {
                    container.addView(splashView);
                    // Cleared before onAdLoaded, so any SDK error from this point is reported
                    // through onAdError.
                    loading = false;
                    listener.onAdLoaded(getAdInfo());
                    // Interaction events are wired only after the view is attached and onAdLoaded
                    // has fired.
                    splashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                        @Override public void onAdClicked(View view, int i) {
                            listener.onClick(getAdInfo());
                        }

                        @Override public void onAdShow(View view, int i) {
                            listener.onShow(getAdInfo());
                            listener.onImpression(getAdInfo());
                        }

                        @Override public void onAdSkip() {
                            // Skip and time-over both end the splash: onAdClosed fires, then every
                            // view in the container is removed, not just the splash.
                            listener.onAdClosed(getAdInfo());
                            container.removeAllViews();
                        }

                        @Override public void onAdTimeOver() {
                            listener.onAdClosed(getAdInfo());
                            container.removeAllViews();
                        }
                    });
                } else {
                    notifyFailure(new AdError2(0, "container is null"));
                }
            }

            @Override public void onTimeout() {
                // A timeout before the view is attached is a load failure, so the waterfall moves on.
                if (loading) {
                    notifyFailure(new AdError2(ErrorCode.TIME_OUT));
                } else {
                    listener.onAdError(getAdInfo(), new AdError2(ErrorCode.TIME_OUT));
                }
            }
        }, 5000);
    }

    /**
     * Also clears loading, so any later SDK error for this ad goes to onAdError.
     */
    public final void notifyFailure(AdError2 error) {
        loading = false;
        if (listener != null) {
            listener.onError(getAdInfo(), error);
        }
    }
}
