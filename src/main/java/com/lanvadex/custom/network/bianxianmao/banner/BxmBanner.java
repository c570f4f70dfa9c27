/*
 * Shows a bianxianmao banner inside a FrameLayout that it adds to the TopOn ATBannerView, and maps
 * the SDK's banner events onto the adapter's load and banner listeners.
 * BxmBannerProxy.loadBannerAd calls startLoadAd after SDK init succeeds. startLoadAd first calls
 * clean() to destroy any earlier ad and detach its container, then builds a new container and ad,
 * attaches the listener and starts loading. mBannerView and mBannerAd hold the current load, and
 * getBannerView and clean work on them.
 */
package com.lanvadex.custom.network.bianxianmao.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerView;
import com.bianxianmao.sdk.BDAdvanceBannerAd;
import com.bianxianmao.sdk.BDAdvanceBannerListener;
import com.lanvadex.custom.network.bianxianmao.BxmBannerAdapter;

public class BxmBanner extends BxmBannerProxy {
    /**
     * Container for the current load; it is null before the first startLoadAd and after clean().
     */
    public ViewGroup mBannerView;
    public BDAdvanceBannerAd mBannerAd;

    public BxmBanner(BxmBannerAdapter adapter) {
        super(adapter);
    }

    /**
     * This flag is reset in startLoadAd before the new ad's listener is attached, so each load can
     * report success again.
     */
    public boolean isLoadedCallback = false;

    /**
     * Both onAdShow and onAdSuccess land here. The flag makes the load listener's onAdCacheLoaded()
     * fire at most once per load. If no load listener is set, the flag stays false.
     */
    private void onLoadedCallback(){
        if(!isLoadedCallback && getLoadListener()!=null){
            isLoadedCallback = true;
            getLoadListener().onAdCacheLoaded();
        }
    }

    @Override
    public void clean() {
        // The SDK ad is destroyed before its reference is dropped. A second clean() does nothing
        // here because the field is then null.
        if (mBannerAd != null) {
            mBannerAd.destroy();
            mBannerAd = null;
        }
        // Detaches the old container from the ATBannerView, so the next load does not stack a
        // stale view beside the new one.
        if (mBannerView != null && mBannerView.getParent() != null) {
            ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
        }
        mBannerView = null;
    }

    @Override
    public View getBannerView() {
        return mBannerView;
    }

    @Override
    public void startLoadAd(Activity activity, ATBannerView parent, String placement_id) {
        // clean() destroys the previous ad and leaves mBannerView null before the new container is
        // built.
        clean();
        if (mBannerView == null) {
            mBannerView = new FrameLayout(activity);
        } else {
            mBannerView.removeAllViews();
        }
        if (mBannerView.getParent() != null) {
            ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
        }
        // Both -1 values are MATCH_PARENT, so the container fills the ATBannerView in both
        // directions.
        parent.addView(mBannerView, -1, -1);
        isLoadedCallback = false;
        // The SDK draws into mBannerView. The listener is attached before loadAD() is called, so
        // it is in place for this load's events.
        mBannerAd = new BDAdvanceBannerAd(activity, mBannerView, placement_id);
        mBannerAd.setBDAdvanceBannerListener(new BDAdvanceBannerListener() {
            @Override
            public void onAdShow() {
                onLoadedCallback();
                if (getCustomBannerListener() != null) {
                    getCustomBannerListener().onBannerAdShow();

                }
            }

            @Override
            public void onAdClicked() {
                if (getCustomBannerListener() != null) {
                    getCustomBannerListener().onBannerAdClicked();

                }
            }

            @Override
            public void onAdFailed() {
                // Failure goes to the load listener with code 4001. isLoadedCallback is left
                // unchanged.
                if (getLoadListener() != null) {
                    getLoadListener().onAdLoadError("4001", "bxm load banner failed!");

                }
            }

            @Override
            public void onAdSuccess() {
                onLoadedCallback();
            }

            @Override
            public void onDislike() {
                if (getCustomBannerListener() != null) {
                    getCustomBannerListener().onBannerAdClose();

                }
            }
        });
        mBannerAd.loadAD();
    }
}
