/*
 * Loads and shows a bravonor interstitial for TopOn. loadCustomNetworkAd records the server extras
 * and checks app_id, unit_id and the Activity context. It then goes through BravoNorATInitManager,
 * whose callback creates the KjInterstitialAd, starts its load and begins polling. A successful
 * load is detected by a poll thread watching the ad's ready field; failures arrive through
 * onFailed. Show, click and dismiss events go to the impression listener. mKjInterstitialAd is the
 * state shared by the poll thread, isAdReady, show and destory.
 */
package com.lanvadex.custom.network.bravonor;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bravonor.game.adsdk.Interface.KjInterstitialADListener;
import com.bravonor.game.adsdk.Tools.KjInterstitialAd;
import com.lanvadex.custom.network.AdInfoHolder;

import com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter;

import java.util.Map;

public class BravoNorATInterstitialAdapter extends CustomInterstitialAdapter implements KjInterstitialADListener {
    public static final String TAG = BravoNorATRewardVideoAdapter.class.getSimpleName();
    public String mPlacementId = "";
    public KjInterstitialAd mKjInterstitialAd = null;


    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtras) {
        AdInfoHolder.parseAndAdd(serverExtra);
        Log.e(TAG, "loadInterstitialAd: 铠甲插屏");
        // Null extras end the load with an error that has an empty code.
        if (serverExtra == null) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "service params is empty.");
            }
            return;
        }

        String appId = "";
        if (serverExtra.containsKey("app_id")) {
            appId = serverExtra.get("app_id").toString();
        }
        if (serverExtra.containsKey("unit_id")) {
            // mPlacementId keeps its previous value when unit_id is absent.
            mPlacementId = serverExtra.get("unit_id").toString();
        }

        // Example: extras with app_id but no unit_id, on a first load, leave mPlacementId empty,
        // so the load ends with an error.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(mPlacementId)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "app_id, unit_id could not be null.");
            }

            return;
        }

        if (!(context instanceof Activity)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "context must be activity.");
            }
            return;
        }

        // Because of the Activity check above, the context is non-null here, so initSDK runs this
        // callback inside this same call.
        BravoNorATInitManager.getInstance().initSDK(context, serverExtra, () -> {
                    Activity activity = (Activity) context;
                    // TopOn gives no size or config type: 0 leaves the size to the network.
                    mKjInterstitialAd = new KjInterstitialAd(activity, mPlacementId, 0, 0, 0, this);
                    mKjInterstitialAd.loadAd();
                    // Polling starts right after loadAd(), so readiness is watched from the start
                    // of the load.
                    setTimeout();
                }
        );

    }

    // Polls readiness for up to 5 seconds and reports the load once the ad is ready
    private void setTimeout() {
        // The loop checks readiness every 50 ms within a 5000 ms budget, which is at most 100
        // checks. If the ad is never ready, the thread ends without reporting anything.
        new Thread(() -> {
            int timeout = 5000;
            while (timeout > 0) {
                timeout -= 50;
                // This runs on the worker thread, so onAdCacheLoaded() on the load listener is called
                // off the main thread.
                if (isAdReady()) {
                    Log.e(TAG, "run: 铠甲 loaded");
                    if (mLoadListener != null) {
                        mLoadListener.onAdCacheLoaded();
                    }
                    return;
                }
                SystemClock.sleep(50);
            }
        }).start();
    }


    @Override
    public boolean isAdReady() {
        // ready is read from the SDK ad object. This returns false before the ad is created and
        // after destory().
        return mKjInterstitialAd != null && mKjInterstitialAd.ready;
    }

    @Override
    public void show(Activity activity) {
        try {
            // When the ad is not ready, show does nothing and no listener is told. Exceptions from
            // the SDK are caught and printed.
            if (isAdReady()) {
                mKjInterstitialAd.showAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getNetworkName() {
        return BravoNorATInitManager.getInstance().getNetworkName();
    }

    @Override
    public String getNetworkPlacementId() {
        return mPlacementId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return BravoNorATConst.getSDKVersion();
    }

    @Override
    public void destory() {
        // Clearing the reference makes isAdReady return false, so a later show() does nothing.
        mKjInterstitialAd = null;
    }

    /**
     * Readiness is polled (setTimeout), so the ready call adds nothing.
     */
    @Override
    public void onReady() {
        Log.e(TAG, "onReady: 铠甲插屏");
    }

    @Override
    public void onAdClick() {
        Log.e(TAG, "onAdClick: 铠甲插屏");
        if (mImpressListener != null) {
            // Clicks and the events below go to the impression listener, which is separate from
            // the load listener.
            mImpressListener.onInterstitialAdClicked();
        }
    }

    @Override
    public void onAdDismiss() {
        Log.e(TAG, "onAdDismiss: 铠甲插屏");
        if (mImpressListener != null) {
            mImpressListener.onInterstitialAdClose();
        }
    }

    @Override
    public void onAdShow() {
        Log.e(TAG, "onAdShow: 铠甲插屏");
        if (mImpressListener != null) {
            mImpressListener.onInterstitialAdShow();
        }

    }

    @Override
    public void onFailed(String s) {
        Log.e(TAG, "onFailed: 铠甲插屏：" + s);
        // A failure after the ad became ready is only logged. Before that, it ends the load with
        // the SDK's message and an empty code.
        if (!isAdReady()) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "" + s);
            }
        }
    }
}
