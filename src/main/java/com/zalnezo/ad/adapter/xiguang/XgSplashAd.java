/*
 * Splash ad adapter tagged ArrowSource.XIGUANG. show resets the close guard, creates the
 * SplashView on first use, checks that the source entity is an AdSourceEntity, and asks AdManager
 * for an ad, giving DataCallback the activity and container; DataCallback then validates and
 * displays the ad. The static getters let DataCallback, SplashListenerImpl and SkipCountdown reach
 * the shared listener and ad info, and dismiss reports the close once per show.
 */
package com.zalnezo.ad.adapter.xiguang;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.zalnezo.ad.common.ad.ArrowAdSlot;
import com.zalnezo.ad.common.ad.ArrowSource;
import com.zalnezo.ad.common.base.ErrorCode;

import sdk.arrow.ad.common.ads.SplashAd2;
import sdk.arrow.ad.common.model.AdError2;
import sdk.arrow.ad.common.model.AdInfo;
import ad.manager.AdManager;
import ad.entity.AdCustomInfoEntity;
import ad.entity.AdSourceEntity;

public class XgSplashAd extends SplashAd2 {
    /**
     * Stored in every AdInfo that buildAdInfo creates.
     */
    public ArrowSource source = ArrowSource.XIGUANG;
    /**
     * Set by DataCallback from each request result, including null.
     */
    public AdCustomInfoEntity adData = null;
    public boolean loaded = false;
    /**
     * The "loaded" flag guards against repeats: only the first call after show reports the close.
     * The skip and timeout paths can both reach this method.
     */
    public static void dismiss(XgSplashAd aThis) {
        if (!aThis.loaded) {
            aThis.loaded = true;
            aThis.listener.onAdClosed(aThis.getAdInfo());
        }
    }
    public SplashView splashView;

    public XgSplashAd(
        Context context, ArrowAdSlot adSlot
    ) {
        super(context, adSlot);
    }

    @Override
    public void show(Activity activity, ViewGroup container) {
        super.show(activity, container);
        // Cleared on each show, so the next skip or timeout reports a close again.
        loaded = false;
        // The view is reused across shows until destroy clears it.
        if (splashView == null) {
            splashView = new SplashView(context);
        }

        Object obj = getAdSourceEntity();
        AdSourceEntity sourceInfo = null;

        if (obj instanceof AdSourceEntity) {
            sourceInfo = (AdSourceEntity) obj;
        }

        // getAdSourceEntity must be an AdSourceEntity; anything else fails at once without a
        // request.
        if (null == sourceInfo) {
            listener.onError(getAdInfo(),
                new AdError2(ErrorCode.NOAD, "本地数据出错"));
            return;
        }
        AdManager.getInstance()
            .requestAd(sourceInfo, new DataCallback(this, activity, container));
    }

    /**
     * Valid only when base, material and conversion info are all present and materialType equals
     * 1. A null entity returns false before any getter is called.
     */
    public final boolean isValidAdData(AdCustomInfoEntity customAdInfo) {
        return null != customAdInfo && null != customAdInfo.getAdBaseInfo() &&
               null != customAdInfo.getAdMaterialInfo() &&
               null != customAdInfo.getAdConversionInfo() &&
               customAdInfo.getAdMaterialInfo().materialType == 1;
    }

    /**
     * Each of these static accessors returns either the shared listener or getAdInfo(), and
     * callers cast the listener to AdLoadCallback.
     */
    public static AdInfo getLoadFailInfo(XgSplashAd ad) {
        return ad.getAdInfo();
    }

    public static Object getShowListener(XgSplashAd ad) {
        return ad.listener;
    }

    public static AdInfo getShowInfo(XgSplashAd ad) {
        return ad.getAdInfo();
    }

    public static Object getExposeListener(XgSplashAd ad) {
        return ad.listener;
    }

    public static AdInfo getFailInfoForError(XgSplashAd ad) {
        return ad.getAdInfo();
    }

    public static Object getFailListener(XgSplashAd ad) {
        return ad.listener;
    }

    public static AdInfo getCloseInfo(XgSplashAd ad) {
        return ad.getAdInfo();
    }

    public static Object getCloseListener(XgSplashAd ad) {
        return ad.listener;
    }

    public static Object getLoadFailListener(XgSplashAd ad) {
        return ad.listener;
    }

    public static AdInfo getLoadedInfo(XgSplashAd ad) {
        return ad.getAdInfo();
    }

    public static Object getLoadedListener(XgSplashAd ad) {
        return ad.listener;
    }

    public static AdInfo getClickInfo(XgSplashAd ad) {
        return ad.getAdInfo();
    }

    public static Object getClickListener(XgSplashAd ad) {
        return ad.listener;
    }

    public static AdInfo getShowInfoForExpose(XgSplashAd ad) {
        return ad.getAdInfo();
    }

    @Override
    public AdInfo buildAdInfo() {
        AdInfo info =
            new AdInfo(
                source);
        // instanceof is false for null, so without an AdSourceEntity the info carries only the
        // source.
        if (getAdSourceEntity() != null &&
            getAdSourceEntity() instanceof AdSourceEntity) {
            AdSourceEntity entity =
                (AdSourceEntity) getAdSourceEntity();
            info.setPlacementId(entity.getPlacementId());
            info.setAppAdSourceId(String.valueOf(entity.getAppAdSourceId()));
        }
        return info;
    }

    @Override
    public boolean isReady() {
        // True from the first show until destroy, whether or not an ad has loaded.
        return splashView != null;
    }

    @Override
    public void destroy() {
        splashView = null;
    }
}
