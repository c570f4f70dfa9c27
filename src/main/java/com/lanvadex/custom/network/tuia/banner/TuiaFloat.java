/*
 * startLoadAd drops any earlier float and turns unit_id into a numeric slot id. It then builds a
 * FoxWallView whose listener passes load results to the adapter's load listener and exposure,
 * click and close to its impression listener, adds the view to the banner and loads it. clean
 * destroys the view and takes it out of its parent.
 */
package com.lanvadex.custom.network.tuia.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.banner.api.ATBannerView;
import com.lanvadex.custom.network.tuia.TuiaATBannerAdapter;
import com.lechuan.midunovel.view.FoxListener;
import com.lechuan.midunovel.view.FoxWallView;

/**
 * Tuia float (wall) ad shown through the banner slot: a FoxWallView filling the banner view, whose
 * slot id is the unit_id as a number.
 */
public class TuiaFloat extends TuiaBannerProxy {
    /**
     * Null before the first load, after clean, and when the slot id did not parse.
     */
    public FoxWallView mFloatView;

    public TuiaFloat(TuiaATBannerAdapter adapter) {
        super(adapter);
    }

    @Override
    public void clean() {
        if (mFloatView != null) {
            // Destroyed before it is detached; the field is cleared last, so getBannerView returns
            // null afterwards.
            mFloatView.destroy();
            if (mFloatView.getParent() != null) {
                ((ViewGroup) mFloatView.getParent()).removeView(mFloatView);
            }
            mFloatView = null;
        }
    }

    @Override
    public View getBannerView() {
        return mFloatView;
    }

    @Override
    public void startLoadAd(Activity activity, ATBannerView parent, String placement_id) {
        // Clearing first keeps a reload from leaving the earlier view inside the banner.
        clean();
        int slotId;
        try {
            // "10234" gives slot 10234; text with letters, or a number beyond int range, fails
            // here and no view is built.
            slotId = Integer.parseInt(placement_id);
        } catch (NumberFormatException e) {
            if (getLoadListener() != null) {
                getLoadListener().onAdLoadError("4001", "tuia unitId is not a slot id.");
            }
            return;
        }
        mFloatView = new FoxWallView(activity, 0);
        mFloatView.setAdListener(new FoxListener() {
            @Override
            public void onReceiveAd() {
                if (getLoadListener() != null) {
                    getLoadListener().onAdCacheLoaded();
                }
            }

            @Override
            public void onFailedToReceiveAd() {
                // Both failure callbacks report the same 4001 error.
                onLoadFailed();
            }

            @Override
            public void onLoadFailed() {
                if (getLoadListener() != null) {
                    getLoadListener().onAdLoadError("4001", "tuia load float failed!");
                }
            }

            @Override
            public void onAdExposure() {
                if (getImpressionEventListener() != null) {
                    getImpressionEventListener().onBannerAdShow();
                }
            }

            @Override
            public void onAdClick() {
                if (getImpressionEventListener() != null) {
                    getImpressionEventListener().onBannerAdClicked();
                }
            }

            @Override
            public void onCloseClick() {
                if (getImpressionEventListener() != null) {
                    getImpressionEventListener().onBannerAdClose();
                }
            }

            // Closing the ad's own activity is not reported.
            @Override
            public void onAdActivityClose(String message) {
            }
        });
        // -1, -1 are MATCH_PARENT, so the float fills the banner view.
        parent.addView(mFloatView, -1, -1);
        // The view is loaded only after it is in the banner.
        mFloatView.loadAd(slotId);
    }
}
