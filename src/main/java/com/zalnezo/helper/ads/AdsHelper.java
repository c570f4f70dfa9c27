/*
 * Wraps an ad controller that is looked up by reflection and fans its events out to listeners.
 * Every AdsController call is forwarded to mController when that lookup succeeded. Otherwise it is
 * skipped, and queries answer false or null. During init the helper registers itself as the
 * controller's message callback, so controller events come back into the AdPlayCallback methods
 * below. Each of those calls the single global listener first and then the listener registered for
 * the event's ad id. A shared instance is built lazily by getInstance, while the Activity
 * constructor builds a separate instance tied to one activity.
 */
package com.zalnezo.helper.ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.zalnezo.base.ads.AdsController;
import com.zalnezo.helper.ArrowSDK;

import ad.event.AdInstance;
import ad.event.AdPlayCallback;
import ad.event.AdBaseHandler;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

@Keep
public class AdsHelper implements AdsController, AdPlayCallback {
    /**
     * Global listener set by setADMessageCallback; it receives every event before any per-ad
     * listener, including events whose ad is null.
     */
    public AdPlayCallback mAdsCallback;
    /**
     * Controller found by getController; while it is null, every ad call in this class does
     * nothing.
     */
    public AdsController mController;
    /**
     * Per-ad listeners keyed by ad id and consulted after the global listener; a HashMap holds one
     * listener per key, so a second registration for the same id replaces the first.
     */
    public Map<String, AdPlayCallback> mAdsCallbacks = new HashMap<>();
    /**
     * Held weakly so the helper does not keep the activity alive; only the Activity constructor
     * sets it.
     */
    public WeakReference<Activity> activity;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully initialized
     * instance to other threads.
     */
    public static volatile AdsHelper mInstance;

