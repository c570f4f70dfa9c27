/*
 * Handles the result of the XgSplashAd request. A null result, or data that fails isValidAdData,
 * is reported through onError with NOAD. Valid data is stored on the owner's SplashView, reported
 * through onAdLoaded, and then shown via show2 with a SplashListenerImpl attached.
 */
package com.zalnezo.ad.adapter.xiguang;

import android.app.Activity;
import android.view.ViewGroup;

import com.zalnezo.ad.common.Logger;
import com.zalnezo.ad.common.base.ErrorCode;

import sdk.arrow.ad.common.model.AdError2;
import common.ResultCallback;
import app.ad.sdk.api.listener.AdLoadCallback;
import ad.entity.AdCustomInfoEntity;

public class DataCallback implements ResultCallback {
    public final XgSplashAd owner;
    public final Activity activity;
    public final ViewGroup group;

    public DataCallback(XgSplashAd owner, Activity activity, ViewGroup container) {
        this.owner = owner;
        this.activity = activity;
        this.group = container;
    }

    @Override
    public void call(Object object) {
        AdCustomInfoEntity customAdInfo = (AdCustomInfoEntity) object;
        // This is assigned before the null check, so a failed request also clears data from any
        // earlier load.
        owner.adData = customAdInfo;
        if (null == customAdInfo) {
            AdLoadCallback callback = (AdLoadCallback) XgSplashAd.getLoadFailListener(owner);
            callback.onError(XgSplashAd.getLoadFailInfo(owner),
                new AdError2(ErrorCode.NOAD,
                    "获取自定义广告失败！"));

            Logger.errorFormat("获取自定义广告失败！");
            return;
        }
        if (owner.isValidAdData(customAdInfo)) {
            // show2 reads adInfo for the image and tracking URLs, so this must come before the
            // show call. splashView exists because XgSplashAd.show creates it before requesting.
            owner.splashView.adInfo = owner.adData;
            AdLoadCallback callback = (AdLoadCallback) XgSplashAd.getLoadedListener(owner);
            callback.onAdLoaded(XgSplashAd.getLoadedInfo(owner));
            // 显示
            try {
                SplashView splashView = owner.splashView;
                SplashListenerImpl splashListener = new SplashListenerImpl(this);
                // One object serves both roles. SkipCountdown and the skip button cast listener to
                // SplashListenerImpl to reach the owner.
                splashView.renderCallback = splashListener;
                splashView.listener = splashListener;
                owner.splashView.show2(activity, group);
            } catch (Exception ex) {
                // Exceptions from wiring or show2 are only printed, and no error callback follows
                // the onAdLoaded already sent.
                ex.printStackTrace();
            }
        } else {
            AdLoadCallback callback;
            callback = (AdLoadCallback) XgSplashAd.getLoadFailListener(owner);
            callback.onError(XgSplashAd.getLoadFailInfo(owner),
                new AdError2(ErrorCode.NOAD,
                    "自定义广告数据出错！"));
            Logger.errorFormat("获取自定义广告失败-> 数据出错！");
        }
    }
}
