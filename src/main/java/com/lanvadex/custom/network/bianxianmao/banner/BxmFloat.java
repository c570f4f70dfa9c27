/*
 * Shows a bianxianmao floating icon ad inside a FrameLayout placed in the TopOn ATBannerView, and
 * maps its events onto the adapter's listeners. BxmBannerProxy.loadBannerAd reaches startLoadAd
 * once SDK init succeeds. startLoadAd calls clean() to reset the flag and drop the old references,
 * creates a fresh container and icon ad, attaches the listener and loads. mBannerView is what
 * getBannerView hands to TopOn.
 */
package com.lanvadex.custom.network.bianxianmao.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerView;
import com.bianxianmao.sdk.BDAdvanceFloatIconAd;
import com.bianxianmao.sdk.BDAdvanceFloatIconListener;
import com.lanvadex.custom.network.bianxianmao.BxmBannerAdapter;

public class BxmFloat extends BxmBannerProxy {
    public ViewGroup mBannerView;
    public BDAdvanceFloatIconAd mFloatAd;

    public BxmFloat(BxmBannerAdapter adapter) {
        super(adapter);
    }

    public boolean isLoadedCallback = false;
    /**
     * onAdShow is the only event that reports the load here. The load listener's onAdCacheLoaded()
     * is therefore called at the first impression, at most once per load.
     */
    private void onLoadedCallback(){
        if(!isLoadedCallback && getLoadListener()!=null){
            isLoadedCallback = true;
            getLoadListener().onAdCacheLoaded();
        }

    }

    @Override
    public void clean() {
        // Resetting the flag here is enough, because startLoadAd runs clean() at its start.
        isLoadedCallback = false;
        mFloatAd = null;
        // getBannerView returns null from here until startLoadAd builds a new container.
        mBannerView = null;
    }

    @Override
    public View getBannerView() {
        return mBannerView;
    }

    @Override
    public void startLoadAd(Activity activity, ATBannerView parent, String placement_id) {
        clean();
        if (mBannerView == null) {
            mBannerView = new FrameLayout(activity);
        } else {
            mBannerView.removeAllViews();
        }
        if (mBannerView.getParent() != null) {
            ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
        }
        // The two -1 values are MATCH_PARENT, so the icon's container fills the ATBannerView.
        parent.addView(mBannerView, -1, -1);
        mFloatAd = new BDAdvanceFloatIconAd(activity, mBannerView, placement_id);
        mFloatAd.setBdAdvanceFloatIconListener(new BDAdvanceFloatIconListener() {
            @Override
            public void onAdShow() {
                onLoadedCallback();
                if (getCustomBannerListener() != null) {
                    getCustomBannerListener().onBannerAdShow();
                }
            }

            @Override
            public void onActivityClosed() {
            }

            @Override
            public void onAdClicked() {
                if (getCustomBannerListener() != null) {
                    getCustomBannerListener().onBannerAdClicked();
                }
            }

            @Override
            public void onAdFailed() {
                // Failure reaches the load listener with code 4001 whether or not a show already
                // reported the load.
                if (getLoadListener() != null) {
                    getLoadListener().onAdLoadError("4001", "bxm load float failed!");
                }
            }
        });
        mFloatAd.loadAd();
    }
}
