/*
 * Adapts the SDK reward video ad to the common reward ad contract. load creates a new
 * RewardVideoAD and starts its request. onADLoad sets loaded and reports onAdLoaded, and the SDK
 * listener forwards show, impression, reward, click, close and video-complete events. isReady
 * combines loaded with the SDK's expiry and shown state. show clears loaded, so each load permits
 * one show.
 */
package app.ad.gdt;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.zalnezo.ad.common.Logger;
import com.zalnezo.ad.common.ad.ArrowAdSlot;
import com.zalnezo.ad.common.ad.ArrowSource;
import com.zalnezo.ad.common.base.ErrorCode;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import ad.entity.AdSourceEntity;
import sdk.arrow.ad.common.ads.RewardAd;
import sdk.arrow.ad.common.model.AdError2;
import sdk.arrow.ad.common.model.AdEvent;
import sdk.arrow.ad.common.model.AdInfo;

public class RewardVideoAd extends RewardAd {

    public ArrowSource source = ArrowSource.GDT;

    /**
     * Replaced on each load. destroy only drops the reference.
     */
    public RewardVideoAD rewardAd;

    /**
     * True from load until the first onADLoad or onError. While true, an onError is the load
     * failure and goes to onError. After that, errors go to onAdError.
     */
    public boolean notifyOnError = true;

    /**
     * Set by onADLoad and cleared by show and destroy.
     */
    public boolean loaded = false;

    public RewardVideoAd(Context context, ArrowAdSlot arrowAdSlot) {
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
        // Reset so the first error of this request is treated as the load failure.
        notifyOnError = true;
        rewardAd = new RewardVideoAD(context, adSlot.getCodeId(), new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                // Cleared before reporting so any error after loading goes to onAdError.
                notifyOnError = false;
                listener.onAdLoaded(getAdInfo());
                loaded = true;
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onADShow() {
                listener.onShow(getAdInfo());
            }

            @Override
            public void onADExpose() {
                listener.onImpression(getAdInfo());
            }

            @Override
            public void onReward() {
                // The reward is reported with a new AdEvent that has no fields set here.
                AdEvent event = new AdEvent();
                listener.onReward(getAdInfo(), event);
            }

            @Override
            public void onADClick() {
                listener.onClick(getAdInfo());
            }

            @Override
            public void onADClose() {
                listener.onAdClosed(getAdInfo());
            }

            @Override
            public void onVideoComplete() {
                listener.onVideoComplete(getAdInfo());
            }

            @Override
            public void onError(AdError adError) {
                if (!notifyOnError) {
                    listener.onAdError(getAdInfo(), new AdError2(ErrorCode.PLATFORM_ERROR, adError.getErrorMsg()));
                    return;
                }
                notifyOnError = false;
                notifyError(new AdError2(ErrorCode.PLATFORM_ERROR, adError.getErrorMsg()));
            }
        });
        rewardAd.loadAD();
    }

    /**
     * Example: with an expire timestamp of 60000 ms, a call at elapsedRealtime 58500 is ready. A
     * call at 59200 is not, since 59200 is not below 59000.
     */
    @Override
    public boolean isReady() {
        // 距过期不足1秒或已展示过的广告视为不可用
        return loaded && rewardAd != null && SystemClock.elapsedRealtime() < rewardAd.getExpireTimestamp() - 1000L && !rewardAd.hasShown();
    }

    @Override
    public void show(Activity activity) {
        if (!isReady()) {
            Logger.debug("没有准备广告");
            return;
        }
        // loaded is cleared after showAD, so later isReady and show calls fail until the next
        // onADLoad.
        rewardAd.showAD(activity);// 展示广告
        loaded = false;
    }

    @Override
    public void destroy() {
        // No SDK call is made. Dropping the reference and clearing loaded makes isReady return
        // false.
        rewardAd = null;
        loaded = false;
    }

    private void notifyError(AdError2 adError) {
        if (listener != null) {
            listener.onError(getAdInfo(), adError);
        }
    }

    @Override
    public AdInfo buildAdInfo() {
        // When the entity is absent or of another type, the AdInfo carries only the source.
        AdInfo adInfo = new AdInfo(source);
        if (getAdSourceEntity() != null && getAdSourceEntity() instanceof AdSourceEntity) {
            AdSourceEntity adSourceEntity = (AdSourceEntity) getAdSourceEntity();
            adInfo.setPlacementId(adSourceEntity.getPlacementId());
            adInfo.setAppAdSourceId(String.valueOf(adSourceEntity.getAppAdSourceId()));
        }
        return adInfo;
    }
}
