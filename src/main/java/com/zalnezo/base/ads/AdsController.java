/*
 * Ad operations keyed by placement id, and for native, float and button ads also by placement key.
 * Rewarded videos and interstitials follow a load, ready-check, show cycle, and each also has a
 * load without a placement id. Banner, native, float and button ads are placed either into a given
 * ViewGroup or at a position and size in dp, and each has a matching remove. setMessageCallback
 * registers the AdPlayCallback.
 */
package com.zalnezo.base.ads;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import ad.event.AdPlayCallback;
import ad.event.AdBaseHandler;

@Keep
public interface AdsController {
    void setMessageCallback(AdPlayCallback callback);

    void loadRewardedVideo(Activity activity, String placementId);

    void loadRewardedVideo(Activity activity);

    /**
     * Returns whether a loaded video exists for the placement; check it before showRewardedVideo.
     */
    boolean isRewardedVideoReady(Activity activity, String placementId);

    void showRewardedVideo(Activity activity, String placementId);

    void loadInterstitial(Activity activity, String placementId);

    void loadInterstitial(Activity activity);

    boolean isInterstitialReady(Activity activity, String placementId);

    void showInterstitial(Activity activity, String placementId);

    void showBanner(Activity activity, String placementId, ViewGroup container);

    /**
     * Here position comes before size: xDp, yDp, then wDp, hDp.
     */
    void showBanner(Activity activity, String placementId, int xDp, int yDp, int wDp, int hDp);

    void showBanner(Activity activity, String placementId, int gravity);

    void showBanner(Activity activity, String placementId);

    void showH5Ad(Activity activity, String placementId);

    void removeBanner(Activity activity, String placementId);

    void showNative(Activity activity, String placementId, String placementKey);

    void showNative(Activity activity, String placementId, String placementKey, ViewGroup container);

    void showFloat(Activity activity, String placementId, String placementKey, ViewGroup container);
    /**
     * Unlike showBanner, size (wDp, hDp) comes before position (xDp, yDp); showButton and
     * loadNative use the same order.
     */
    void showFloat(Activity activity, String placementId, String placementKey, int wDp, int hDp, int xDp, int yDp);

    void showButton(Activity activity, String placementId, String placementKey, ViewGroup container);

    void showButton(Activity activity, String placementId, String placementKey, int wDp, int hDp, int xDp, int yDp);


    void removeNative(Activity activity, String placementId, String placementKey);

    void removeButton(Activity activity, String placementId, String placementKey);

    void removeFloat(Activity activity, String placementId, String placementKey);

    boolean isNativeReady(Activity activity, String placementId, String placementKey);

    /**
     * ArrowSDK only wires ad events and load errors when the controller also implements AdLoader.
     */
    boolean isInitSuccessful();

    void loadNative(Activity activity, String placementId, String placementKey, int wDp, int hDp, int xDp, int yDp);

    AdBaseHandler showSplash(Activity activity);
}
