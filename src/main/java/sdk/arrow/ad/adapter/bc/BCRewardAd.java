/*
 * Loads a rewarded video by asking AdManager for the custom ad info of the slot's source and keeps
 * that info in adData. show passes the data and the listener to BCAdActivity, which plays the
 * video. adData is the only state: it is set only after the info passes isValidAdData. It is
 * cleared by each new load, each show and destroy, so isReady is true only from a successful load
 * until the next of these.
 */
package sdk.arrow.ad.adapter.bc;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zalnezo.ad.adapter.bc.BCAdActivity;
import com.zalnezo.ad.common.Logger;
import com.zalnezo.ad.common.ad.ArrowAdSlot;
import com.zalnezo.ad.common.ad.ArrowSource;
import com.zalnezo.ad.common.base.ErrorCode;

import ad.entity.AdCustomInfoEntity;
import ad.entity.AdSourceEntity;
import ad.manager.AdManager;
import common.ResultCallback;
import sdk.arrow.ad.common.ads.RewardAd;
import sdk.arrow.ad.common.model.AdError2;
import sdk.arrow.ad.common.model.AdInfo;

/**
 * BC rewarded video. load fetches the source's custom ad info (a video and a landing page) from
 * the Arrow server; show plays it in BCAdActivity, which reports to this ad's listener.
 */
public class BCRewardAd extends RewardAd {
    public ArrowSource source = ArrowSource.BC;
    /**
     * Null until a valid reply arrives; isReady reports whether it is set.
     */
    public AdCustomInfoEntity adData;

    public BCRewardAd(Context context, ArrowAdSlot adSlot) {
        super(context, adSlot);
    }

    @Override
    public void load(Activity activity) {
        AdSourceEntity sourceInfo = getAdSourceEntity() instanceof AdSourceEntity ? (AdSourceEntity) getAdSourceEntity() : null;
        if (sourceInfo == null) {
            listener.onError(getAdInfo(), new AdError2(ErrorCode.NOAD, "no ad source"));
            return;
        }
        // Cleared before the request so that a reload that fails leaves the ad not ready, rather
        // than keeping the previous ad.
        adData = null;
        AdManager.getInstance().requestAd(sourceInfo, new ResultCallback<AdCustomInfoEntity>() {
            @Override
            public void call(AdCustomInfoEntity customAdInfo) {
                if (!isValidAdData(customAdInfo)) {
                    Logger.error("bc custom ad missing or without video and landing page");
                    listener.onError(getAdInfo(), new AdError2(ErrorCode.NOAD, "no bc ad info"));
                    return;
                }
                // Stored before onAdLoaded so that a listener calling show from that callback
                // finds the ad ready.
                adData = customAdInfo;
                listener.onAdLoaded(getAdInfo());
            }
        });
    }

    /**
     * The video and the landing page BCAdActivity plays and shows.
     */
    public final boolean isValidAdData(AdCustomInfoEntity customAdInfo) {
        // A reply needs a non-empty material URL and a non-empty landing URL; if either is
        // missing, the load ends with NOAD.
        return customAdInfo != null && customAdInfo.getAdMaterialInfo() != null
                && !TextUtils.isEmpty(customAdInfo.getAdMaterialInfo().materialUrl)
                && customAdInfo.getAdConversionInfo() != null
                && !TextUtils.isEmpty(customAdInfo.getAdConversionInfo().h5Url);
    }

    /**
     * Plays once: the ad is not ready again until the next load.
     */
    @Override
    public void show(Activity activity) {
        // Calling show before a load finishes, or calling it a second time, only logs and does
        // nothing.
        if (!isReady()) {
            Logger.debug("bc reward ad not ready");
            return;
        }
        BCAdActivity.launch(activity, listener, adData);
        adData = null;
    }

    @Override
    public boolean isReady() {
        return adData != null;
    }

    @Override
    public void destroy() {
        adData = null;
    }

    @Override
    public AdInfo buildAdInfo() {
        AdInfo info = new AdInfo(source);
        if (getAdSourceEntity() instanceof AdSourceEntity) {
            AdSourceEntity entity = (AdSourceEntity) getAdSourceEntity();
            info.setPlacementId(entity.getPlacementId());
            info.setAppAdSourceId(String.valueOf(entity.getAppAdSourceId()));
        }
        return info;
    }
}