    // Looks up the ad controller implementation by reflection; null when it is not available.
    public static AdsController getController(Context context) {
        AdsController result = null;
        try {
            // Any failure here lands in the catch: a missing class, no static
            // getInstance(Context), an exception thrown by that method, or a failed cast. The
            // stack trace is logged and null is returned.
            Method init = Class.forName("com.zalnezo.ads.AdsControllerImp").getMethod("getInstance", Context.class);
            result = (AdsController) init.invoke(null, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds the shared instance with the application from ArrowSDK and no activity, so its
     * getActivity returns null. init runs before the field is assigned, so a thread that sees a
     * non-null instance also sees its controller. The second null check inside the lock stops two
     * threads from each creating an instance.
     */
    public static AdsHelper getInstance() {
        if (mInstance == null){
            synchronized (AdsHelper.class){
                if (mInstance == null){
                    AdsHelper instance = new AdsHelper();
                    instance.init(ArrowSDK.getApplication());
                    mInstance = instance;
                }
            }
        }
        return mInstance;
      
    }

    /**
     * Does no setup, so the controller stays null until init is called; getInstance relies on this
     * and calls init itself.
     */
    public AdsHelper() {
    }

    public AdsHelper(Activity activity) {
        this.activity = new WeakReference<>(activity);
        // The weak reference is stored before init, so getActivity already works while the
        // controller is being set up.
        init(activity);
    }

    /**
     * The order matters: setMessageCallback only forwards when mController is non-null, so the
     * controller must be assigned first or this helper would never receive events.
     */
    private void init(Context context) {
        mController = getController(context);
        setMessageCallback(this);
    }

    private boolean isControllerEnable(){
        return mController != null;
    }

    private boolean isOutMessageCallbackEnable(){
        return mAdsCallback != null;
    }

    @Override
    public void clicked(AdInstance ad, String params) {
        if (isOutMessageCallbackEnable()) {
            mAdsCallback.clicked(ad, params);
        }
        // A null ad has no id to look up, so it stops after the global listener.
        if (ad == null){
            return;
        }
        AdPlayCallback callback = mAdsCallbacks.get(ad.adId);
        if (callback != null) {
            callback.clicked(ad, params);
        }
    }

    @Override
    public void closed(AdInstance ad, String params) {
        if (isOutMessageCallbackEnable()) {
            mAdsCallback.closed(ad, params);
        }

        if (ad == null){
            return;
        }
        AdPlayCallback callback = mAdsCallbacks.get(ad.adId);
        if (callback != null) {
            callback.closed(ad, params);
        }
    }

    @Override
    public void error(AdInstance ad, String params, int code, String message, boolean retry) {
        if (isOutMessageCallbackEnable()) {
            mAdsCallback.error(ad, params, code, message, retry);
        }
        if (ad == null){
            return;
        }
        AdPlayCallback callback = mAdsCallbacks.get(ad.adId);
        if (callback != null) {
            callback.error(ad, params, code, message, retry);
        }
    }

    public Activity getActivity() {
        return activity == null ? null : activity.get();
    }

    @Override
    public boolean isInitSuccessful() {
        // Short-circuits to false when no controller was found, without calling into it.
        return isControllerEnable() && mController.isInitSuccessful();
    }

    @Override
    public boolean isInterstitialReady(Activity activity, String adId) {
        return isControllerEnable() && mController.isInterstitialReady(activity, adId);
    }

    @Override
    public boolean isNativeReady(Activity activity, String adId, String position) {
        return isControllerEnable() && mController.isNativeReady(activity, adId, position);
    }

    @Override
    public boolean isRewardedVideoReady(Activity activity, String adId) {
        return isControllerEnable() && mController.isRewardedVideoReady(activity, adId);
    }

    @Override
    public void loadInterstitial(Activity activity) {
        if (isControllerEnable())
            mController.loadInterstitial(activity);
    }

    @Override
    public void loadInterstitial(Activity activity, String adId) {
        if (isControllerEnable())
            mController.loadInterstitial(activity, adId);
    }

    @Override
    public void loadNative(Activity activity, String adId, String position, int left, int top, int width, int height) {
        if (isControllerEnable())
            mController.loadNative(activity, adId, position, left, top, width, height);
    }

    @Override
    public void loadRewardedVideo(Activity activity) {
        if (isControllerEnable())
            mController.loadRewardedVideo(activity);
    }

    @Override
    public void loadRewardedVideo(Activity activity, String adId) {
        if (isControllerEnable())
            mController.loadRewardedVideo(activity, adId);
    }

    @Override
    public void opened(AdInstance ad, String params) {
        if (isOutMessageCallbackEnable()) {
            mAdsCallback.opened(ad, params);
        }
        if (ad == null){
            return;
        }
        AdPlayCallback callback = mAdsCallbacks.get(ad.adId);
        if (callback != null) {
            callback.opened(ad, params);
        }
    }

    @Override
    public void playended(AdInstance ad, String params) {
        if (isOutMessageCallbackEnable()) {
            mAdsCallback.playended(ad, params);
        }
        if (ad == null){
            return;
        }
        AdPlayCallback callback = mAdsCallbacks.get(ad.adId);
        if (callback != null) {
            callback.playended(ad, params);
        }
    }

    @Override
    public void ready(AdInstance ad, String params) {
        if (isOutMessageCallbackEnable()) {
            mAdsCallback.ready(ad, params);
        }
        if (ad == null){
            return;
        }
        AdPlayCallback callback = mAdsCallbacks.get(ad.adId);
        if (callback != null) {
            callback.ready(ad, params);
        }
    }

    /**
     * A null callback stored here is simply skipped at dispatch, because the lookup result is
     * checked for null.
     */
    public void registerADMessageCallback(String adId, AdPlayCallback callback) {
        mAdsCallbacks.put(adId, callback);
    }

    @Override
    public void removeBanner(Activity activity, String position) {
        if (isControllerEnable())
            mController.removeBanner(activity, position);
    }

    @Override
    public void removeButton(Activity activity, String position, String buttonId) {
        if (isControllerEnable())
            mController.removeButton(activity, position, buttonId);
    }

    @Override
    public void removeFloat(Activity activity, String position, String buttonId) {
        if (isControllerEnable())
            mController.removeFloat(activity, position, buttonId);
    }

    @Override
    public void removeNative(Activity activity, String position, String adId) {
        if (isControllerEnable())
            mController.removeNative(activity, position, adId);
    }

    @Override
    public void rewared(AdInstance ad, String params) {
        if (isOutMessageCallbackEnable()) {
            mAdsCallback.rewared(ad, params);
        }
        if (ad == null){
            return;
        }
        AdPlayCallback callback = mAdsCallbacks.get(ad.adId);
        if (callback != null) {
            callback.rewared(ad, params);
        }
    }

    /**
     * Replaces any earlier global listener; passing null stops global forwarding.
     */
    public void setADMessageCallback(AdPlayCallback callback) {
        this.mAdsCallback = callback;
    }

    @Override
    public void setMessageCallback(AdPlayCallback callback) {
        if (isControllerEnable()) {
            mController.setMessageCallback(callback);
        }
    }

    @Override
    public void showBanner(Activity activity, String position) {
        if (isControllerEnable())
            mController.showBanner(activity, position);
    }

    @Override
    public void showBanner(Activity activity, String position, int beat) {
        if (isControllerEnable())
            mController.showBanner(activity, position, beat);
    }

    @Override
    public void showBanner(Activity activity, String position, ViewGroup container) {
        if (isControllerEnable())
            mController.showBanner(activity, position, container);
    }

    @Override
    public void showButton(Activity activity, String position, String buttonId, int left, int top, int width, int height) {
        if (isControllerEnable())
            mController.showButton(activity, position, buttonId, left, top, width, height);
    }

    @Override
    public void showButton(Activity activity, String position, String buttonId, ViewGroup container) {
        if (isControllerEnable())
            mController.showButton(activity, position, buttonId, container);
    }

    @Override
    public void showBanner(Activity activity, String position, int left, int top, int width, int height) {
        if (isControllerEnable())
            mController.showBanner(activity, position, left, top, width, height);
    }

    @Override
    public void showFloat(Activity activity, String position, String adId, int left, int top, int width, int height) {
        if (isControllerEnable())
            mController.showFloat(activity, position, adId, left, top, width, height);
    }

    @Override
    public void showFloat(Activity activity, String position, String adId, ViewGroup container) {
        if (isControllerEnable())
            mController.showFloat(activity, position, adId, container);
    }

    @Override
    public void showH5Ad(Activity activity, String adId) {
        if (isControllerEnable())
            mController.showH5Ad(activity, adId);
    }

    @Override
    public void showInterstitial(Activity activity, String position) {
        if (isControllerEnable())
            mController.showInterstitial(activity, position);
    }

    @Override
    public void showNative(Activity activity, String position, String adId) {
        if (isControllerEnable())
            mController.showNative(activity, position, adId);
    }

    @Override
    public void showNative(Activity activity, String position, String adId, ViewGroup container) {
        if (isControllerEnable())
            mController.showNative(activity, position, adId, container);
    }

    @Override
    public void showRewardedVideo(Activity activity, String position) {
        if (isControllerEnable())
            mController.showRewardedVideo(activity, position);
    }

    @Override
    public AdBaseHandler showSplash(Activity activity) {
        AdBaseHandler result = null;
        if (isControllerEnable())
            result = mController.showSplash(activity);
        return result;
    }

    @Override
    public void shown(AdInstance ad, String params) {
        if (isOutMessageCallbackEnable()) {
            mAdsCallback.shown(ad, params);
        }
        if (ad == null){
            return;
        }
        AdPlayCallback callback = mAdsCallbacks.get(ad.adId);
        if (callback != null) {
            callback.shown(ad, params);
        }
    }

    /**
     * Removes the entry whose key equals the given string, which must match the id used at
     * registration; an unknown key leaves the map unchanged.
     */
    public void unRegisterAdMessageCallback(String position) {
        mAdsCallbacks.remove(position);
    }

    /**
     * Empty hook here; UnityAdsHelper overrides it to send an "initSuccessful" message over its
     * channel.
     */
    public void initSuccessful() {
    }
}
