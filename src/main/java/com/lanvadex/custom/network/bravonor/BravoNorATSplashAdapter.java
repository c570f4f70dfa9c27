/*
 * Connects the BravoNor splash SDK to the AnyThink custom splash interface. loadCustomNetworkAd
 * checks app_id, unit_id and the Activity context in the same way as the rewarded video adapter.
 * It then initializes the SDK and, in the init callback, builds a KjSplashAd bound to the base
 * class container mContainer. The SDK's callbacks are forwarded to mLoadListener and
 * mImpressionListener. Load success is reported only when the splash is shown. No reference to the
 * splash object is kept, which is why destory has nothing to release.
 */
package com.lanvadex.custom.network.bravonor;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bravonor.game.adsdk.Interface.KjSplashAdListener;
import com.bravonor.game.adsdk.Tools.KjSplashAd;
import com.lanvadex.custom.network.AdInfoHolder;

import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;

import java.util.Map;

public class BravoNorATSplashAdapter extends CustomSplashAdapter {

    public static final String TAG = BravoNorATSplashAdapter.class.getSimpleName();

    /**
     * Set from unit_id during load and returned by getNetworkPlacementId.
     */
    public String mPlacementId = "";

    @Override
    public String getNetworkPlacementId() {
        return mPlacementId;
    }

    @Override
    public void destory() {

    }

    @Override
    public String getNetworkSDKVersion() {
        return BravoNorATConst.getSDKVersion();
    }

    @Override
    public String getNetworkName() {
        return BravoNorATInitManager.getInstance().getNetworkName();
    }


    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        AdInfoHolder.parseAndAdd(serverExtra);
        // Reached after AdInfoHolder.parseAndAdd has already been given the same map.
        if (serverExtra == null) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "service params is empty.");
            }
            return;
        }

        String appID = "";
        if (serverExtra.containsKey("app_id")) {
            appID = serverExtra.get("app_id").toString();
        }

        if (serverExtra.containsKey("unit_id")) {
            mPlacementId = serverExtra.get("unit_id").toString();
        }


        // Empty or missing app_id or unit_id stops the load before any SDK call.
        if (TextUtils.isEmpty(appID) || TextUtils.isEmpty(mPlacementId)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "app_id, unit_id could not be null.");
            }
            return;
        }
        // Required because the init callback casts context to Activity for the KjSplashAd
        // constructor.
        if (!(context instanceof Activity)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "context must be instance of Activity.");
            }
            return;
        }
        // Unlike the rewarded video adapter, this passes the uncast context to initSDK.
        BravoNorATInitManager.getInstance().initSDK(context, serverExtra, () -> {
            // The splash object is built only after init finishes. Nothing here calls load or show
            // on it, so every further event arrives through the listener below.
            new KjSplashAd((Activity) context, mPlacementId, mContainer, new KjSplashAdListener() {
                @Override
                public void onAdDismiss() {
                    Log.e(TAG, "onAdDismiss: 铠甲splash");
                    if (mImpressionListener != null) {
                        mImpressionListener.onSplashAdDismiss();
                    }
                }

                @Override
                public void onAdShow() {
                    Log.e(TAG, "onAdShow: 铠甲splash");
                    // onAdCacheLoaded fires here, on show, and just before onSplashAdShow, so
                    // AnyThink learns of the load and the show in that order.
                    if (mLoadListener != null) {
                        mLoadListener.onAdCacheLoaded();
                    }
                    if (mImpressionListener != null) {
                        mImpressionListener.onSplashAdShow();
                    }
                }

                @Override
                public void onAdClick() {
                    Log.e(TAG, "onAdClick: 铠甲splash");
                    if (mImpressionListener != null) {
                        mImpressionListener.onSplashAdClicked();
                    }
                }

                @Override
                public void onFailed(String s) {
                    // Failures are reported to the load listener with an empty code and the SDK
                    // message.
                    Log.e(TAG, "onFailed: 铠甲splash：" + s);
                    if (mLoadListener != null) {
                        mLoadListener.onAdLoadError("", s);
                    }
                }
            });
        });


    }


}
