/*
 * Requests native express ads from the SDK, wraps each returned item in BxmNativeAd, and reports
 * success to the mediation framework only once rendering succeeds. onLoadExpressList fills mAds
 * and starts rendering each wrapper. The first onAdRenderSuccess hands all wrappers to
 * onAdCacheLoaded, while render failures are counted and an error is sent once failures reach the
 * wrapper count. isResponseCallback lets only one of these outcomes be reported per load. Click
 * and close events carry no item, so they are passed on to every wrapper in mAds.
 */
package com.lanvadex.custom.network.bianxianmao;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bianxianmao.sdk.BDAdvanceNativeExpressAd;
import com.bianxianmao.sdk.BDAdvanceNativeExpressAdItem;
import com.bianxianmao.sdk.BDAdvanceNativeExpressListener;
import com.lanvadex.custom.network.AdInfoHolder;
import com.lanvadex.custom.network.bianxianmao.express.BxmNativeAd;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BxmNativeAdapter extends CustomNativeAdapter {
    public BDAdvanceNativeExpressAd mNativeAd;
    /**
     * Filled in onLoadExpressList in the order the SDK returns items; cleared and nulled by
     * destory.
     */
    public List<CustomNativeAd> mAds;
    /**
     * Reset at the start of each load. Once true, further render callbacks are ignored.
     */
    public boolean isResponseCallback = false;
    /**
     * Null until a load finds unit_id in the server map.
     */
    public String placementId;

    @Override
    public String getNetworkName() {
        return BxmInitManager.getInstance().getNetworkName();
    }

    @Override
    public String getNetworkPlacementId() {
        return placementId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return BxmInitManager.getInstance().getVersionName();
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        AdInfoHolder.parseAndAdd(serverExtra);

        String appId = "";
        String unitId = "";
        if (serverExtra.containsKey("app_id")) {
            appId = serverExtra.get("app_id").toString();
        }
        if (serverExtra.containsKey("unit_id")) {
            unitId = serverExtra.get("unit_id").toString();
            placementId = unitId;
        }

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(unitId)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("4001", "bxm appid or unitId is empty.");
            }
            return;
        }

        if (!(context instanceof Activity)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("4001", "context must be activity.");
            }
            return;
        }
        boolean initSDKSuccess = BxmInitManager.getInstance().initSDK(context.getApplicationContext(), appId);

        if (initSDKSuccess) {
            startLoadAd((Activity) context, unitId);
        } else {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("4001", "bxm initSDK failed.");
            }
        }
    }

    private void startLoadAd(Activity activity, String unitId) {
        // Called at the start of every load, so the previous ad and its wrappers are released
        // before the new request.
        destory();
        mNativeAd = new BDAdvanceNativeExpressAd(activity, unitId);
        // Only one ad is requested, but the code below handles a list of any size.
        mNativeAd.setAdCount(1);
        // The counter sits in a one-element array because the anonymous listener can only capture
        // effectively final locals. It starts at 0 on each load.
        final int[] count = {0};
        isResponseCallback = false;
        mNativeAd.registerBxmAdvanceExpressListener(new BDAdvanceNativeExpressListener() {
            @Override
            public void onLoadExpressList(List<BDAdvanceNativeExpressAdItem> list) {
                // With no load listener, the list is dropped and no wrappers are created.
                if (mLoadListener != null) {
                    if (list != null && !list.isEmpty()) {
                        mAds = new ArrayList<>();
                        for (BDAdvanceNativeExpressAdItem item : list) {
                            // Each wrapper is added to mAds before render() is called, so any
                            // render callback, even one fired during render(), counts it in
                            // mAds.size().
                            BxmNativeAd ad = new BxmNativeAd(item);
                            mAds.add(ad);
                            ad.render();
                        }

                    } else {
                        mLoadListener.onAdLoadError("4001", "bxm native no ad!");
                    }
                }
            }

            @Override
            public void onAdFailed() {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("4001", "bxm native onAdFailed!");
                }
            }

            @Override
            public void onAdRenderSuccess(View view, float width, float height) {
                if (isResponseCallback) {
                    return;
                }
                isResponseCallback = true;
                // All wrappers are reported together on the first success, even if others later
                // fail to render.
                if (mLoadListener != null && mAds != null && !mAds.isEmpty()) {
                    CustomNativeAd[] ads = new CustomNativeAd[mAds.size()];
                    for (int i = 0; i < mAds.size(); i++) {
                        ads[i] = mAds.get(i);
                    }
                    mLoadListener.onAdCacheLoaded(ads);
                }
            }

            @Override
            public void onAdRenderFailed(View view) {
                if (isResponseCallback) {
                    return;
                }
                // Example: with two wrappers, the first failure makes the count 1 and reports
                // nothing; the second makes it 2, which is at least 2, so the error is sent,
                // unless a success already set the latch.
                count[0]++;
                if (mAds != null && mLoadListener != null && count[0] >= mAds.size()) {
                    isResponseCallback = true;
                    mLoadListener.onAdLoadError("4001", "bxm render failed!");
                }
            }

            @Override
            public void onAdClicked() {
                if (mAds == null || mAds.isEmpty()) {
                    return;
                }
                for (CustomNativeAd ad : mAds) {
                    // The callback does not say which item was clicked, so every wrapper is
                    // notified.
                    ad.notifyAdClicked();
                }
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClose(View view) {
                if (mAds == null || mAds.isEmpty()) {
                    return;
                }
                for (CustomNativeAd ad : mAds) {
                    // The closed view is not matched to a wrapper, so every wrapper gets a dislike
                    // notification.
                    ad.notifyAdDislikeClick();
                }
            }
        });
        mNativeAd.loadAD();
    }

    @Override
    public void destory() {
        mNativeAd = null;
        if (mAds != null) {
            mAds.clear();
            mAds = null;
        }
    }
}
