/*
 * Loads and shows a Pangolin reward video through the shared TTAdNative. load builds an SDK slot
 * from the ArrowAdSlot plus fixed reward settings. On success it stores the ad, attaches a
 * PangolinRewardInteractionListener for playback events and reports onAdLoaded. show plays the
 * stored ad and then drops it, so isReady stays false until the next successful load. Load
 * failures reach onError with framework error codes.
 */
package ad.pangolin;

import android.app.Activity;
import android.content.Context;

import sdk.arrow.ad.common.ads.RewardAd;
import app.ad.sdk.api.listener.RewardListener;
import sdk.arrow.ad.common.model.AdError2;
import sdk.arrow.ad.common.model.AdInfo;
import ad.entity.AdSourceEntity;
import com.zalnezo.ad.common.Logger;
import com.zalnezo.ad.common.ad.ArrowAdSlot;
import com.zalnezo.ad.common.ad.ArrowSource;
import com.zalnezo.ad.common.base.ErrorCode;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class PangolinRewardVideoAd extends RewardAd {

    public ArrowSource source = ArrowSource.PANGOLIN;
    public TTRewardVideoAd rewardVideoAd;
    public TTAdNative adNative;

    public PangolinRewardVideoAd(Context context, ArrowAdSlot slot) {
        super(context, slot);
        adNative = PangolinAdNativeHolder.getAdNative(context);
    }

    // Give the separate interaction listener class access to the inherited listener and ad info
    public static RewardListener listenerOf(PangolinRewardVideoAd ad) {
        return ad.listener;
    }

    /**
     * Builds the AdInfo through the inherited getAdInfo, for use by the interaction listener.
     */
    public static AdInfo adInfoOf(PangolinRewardVideoAd ad) {
        return ad.getAdInfo();
    }

    @Override public AdInfo buildAdInfo() {
        AdInfo adInfo = new AdInfo(source);
        // Placement id and app ad source id are filled only for an AdSourceEntity source;
        // otherwise only the source is set.
        if (getAdSourceEntity() != null && getAdSourceEntity() instanceof AdSourceEntity) {
            AdSourceEntity entity = (AdSourceEntity) getAdSourceEntity();
            adInfo.setPlacementId(entity.getPlacementId());
            adInfo.setAppAdSourceId(String.valueOf(entity.getAppAdSourceId()));
        }
        return adInfo;
    }

    @Override public boolean isReady() {
        return rewardVideoAd != null;
    }

    @Override public void load(Activity activity) {
        // A missing slot fails immediately with ADSLOT_ERROR and no SDK request.
        if (adSlot == null) {
            Logger.error("not config slot ");
            AdError2 error = new AdError2(ErrorCode.ADSLOT_ERROR);
            if (listener != null) {
                listener.onError(getAdInfo(), error);
            }
            return;
        }
        // Unlike the native express ad, width and height go to the image size without dp
        // conversion, and deep-link support comes from the slot. Reward name, amount, user id and
        // orientation are fixed values.
        AdSlot slot = new AdSlot
                .Builder()
                .setCodeId(adSlot.getCodeId())
                .setSupportDeepLink(adSlot.isSupportDeepLink())
                .setImageAcceptedSize(adSlot.getWidth(), adSlot.getHeight())
                .setRewardName("Tokens") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID("user123")//用户id
                .setOrientation(1)//期望视频的播放方向
                .build();
        adNative.loadRewardVideoAd(slot, new TTAdNative.RewardVideoAdListener() {
            @Override public void onError(int i, String s) {
                // The SDK's numeric code is discarded; its message is wrapped as PLATFORM_ERROR.
                notifyLoadFailed(new AdError2(ErrorCode.PLATFORM_ERROR, s));
            }

            @Override public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                if (ad != null) {
                    // The ad is stored and its interaction listener attached before onAdLoaded, so
                    // isReady is already true when the caller is told.
                    PangolinRewardVideoAd.this.rewardVideoAd = ad;
                    rewardVideoAd.setRewardAdInteractionListener(new PangolinRewardInteractionListener(PangolinRewardVideoAd.this));
                    listener.onAdLoaded(getAdInfo());
                } else {
                    notifyLoadFailed(new AdError2(ErrorCode.NOAD));
                }
            }

            // Caching is ignored; onAdLoaded is raised when the ad object arrives, not when its
            // video is cached.
            @Override public void onRewardVideoCached() {

            }
        });
    }

    @Override public void destroy() {
        // Only drops the reference; no close event is sent and the SDK object is not destroyed.
        rewardVideoAd = null;
    }

    @Override public void show(Activity activity) {
        if (rewardVideoAd != null) {
            rewardVideoAd.showRewardVideoAd(activity);
            // Cleared right after showing so the same ad cannot be shown twice; its interaction
            // listener keeps forwarding playback events through this instance.
            rewardVideoAd = null;
        } else {
            // With no ad loaded, show only logs and sends no callback to the listener.
            Logger.debug("没有准备广告");
        }
    }

    private void notifyLoadFailed(AdError2 error) {
        if (listener != null) {
            listener.onError(getAdInfo(), error);
        }
    }

}
