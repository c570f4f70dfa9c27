/*
 * Bridges the host app's ad layer to the Arrow ad SDK, covering interstitial, rewarded, native,
 * banner, float and button formats. Load methods build an ArrowAdSlot, attach a listener and start
 * the SDK request. When the SDK reports a load, the listener's cacheAd override stores the ad in
 * one of five per-format maps, and the show methods take it back out of that map. Every SDK
 * callback is turned into an AdInstance by unit2AdInfo and forwarded to mCommonListener and, where
 * one was passed in, to the caller's LoadCallback or ShowCallback. Activity lifecycle events hook
 * key dispatch into each window so that a showing interstitial sees key presses first, and they
 * clear the caches when an activity is destroyed.
 */
package com.zalnezo.ads.arrow;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnezo.ad.common.ad.ArrowAdSlot;
import com.zalnezo.ad.common.ad.ArrowSource;
import com.zalnezo.ad.common.ad.RenderInfo;
import com.zalnezo.ad.core.api.ArrowBannerView;
import com.zalnezo.ads.rest.AdChildNetwork;
import com.zalnezo.ads.rest.AdUnit;
import com.zalnezo.base.ads.AdType;
import com.zalnezo.base.ads.AdsSource;
import com.zalnezo.base.common.Logger;

import ad.event.AdInstance;
import common.Logger2;
import app.ad.base.common.lifecycle.LifeCycleEvent;
import ads.core.AdLog;
import app.ad.manager.AdError2;
import app.ad.manager.BaseAdAdapter;
import app.ad.manager.WindowCallbackWrapper;
import ads.mix.LoadCallback;
import ads.mix.ShowCallback;
import ads.listener.AdEventListener;
import ads.listener.AdProvider;
import app.ad.banner.ArrowBannerAd;
import app.ad.sdk.api.listener.BannerAdCallback;
import app.ad.sdk.api.listener.ButtonListener;
import app.ad.sdk.api.listener.InterstitialListener2;
import ad.sdk.core.api.listener.NativeListener2;
import app.ad.sdk.api.listener.RewardListener;
import app.ad.sdk.api.listener.WallListener;
import sdk.arrow.ad.common.model.AdEvent;
import sdk.arrow.ad.common.model.AdInfo;
import app.ad.AdSdk;
import app.ad.slot.BannerAd;
import app.ad.slot.InterstitialAd2;
import app.ad.sdk.mediation.slot.RewardAdWrapper;
import ad.source.AdSourceInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared singleton reached through getInstance. All cache maps and mCurrentShowInterstitial are
 * plain instance fields of this one object, with no synchronization, so every access goes through
 * the same HashMaps.
 */
@Keep
public class ArrowADManager extends BaseAdAdapter {

    /**
     * Loaded interstitials keyed by getAdCacheKey(activity, unit) alone, so each activity and unit
     * pair holds at most one. An entry is added only from the listener's cacheAd after a
     * successful load.
     */
    public Map<String, InterstitialAd2> mCacheInterstitialAD = new HashMap<>();

    /**
     * Loaded rewarded ads, keyed and filled the same way as the interstitial cache.
     * showRewardedVideo removes the entry before showing it.
     */
    public Map<String, RewardAdWrapper> mCacheRewardAD = new HashMap<>();

    /**
     * Loaded native ads keyed by getAdCacheKey(activity, unit) plus the placement string, so one
     * unit can hold a separate ad for each placement.
     */
    public Map<String, NativeAd> mCacheNativeAD = new HashMap<>();

    /**
     * Float ads that finished loading, keyed by cache key plus placement. removeFloat takes
     * entries out and destroys them.
     */
    public Map<String, FloatAd> mCacheFloatAD = new HashMap<>();

    /**
     * Button ads that finished loading, keyed by cache key plus placement. removeButton takes
     * entries out and destroys them.
     */
    public Map<String, ButtonAd> mCacheButtonAD = new HashMap<>();

    /**
     * Interstitial that showInterstitial last put on screen. onKeyDown offers key events to it,
     * and its own onAdClosed sets the field back to null. It is null when no interstitial is
     * showing.
     */
    public InterstitialAd2 mCurrentShowInterstitial;

    /**
     * Lazy-holder singleton: the instance is built when the JVM first initializes this nested
     * class, which happens on the first getInstance call, and class initialization is serialized
     * by the JVM.
     */
    public static class SingletonHolder {
        public static final ArrowADManager instance = new ArrowADManager();

        public static ArrowADManager getInstance2() {
            return instance;
        }
    }

    public static ArrowADManager getInstance() {
        return SingletonHolder.getInstance2();
    }

    /**
     * Lets the interstitial currently on screen consume the key event.
     */
    private boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        boolean result = false;
        if (mCurrentShowInterstitial != null) {
            result = mCurrentShowInterstitial.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Wraps the window callback so key events reach the showing interstitial first.
     */
    private void registerWindowCallback(@NonNull final Activity activity) {

        Window window = activity.getWindow();
        // Key events the interstitial consumes stop here and return true. All other events fall
        // through to the wrapper's normal dispatch.
        final Window.Callback call = new WindowCallbackWrapper(activity) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                if (ArrowADManager.this.onKeyDown(event.getKeyCode(), event)) {
                    return true;
                }
                return super.dispatchKeyEvent(event);
            }
        };
        // The wrapper replaces whatever callback the window had. unRegisterWindowCallback reads
        // that earlier callback back out through getCallback.
        window.setCallback(call);
    }

    /**
     * Restores the window callback that was wrapped by registerWindowCallback.
     */
    private void unRegisterWindowCallback(@NonNull Activity activity) {
        Window window = activity.getWindow();
        Window.Callback callback = window.getCallback();
        // This undoes the wrap only when the wrapper is the window's current callback. If
        // something else has replaced it since, the window is left as it is.
        if (callback instanceof WindowCallbackWrapper) {
            WindowCallbackWrapper wrapper = (WindowCallbackWrapper) callback;
            Window.Callback original = wrapper.getCallback();
            // Clears the wrapper's reference before the original callback is put back on the
            // window.
            wrapper.clearCallback();
            window.setCallback(original);
        }
    }

    /**
     * Splash ads do not use this adapter's caches. They are handed to an ArrowBannerAd built from
     * the activity and unit.
     */
    @Override
    public AdProvider createSplash(Activity activity, AdUnit adUnit) {
        return new ArrowBannerAd(activity, adUnit);
    }

    /**
     * Reads the channel from the manifest meta-data, builds an AdSdk.Config with one adapter entry
     * per child network, then initializes the SDK and installs the log bridge.
     */
    @Override
    public void initSDK(Context context, String appId, String appToken, @Nullable List<AdChildNetwork> childNetworks) {
        super.initSDK(context, appId, appToken, childNetworks);
        // Fallback value that is kept if the package lookup or meta-data read throws anything. The
        // empty catch block leaves this value in place.
        String channel = "unknown";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString("AD_CHANNEL");
            AdLog.logInfo("topon channel " + channel);
        } catch (Exception e) {
        }

        AdSdk.Config config = new AdSdk.Config();
        config.setDebug(Logger.isLoggingEnabled());
        // The channel read from AD_CHANNEL is what goes into the config's app id. The appId and
        // appToken parameters are passed only to super.initSDK.
        config.setAppId(channel);

        if (childNetworks != null) {
            for (AdChildNetwork requestModel : childNetworks) {
                // Each child network's id and key, plus its source name mapped through
                // ArrowSource.from, become one adapter entry. The app_secret travels separately as
                // that entry's tag.
                AdSourceInfo adInfo = new AdSourceInfo(requestModel.app_id, requestModel.app_key, ArrowSource.from(requestModel.source_name));
                adInfo.withTag(requestModel.app_secret);
                config.addAdapter(adInfo);
            }
        }
        // Init runs only after every adapter has been added to the config. The logger is set once
        // init has returned.
        AdSdk.init(context, config);
        AdSdk.setLogger(new LogAdapter());
    }

    @Override
    public boolean isInterstitialReady(Activity activity, AdUnit adUnit) {
        // Ready means the ad is present in the cache and the SDK object also reports isReady. A
        // missing entry gives false.
        InterstitialAd2 interstitialAD = mCacheInterstitialAD.get(getAdCacheKey(activity, adUnit));
        return interstitialAD != null && interstitialAD.isReady();
    }

    @Override
    public boolean isNativeReady(Activity activity, AdUnit adUnit, String placement) {
        // Native entries are keyed by cache key plus placement, so the same placement must be used
        // here as when the ad was loaded.
        NativeAd adCache = mCacheNativeAD.get(getAdCacheKey(activity, adUnit) + placement);
        return adCache != null && adCache.isReady();
    }

    @Override
    public boolean isRewardedVideoAvailable(Activity activity, AdUnit adUnit) {
        RewardAdWrapper rewardAdWrapper = mCacheRewardAD.get(getAdCacheKey(activity, adUnit));
        return rewardAdWrapper != null && rewardAdWrapper.isReady();
    }

    @Override
    public void loadInterstitial(final Activity activity, final AdUnit adUnit, LoadCallback loadCallback) {
        // An ad already cached and ready is reported at once with an empty placement. No new
        // request is made and onAdRequest is not fired.
        if (isInterstitialReady(activity, adUnit)) {
            loadCallback.onLoaded(unit2AdInfo(adUnit), "");
            return;
        }

        ArrowAdSlot adSlot = new ArrowAdSlot();
        adSlot.setSupportDeepLink(true);
        adSlot.setCodeId(adUnit.unit_id);
        adSlot.setSize(800, 0);
        adSlot.setVideo(adUnit.is_video == 1);
        adSlot.setAdCount(1);
        InterstitialAd2 ad = new InterstitialAd2(activity, adSlot);
        // Load and show events go through BaseAdListener. This subclass adds the bookkeeping for
        // mCurrentShowInterstitial and for the cache.
        ad.setListener(new BaseAdListener<InterstitialAd2>(adUnit, "", ad, mCommonListener, loadCallback) {
            @Override
            public void onAdClosed(AdInfo adInfo) {
                super.onAdClosed(adInfo);
                // Compared by identity, so closing some other interstitial does not clear the one
                // currently marked as showing.
                if (this.ad == mCurrentShowInterstitial) {
                    mCurrentShowInterstitial = null;
                }
            }

            @Override
            public void onVideoComplete(AdInfo adInfo) {
                super.onVideoComplete(adInfo);
                // Video completion raises onAdEnd through the superclass and onInterVideoComplete
                // here, so it is reported twice.
                commonListener.onInterVideoComplete(unit2AdInfo(adUnit, adInfo));
            }

            @Override
            public void cacheAd(InterstitialAd2 ad2, AdUnit adUnit2) {
                super.cacheAd(ad2, adUnit2);
                // Stores the ad under the key of the activity captured by this load call, which is
                // the key isInterstitialReady and showInterstitial look up.
                mCacheInterstitialAD.put(getAdCacheKey(activity, adUnit2), ad2);
            }
        });
        ad.load(getActivity());
        // The request event is reported after load has been started, and does not wait for the
        // SDK's answer.
        mCommonListener.onAdRequest(unit2AdInfo(adUnit));
    }

    @Override
    public void loadNative(Activity activity, AdUnit adUnit, String placement, LoadCallback nativeAdListener, int left, int right, int top, int bottom) {
        // If a ready ad already sits in this unit and placement's slot, it is reported as loaded
        // at once with an empty placement.
        if (isNativeReady(activity, adUnit, placement)) {
            nativeAdListener.onLoaded(unit2AdInfo(adUnit), "");
            return;
        }

        ArrowAdSlot adSlot = new ArrowAdSlot();
        adSlot.setSupportDeepLink(true);
        adSlot.setCodeId(adUnit.unit_id);
        adSlot.setSize(1080, 1920);
        app.ad.slot.NativeAd ad = new app.ad.slot.NativeAd(activity, adSlot);
        // The SDK ad is wrapped together with the bounds the caller requested. The wrapper is what
        // gets cached and what showNative later lays out from those bounds.
        ad.setListener(new NativeAdListener(adUnit, placement, new NativeAd(ad, left, top, right, bottom), mCommonListener, nativeAdListener) {
            @Override
            public void cacheAd(NativeAd adWrapper, AdUnit adUnit) {
                super.cacheAd(adWrapper, adUnit);
                // Stored under cache key plus placement, matching what isNativeReady and
                // showNativeCore use.
                mCacheNativeAD.put(getAdCacheKey(activity, adUnit) + placement, adWrapper);
            }
        });
        // Here the native ad is loaded with the activity passed to this method.
        ad.load(activity);
        mCommonListener.onAdRequest(unit2AdInfo(adUnit));
    }

    @Override
    public void loadRewardedVideo(final Activity activity, final AdUnit adUnit, final LoadCallback rewardedVideoAdListener) {
        // Same early return as the interstitial load: a cached, ready ad skips the SDK request.
        if (isRewardedVideoAvailable(activity, adUnit)) {
            rewardedVideoAdListener.onLoaded(unit2AdInfo(adUnit), "");
            return;
        }

        ArrowAdSlot adSlot = new ArrowAdSlot();
        adSlot.setSupportDeepLink(true);
        adSlot.setSize(1080, 1920);
        adSlot.setAdCount(1);
        adSlot.setCodeId(adUnit.unit_id);
        final RewardAdWrapper ad = new RewardAdWrapper(activity, adSlot);
        // RewardedAdListener adds reward events on top of the base load and show reporting. This
        // subclass adds only the caching.
        ad.setListener(new RewardedAdListener(adUnit, "", ad, mCommonListener, rewardedVideoAdListener) {
            @Override
            public void cacheAd(RewardAdWrapper rewardAD, AdUnit adUnit2) {
                super.cacheAd(rewardAD, adUnit2);
                mCacheRewardAD.put(getAdCacheKey(activity, adUnit2), rewardAD);
            }
        });
        ad.load(activity);
        mCommonListener.onAdRequest(unit2AdInfo(adUnit));
    }

    /**
     * Reacts only to CREATED and DESTROYED and ignores other states. If the event's activity
     * reference yields null, nothing is done.
     */
    @Override
    public void onLifeCycleChange(LifeCycleEvent event) {
        super.onLifeCycleChange(event);
        Activity activity = event.activityRef.get();
        if (activity == null) {
            return;
        }
        switch (event.state) {
            case CREATED:
                // Hooks key dispatch for every created activity, so an interstitial shown in it
                // can intercept keys.
                registerWindowCallback(activity);
                break;
            case DESTROYED:
                unRegisterWindowCallback(activity);
                // The activity's toString() is the key handed to removeCurrentAds for all five
                // cache maps.
                String key = activity.toString();
                removeCurrentAds(mCacheInterstitialAD, key);
                removeCurrentAds(mCacheRewardAD, key);
                removeCurrentAds(mCacheNativeAD, key);
                removeCurrentAds(mCacheFloatAD, key);
                removeCurrentAds(mCacheButtonAD, key);
                break;
        }
    }


    /**
     * Banners always use the empty placement, matching the empty placement showBanner passes to
     * removeViewAdView and getViewId.
     */
    @Override
    public void removeBanner(Activity activity, AdUnit adUnit) {
        removeViewAdView(getAdContainer(activity), adUnit, "");
    }

    /**
     * The cached button ad is removed and destroyed first, which also detaches its view. Then
     * removeViewAdView is run on the activity's ad container for this unit and placement.
     */
    @Override
    public void removeButton(Activity activity, AdUnit adUnit, String placement) {
        ButtonAd buttonAd = mCacheButtonAD.remove(getAdCacheKey(activity, adUnit) + placement);
        if (buttonAd != null) {
            buttonAd.destroy();
        }
        removeViewAdView(getAdContainer(activity), adUnit, placement);
    }

    /**
     * Same two steps as removeButton, applied to the float cache.
     */
    @Override
    public void removeFloat(Activity activity, AdUnit adUnit, String placement) {
        FloatAd floatAd1 = mCacheFloatAD.remove(getAdCacheKey(activity, adUnit) + placement);
        if (floatAd1 != null) {
            floatAd1.destroy();
        }

        removeViewAdView(getAdContainer(activity), adUnit, placement);
    }

    /**
     * Removes only the view. Any native ad still cached for this placement stays cached. The close
     * is reported to mCommonListener even if there was no view to remove.
     */
    @Override
    public void removeNative(Activity activity, AdUnit adUnit, String placement) {
        removeViewAdView(getAdContainer(activity), adUnit, placement);
        mCommonListener.onAdClose(unit2AdInfo(adUnit), placement);
    }

    /**
     * Delegates to the reqHeight overload, which docks the banner at the bottom of the activity's
     * ad container at full screen width.
     */
    @Override
    public void showBannerAd(Activity activity, AdUnit adUnit, int reqHeight, ShowCallback showCallback) {
        showBanner(activity, getAdContainer(activity), adUnit, reqHeight, showCallback);
    }

    /**
     * With no explicit bounds the slot is requested at 300 by 300, and the null layout params make
     * the button container fill the parent.
     */
    @Override
    public void showButton(Activity activity, AdUnit adUnit, String placementId, ViewGroup parent) {
        showButtonCore(activity, adUnit, parent, placementId, new int[]{300, 300}, null);
    }

    @Override
    public void showFloat(Activity activity, AdUnit adUnit, String placementId, ViewGroup parent) {
        showFloatCore(activity, parent, adUnit, placementId, new int[]{300, 300}, null);

    }

    @Override
    public void showInterstitial(Activity activity, AdUnit adUnit, ShowCallback showCallback) {
        String key = getAdCacheKey(activity, adUnit);
        // The ad is removed from the cache before its readiness is checked. A cached but not-ready
        // ad is therefore dropped and reported as a failure, and a shown ad can never be shown
        // again from the cache.
        InterstitialAd2 ad = mCacheInterstitialAD.remove(key);
        if (ad != null && ad.isReady()) {
            mCommonListener.onShowCall(unit2AdInfo(adUnit), "");
            ad.show(activity);
            // Set only after show, so key events start reaching this ad from here on. It is
            // cleared only by this ad's own onAdClosed.
            mCurrentShowInterstitial = ad;
            showCallback.onShowSuccess(unit2AdInfo(adUnit), "");
        } else {
            showCallback.onShowFailed(unit2AdInfo(adUnit), "", "\u6ca1\u6709\u51c6\u5907\u597d\u7684\u5e7f\u544a");
        }
    }

    @Override
    public void showNative(Activity activity, ViewGroup parent, AdUnit adUnit, String placement, ShowCallback nativeAdListener) {
        showNativeCore(activity, parent, adUnit, placement, true, nativeAdListener);
    }

    /**
     * Same take-then-check order as showInterstitial. The reward ad is not tracked for key
     * handling.
     */
    @Override
    public void showRewardedVideo(Activity activity, AdUnit adUnit, ShowCallback showCallback) {
        String key = getAdCacheKey(activity, adUnit);
        RewardAdWrapper ad = mCacheRewardAD.remove(key);
        if (ad != null && ad.isReady()) {
            mCommonListener.onShowCall(unit2AdInfo(adUnit), "");
            ad.show(activity);
            showCallback.onShowSuccess(unit2AdInfo(adUnit), "");
        } else {
            showCallback.onShowFailed(unit2AdInfo(adUnit), "", "\u6ca1\u6709\u51c6\u5907\u597d\u7684\u5e7f\u544a");
        }
    }

    /**
     * Full screen width with a 6.4:1 height. For a 1080 px wide screen, 1080 / 6.4 = 168.75, which
     * rounds to 169. No layout params are passed, so the banner fills the parent.
     */
    @Override
    public void showBannerAd(Activity activity, AdUnit adUnit, ViewGroup parent, ShowCallback showCallback) {
        int[] widthAndHeight = getScreenSize(activity);
        int w = widthAndHeight[0];
        int h = Math.round(widthAndHeight[0] / 6.4f);
        showBanner(activity, parent, adUnit, null, new Point(w, h), showCallback);
    }

    /**
     * Base listener shared by every format. It turns each SDK callback into an AdInstance through
     * unit2AdInfo and routes it to the shared AdEventListener. Load results go to the per-call
     * LoadCallback instead when one was supplied.
     */
    public static class BaseAdListener<AD> implements InterstitialListener2 {
        public AdUnit unit;
        public String placement;
        public AdEventListener commonListener;
        public AD ad;
        /**
         * Per-request load callback. It is null for float and button ads, and in that case load
         * outcomes go to commonListener.onAdReady or onLoadError.
         */
        public LoadCallback listener;

        public BaseAdListener(AdUnit adUnit, String placement, AD ad, AdEventListener commonListener, LoadCallback listener) {
            this.unit = adUnit;
            this.placement = placement;
            this.commonListener = commonListener;
            this.listener = listener;
            this.ad = ad;
        }

        @Override
        public void onClick(AdInfo adInfo) {
            commonListener.onAdClick(unit2AdInfo(unit, adInfo), placement);
        }

        @Override
        public void onAdClosed(AdInfo adInfo) {
            commonListener.onAdClose(unit2AdInfo(unit, adInfo), placement);
        }

        @Override
        public void onImpression(AdInfo adInfo) {
            commonListener.onAdShow(unit2AdInfo(unit, adInfo), placement);
            commonListener.onShowSuccessEvent(unit2AdInfo(unit, adInfo), placement);
        }

        /**
         * The load error goes to exactly one of the two listeners. After that, onAdRequestFailed
         * always fires with the error message stored as the "desc" extra.
         */
        @Override
        public void onError(AdInfo adInfo, sdk.arrow.ad.common.model.AdError2 adError) {
            if (listener == null) {
                commonListener.onLoadError(unit2AdInfo(unit, adInfo), placement, new AdError2(adError.message));
            } else {
                listener.onLoadError(unit2AdInfo(unit, adInfo), placement, adError.message);
            }

            // The request-level event uses the unit-only AdInstance, without placement or source
            // from the SDK's AdInfo.
            AdInstance adInstance = unit2AdInfo(unit);
            adInstance.putExtra("desc", adError.message);
            commonListener.onAdRequestFailed(adInstance);
        }

        /**
         * Readiness is reported first, then cacheAd stores the ad, then onAdRequestOK fires. So
         * code inside the onLoaded or onAdReady callback will not yet find the ad in the cache.
         */
        @Override
        public void onAdLoaded(AdInfo adInfo) {
            if (listener == null) {
                commonListener.onAdReady(unit2AdInfo(unit, adInfo), placement);
            } else {
                listener.onLoaded(unit2AdInfo(unit, adInfo), placement);
            }
            cacheAd(ad, unit);
            commonListener.onAdRequestOK(unit2AdInfo(unit));
        }

        @Override
        public void onShow(AdInfo adInfo) {
            commonListener.onAdStart(unit2AdInfo(unit, adInfo), placement);
        }

        /**
         * This is an error raised while showing, reported as onShowError. Load failures arrive
         * through onError instead.
         */
        @Override
        public void onAdError(AdInfo adInfo, sdk.arrow.ad.common.model.AdError2 adError) {
            commonListener.onShowError(unit2AdInfo(unit, adInfo), placement, new AdError2(adError.message));
        }

        @Override
        public void onVideoComplete(AdInfo adInfo) {
            commonListener.onAdEnd(unit2AdInfo(unit, adInfo), placement);
        }

        /**
         * Hook with an empty body, called once from onAdLoaded. The anonymous subclasses in the
         * load and show methods override it to put the ad into the matching cache map.
         */
        public void cacheAd(AD ad, AdUnit adUnit) {

        }
    }

    /**
     * Adds reward handling. The reward event is always reported with an empty placement, even when
     * the listener holds a different one.
     */
    public static class RewardedAdListener extends BaseAdListener<RewardAdWrapper> implements RewardListener {

        public RewardedAdListener(AdUnit adUnit, String placement, RewardAdWrapper rewardAD, AdEventListener commonListener, LoadCallback listener) {
            super(adUnit, placement, rewardAD, commonListener, listener);
        }

        /**
         * A single reward callback raises two events, onAdReward and then onRewardVideoComplete.
         */
        @Override
        public void onReward(AdInfo adInfo, AdEvent adEvent) {
            commonListener.onAdReward(unit2AdInfo(unit, adInfo), "");
            commonListener.onRewardVideoComplete(unit2AdInfo(unit, adInfo), "");
        }
    }

    /**
     * Render results are delivered to the ShowCallback held by the NativeAd wrapper. That callback
     * is set only in showNativeCore, so a render result arriving before show reaches no one.
     */
    public static class NativeAdListener extends BaseAdListener<NativeAd> implements NativeListener2 {

        public NativeAdListener(AdUnit adUnit, String placement, NativeAd adWrapper, AdEventListener commonListener, LoadCallback listener2) {
            super(adUnit, placement, adWrapper, commonListener, listener2);
        }

        @Override
        public void onRenderFail(AdInfo adInfo, sdk.arrow.ad.common.model.AdError2 adError) {
            if (this.ad != null && this.ad.getListener() != null) {
                this.ad.getListener().onShowFailed(unit2AdInfo(unit, adInfo), placement, adError.message);
            }
        }

        @Override
        public void onRenderSuccess(AdInfo adInfo, RenderInfo renderInfo) {
            if (ad != null) {
                // Puts the rendered media view into the container set at show time. attachView
                // does nothing if either one is missing.
                ad.attachView(renderInfo.getMediaView());
                if (ad.getListener() != null) {
                    ad.getListener().onShowSuccess(unit2AdInfo(unit, adInfo), placement);
                }
            }
        }
    }

    /**
     * Banner listener that works from a ShowCallback. The constructor wraps it in a LoadCallback,
     * so the base class's load path reaches the caller's show callback.
     */
    public static class BannerAdListener2 extends BaseAdListener<ArrowBannerView> implements BannerAdCallback {

        public ShowCallback listener2;

        public BannerAdListener2(AdUnit adUnit, String placement, ArrowBannerView bannerView, AdEventListener commonListener, ShowCallback listener) {
            // A load failure is turned into onShowFailed on the caller's callback. A successful
            // load is left silent, because success is reported only when rendering succeeds.
            super(adUnit, placement, bannerView, commonListener, new LoadCallback() {
                @Override
                public void onLoadError(AdInstance adInstance, String placement, String desc) {
                    if (listener != null) {
                        listener.onShowFailed(adInstance, placement, desc);
                    }
                }

                @Override
                public void onLoaded(AdInstance adInstance, String placement) {

                }
            });
            // Kept separately because the base class's listener field holds the LoadCallback
            // wrapper, not this ShowCallback.
            this.listener2 = listener;
        }

        @Override
        public void onRenderFail(AdInfo adInfo, sdk.arrow.ad.common.model.AdError2 adError) {
            // Render results use an empty placement, whatever placement the listener was built
            // with.
            if (listener2 != null) {
                listener2.onShowFailed(unit2AdInfo(unit, adInfo), "", adError.getMessage());
            }
        }

        @Override
        public void onRenderSuccess(AdInfo adInfo, RenderInfo renderInfo) {
            if (listener2 != null) {
                listener2.onShowSuccess(unit2AdInfo(unit, adInfo), "");
            }
        }
    }

    /**
     * Passes null as the LoadCallback, so float load outcomes go to commonListener. onStart adds a
     * float-specific click event.
     */
    public static class FloatAdListener extends BaseAdListener<FloatAd> implements WallListener {

        public FloatAdListener(AdUnit adUnit, String placement, FloatAd floatAd, AdEventListener commonListener) {
            super(adUnit, placement, floatAd, commonListener, null);
        }

        @Override
        public void onStart(AdInfo adInfo) {
            commonListener.onFloatEnterClick(unit2AdInfo(unit, adInfo), placement);
        }
    }

    /**
     * Same layout as FloatAdListener, for button ads, and it reports onButtonEnterClick on start.
     */
    public static class ButtonAdListener extends BaseAdListener<ButtonAd> implements ButtonListener {

        public ButtonAdListener(AdUnit adUnit, String placement, ButtonAd buttonAd, AdEventListener commonListener) {
            super(adUnit, placement, buttonAd, commonListener, null);
        }

        @Override
        public void onStart(AdInfo adInfo) {
            commonListener.onButtonEnterClick(unit2AdInfo(unit, adInfo), placement);
        }
    }

    /**
     * Pairs the SDK float ad with the FrameLayout it loads into, so that showing and destroying
     * handle the view and the SDK object together.
     */
    public static class FloatAd {
        public View view;
        public app.ad.slot.FloatAd ad;

        public FloatAd(app.ad.slot.FloatAd ad2, View view1) {
            this.ad = ad2;
            this.view = view1;
        }

        public void show(ViewGroup group, FrameLayout.LayoutParams layoutParams) {
            if (view == null) {
                return;
            }
            // A view with a parent cannot be added to another ViewGroup, so it is detached first.
            // That also makes a repeated show move the view rather than fail.
            detachFromParent();
            if (layoutParams == null) {
                // The values -1 and -1 are MATCH_PARENT for width and height, so with no params
                // the view fills the group.
                group.addView(view, -1, -1);
            } else {
                group.addView(view, layoutParams);
            }
        }

        /**
         * Detaches the view first, then destroys the SDK ad. removeFloat relies on this to take
         * the view off screen.
         */
        public void destroy() {
            detachFromParent();
            if (ad != null) {
                ad.destroy();
            }
        }

        /**
         * The cast assumes that any parent of the view is a ViewGroup.
         */
        public final void detachFromParent() {
            if (view == null) return;
            ViewParent parent = view.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(view);
            }
        }
    }

    /**
     * Button counterpart of FloatAd, holding a BannerAd and its FrameLayout container with the
     * same show, detach and destroy rules.
     */
    public static class ButtonAd {
        public View view;
        public BannerAd ad;

        public ButtonAd(@NonNull BannerAd ad, View view) {
            this.ad = ad;
            this.view = view;

        }

        /**
         * Same rules as FloatAd.show: with no parent the view is moved here, and with null params
         * it fills the parent.
         */
        public void show(ViewGroup parent, FrameLayout.LayoutParams layoutParams) {
            if (view == null) {
                return;
            }
            detachFromParent();
            if (layoutParams == null) {
                parent.addView(view, -1, -1);
            } else {
                parent.addView(view, layoutParams);
            }
        }

        public void destroy() {
            detachFromParent();
            if (ad != null) {
                ad.destroy();
            }
        }

        public final void detachFromParent() {
            if (view == null) return;
            ViewParent parent = view.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(view);
            }
        }

    }

    // Holds a loaded native ad with its requested bounds until it is shown.
    public static class NativeAd {
        public app.ad.slot.NativeAd ad;
        /**
         * Set by showNativeCore just before show. It stays null while the ad only sits in the
         * cache.
         */
        public ViewGroup container;
        public ShowCallback listener;
        public int left, top, right, bottom;

        public NativeAd(app.ad.slot.NativeAd ad1, int left1, int top1, int right1, int bottom1) {
            this.ad = ad1;
            this.left = left1;
            this.top = top1;
            this.right = right1;
            this.bottom = bottom1;
        }

        public app.ad.slot.NativeAd getAd() {
            return ad;
        }

        public int getRight() {
            return right;
        }

        public int getLeft() {
            return left;
        }

        public int getBottom() {
            return bottom;
        }

        public int getTop() {
            return top;
        }

        public ShowCallback getListener() {
            return listener;
        }

        /**
         * A wrapper without an SDK ad counts as not ready, so showNativeCore treats it the same as
         * a cache miss.
         */
        public boolean isReady() {
            return ad != null && ad.isReady();
        }

        public void setListener(ShowCallback nativeAdListener) {
            this.listener = nativeAdListener;
        }

        public void setContainer(ViewGroup container1) {
            this.container = container1;
        }

        /**
         * The view is added at MATCH_PARENT in both directions, filling the container that
         * showNativeCore already sized and placed.
         */
        public void attachView(View view) {
            if (view != null && container != null) {
                container.addView(view, -1, -1);
            }
        }

    }

    /**
     * Logger2 bridge installed into AdSdk. It looks up Logger.getLogCallback() again on every
     * message, so a callback registered later is picked up, and messages are dropped while it is
     * null.
     */
    public static class LogAdapter implements Logger2 {
        @Nullable
        public final Logger2 getLogger() {
            return Logger.getLogCallback();
        }

        @Override
        public void error(@NonNull String msg) {
            Logger2 callback = getLogger();
            if (callback != null) {
                callback.error(msg);
            }
        }


        @Override
        public void debug(@NonNull String msg) {
            Logger2 callback = getLogger();
            if (callback != null) {
                callback.debug(msg);
            }
        }

        @Override
        public void info(@NonNull String msg) {
            Logger2 callback = getLogger();
            if (callback != null) {
                callback.info(msg);
            }
        }
    }

    /**
     * Maps each listed ArrowSource constant to the AdsSource of the same name.
     */
    public static AdsSource convertArrowSource(ArrowSource source) {
        switch (source) {
            case PANGOLIN:
                return AdsSource.SOURCE_PANGOLIN;
            case GDT:
                return AdsSource.SOURCE_GDT;
            case BC:
                return AdsSource.SOURCE_BC;
            case TUIA:
                return AdsSource.SOURCE_TUIA;
            case YIMA:
                return AdsSource.SOURCE_YIMA;
            case XIGUANG:
                return AdsSource.SOURCE_XIGUANG;
            case MANGO:
                return AdsSource.SOURCE_MANGO;
            case BAIDU:
                return AdsSource.SOURCE_BAIDU;
            case BRAVONOR:
                return AdsSource.SOURCE_BRAVONOR;
            case BIANXIANMAO:
                return AdsSource.SOURCE_BIANXIANMAO;
            case WUTONG:
                return AdsSource.SOURCE_WUTONG;
        }
        // Any constant missing from the switch gives null, and unit2AdInfo then leaves
        // fallbackSource untouched.
        return null;
    }

    /**
     * Every event's AdInstance comes from here, built from the unit's name, id and type with
     * SOURCE_ARROW as its source. The SDK's AdInfo, when present, adds the placement and the
     * source that served the ad.
     */
    public static AdInstance unit2AdInfo(AdUnit adUnit, AdInfo adInfo) {
        AdInstance adInstance = new AdInstance(adUnit.name, adUnit.unit_id, AdType.from(adUnit.type), AdsSource.SOURCE_ARROW);
        // The consumed flag follows is_video: 1 gives true, and any other value gives false.
        adInstance.consumed = adUnit.is_video == 1;
        if (adInfo != null) {
            adInstance.placement = adInfo.placementId;
            AdsSource source = convertArrowSource(adInfo.source);
            if (source != null) {
                adInstance.fallbackSource = source;
            }
        }
        return adInstance;
    }

    /**
     * Unit-only form used for request-level events that have no SDK AdInfo, so placement and
     * fallback source are not set.
     */
    public static AdInstance unit2AdInfo(AdUnit adUnit) {
        return unit2AdInfo(adUnit, null);
    }

    /**
     * The rect's size becomes both the slot size and the view size, and its left and top become
     * margins in the activity's ad container.
     */
    @Override
    public void showBannerAd(Activity activity, AdUnit adUnit, Rect rect, ShowCallback showCallback) {
        showBanner(activity, getAdContainer(activity), adUnit, rect, showCallback);
    }

    private void showBanner(Activity activity, ViewGroup parent, AdUnit adUnit, Rect rect, ShowCallback showCallback) {
        // For example, Rect(50, 100, 1050, 250) gives a 1000 by 150 view with margins of 50 and
        // 100.
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(rect.width(), rect.height());
        int leftMargin = rect.left;
        int topMargin = rect.top;
        layoutParams.leftMargin = leftMargin;
        layoutParams.topMargin = topMargin;
        showBanner(activity, parent, adUnit, layoutParams, new Point(rect.width(), rect.height()), showCallback);
    }

    /**
     * Turns edges into a size and offset. For left 100, right 400, top 200, bottom 500, the button
     * is 300 by 300 with a left margin of 100 and a top margin of 200, and the slot is requested
     * at that same 300 by 300.
     */
    @Override
    public void showButton(Activity activity, AdUnit adUnit, String placementId, int left, int right, int top, int bottom) {
        int w = right - left;
        int h = bottom - top;
        FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(w, h);
        l.leftMargin = left;
        l.topMargin = top;
        ViewGroup parent = getAdContainer(activity);
        showButtonCore(activity, adUnit, parent, placementId, new int[]{w, h}, l);
    }

    /**
     * Same edge-to-size conversion as showButton, then placed in the activity's ad container.
     */
    @Override
    public void showFloat(Activity activity, AdUnit adUnit, String placementId, int left, int right, int top, int bottom) {
        int w = right - left;
        int h = bottom - top;
        FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(w, h);
        l.leftMargin = left;
        l.topMargin = top;
        ViewGroup parent = getAdContainer(activity);
        showFloatCore(activity, parent, adUnit, placementId, new int[]{w, h}, l);
    }

    /**
     * Shows the cached native ad at the bounds given when it was loaded, not at full screen.
     */
    @Override
    public void showNative(Activity activity, AdUnit adUnit, String placement, ShowCallback callback) {
        showNativeCore(activity, getAdContainer(activity), adUnit, placement, false, callback);
    }

    /**
     * A reqHeight of zero or below selects the default banner height. For example, width 720 gives
     * 720 / 6.4 = 112.5, which Math.round makes 113.
     */
    private void showBanner(Activity activity, ViewGroup parent, AdUnit adUnit, int reqHeight, ShowCallback showCallback) {
        int[] widthAndHeight = getScreenSize(activity);
        int width = widthAndHeight[0];
        int height = reqHeight;
        if (height <= 0) {
            // default banner height for a 6.4:1 aspect ratio
            height = Math.round(widthAndHeight[0] / 6.4f);
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        // Bottom gravity docks the full-width banner at the foot of the parent.
        layoutParams.gravity = Gravity.BOTTOM;
        showBanner(activity, parent, adUnit, layoutParams, new Point(width, height), showCallback);
    }

    /**
     * Unlike native ads, the button's container is added to the parent before its ad is requested,
     * and the SDK loads straight into that container. Caching happens only once the listener's
     * onAdLoaded fires.
     */
    private void showButtonCore(Activity activity, AdUnit adUnit, ViewGroup parent, String placementId, int[] widthAndHeight, FrameLayout.LayoutParams layoutParams) {
        // A missing parent is reported as a load error on mCommonListener, because button ads have
        // no per-call callback.
        if (parent == null) {
            mCommonListener.onLoadError(unit2AdInfo(adUnit), placementId, new AdError2("container view is null"));
            return;
        }
        // Runs removeViewAdView for this unit and placement before the new container is added. The
        // container gets its id from getViewId with that same unit and placement.
        removeViewAdView(parent, adUnit, placementId);
        mCommonListener.onShowCall(unit2AdInfo(adUnit), "");

        ArrowAdSlot adSlot = new ArrowAdSlot();
        adSlot.setCodeId(adUnit.unit_id);
        adSlot.setSize(widthAndHeight[0], widthAndHeight[1]);
        BannerAd bannerAd = new BannerAd(activity, adSlot);
        FrameLayout buttonAdLayout = new FrameLayout(activity);
        int id = getViewId(adUnit, placementId);
        buttonAdLayout.setId(id);
        final ButtonAd buttonAd = new ButtonAd(bannerAd, buttonAdLayout);
        buttonAd.show(parent, layoutParams);
        // Only a loaded button ad is cached. That cached entry is what removeButton later
        // destroys.
        bannerAd.setListener(new ButtonAdListener(adUnit, placementId, buttonAd, mCommonListener) {
            @Override
            public void cacheAd(ButtonAd buttonAd, AdUnit adUnit) {
                super.cacheAd(buttonAd, adUnit);
                mCacheButtonAD.put(getAdCacheKey(activity, adUnit) + placementId, buttonAd);
            }
        });
        bannerAd.load(activity, buttonAdLayout);
        mCommonListener.onAdRequest(unit2AdInfo(adUnit));
    }

    /**
     * Mirrors showButtonCore for float ads, with a FloatAd slot loaded into a new FrameLayout that
     * is already attached to the parent.
     */
    private void showFloatCore(Activity activity, ViewGroup parent, AdUnit adUnit, String placementId, int[] widthAndHeight, FrameLayout.LayoutParams layoutParams) {
        if (parent == null) {
            mCommonListener.onLoadError(unit2AdInfo(adUnit), placementId, new AdError2("getDecorView->content view is null"));
            return;
        }

        removeViewAdView(parent, adUnit, placementId);
        mCommonListener.onShowCall(unit2AdInfo(adUnit), "");

        ArrowAdSlot adSlot = new ArrowAdSlot();
        adSlot.setCodeId(adUnit.unit_id);
        adSlot.setSize(widthAndHeight[0], widthAndHeight[1]);
        app.ad.slot.FloatAd floatAd = new app.ad.slot.FloatAd(activity, adSlot);
        FrameLayout floatAdLayout = new FrameLayout(activity);
        int id = getViewId(adUnit, placementId);
        floatAdLayout.setId(id);
        final FloatAd floatAd1 = new FloatAd(floatAd, floatAdLayout);
        floatAd1.show(parent, layoutParams);
        floatAd.setListener(new FloatAdListener(adUnit, placementId, floatAd1, mCommonListener) {
            @Override
            public void cacheAd(FloatAd floatAd, AdUnit adUnit) {
                super.cacheAd(floatAd, adUnit);
                mCacheFloatAD.put(getAdCacheKey(activity, adUnit) + placementId, floatAd);
            }
        });

        floatAd.load(activity, floatAdLayout);
        mCommonListener.onAdRequest(unit2AdInfo(adUnit));
    }

    private void showNativeCore(Activity activity, ViewGroup parent, AdUnit adUnit, String placement, boolean isFullScreen,
                                ShowCallback nativeAdListener) {
        if (parent == null) {
            nativeAdListener.onShowFailed(unit2AdInfo(adUnit), placement, "ad container isEmpty !!!");
            return;
        }
        // The wrapper is taken out of the cache before it is checked. A stale, not-ready ad is
        // discarded, and a shown one cannot be shown twice.
        final NativeAd adWrapper = mCacheNativeAD.remove(getAdCacheKey(activity, adUnit) + placement);
        if (adWrapper == null || !adWrapper.isReady()) {
            nativeAdListener.onShowFailed(unit2AdInfo(adUnit), placement, "\u6ca1\u6709\u51c6\u5907\u597d\u7684\u5e7f\u544a");
            return;
        }

        removeViewAdView(parent, adUnit, placement);
        mCommonListener.onShowCall(unit2AdInfo(adUnit), placement);

        FrameLayout nativeAdLayout = new FrameLayout(parent.getContext());
        int id = getViewId(adUnit, placement);
        nativeAdLayout.setId(id);
        // With isFullScreen the container fills the parent. Otherwise it uses the bounds from load
        // time. For example, left 0, right 1080, top 100, bottom 700 gives a 1080 by 600 container
        // with a top margin of 100.
        if (isFullScreen) {
            parent.addView(nativeAdLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            FrameLayout.LayoutParams frameLayoutLp = new FrameLayout.LayoutParams(adWrapper.getRight() - adWrapper.getLeft(),
                    adWrapper.getBottom() - adWrapper.getTop());
            frameLayoutLp.leftMargin = adWrapper.getLeft();
            frameLayoutLp.topMargin = adWrapper.getTop();
            parent.addView(nativeAdLayout, frameLayoutLp);
        }

        // Container and listener must be set before show, because onRenderSuccess attaches the
        // media view to this container and reports through this listener.
        adWrapper.setContainer(nativeAdLayout);
        adWrapper.setListener(nativeAdListener);
        adWrapper.getAd().show();
    }

    /**
     * Shared end point of every banner path. It validates the parent, reports the show call,
     * builds a banner view sized to widthAndHeight, adds it to the parent, and requests the ad.
     * The result arrives through BannerAdListener2.
     */
    private void showBanner(Activity activity, ViewGroup parent, AdUnit adUnit, FrameLayout.LayoutParams layoutParams, Point widthAndHeight, ShowCallback showCallback) {
        if (parent == null) {
            showCallback.onShowFailed(unit2AdInfo(adUnit), "", "ad container is empty!!!");
            return;
        }

        // Runs removeViewAdView with the empty banner placement before the new view is added. The
        // new view gets its id from getViewId with the same unit and empty placement.
        removeViewAdView(parent, adUnit, "");
        mCommonListener.onShowCall(unit2AdInfo(adUnit), "");

        ArrowAdSlot adSlot = new ArrowAdSlot();
        adSlot.setSupportDeepLink(true);
        adSlot.setSize(widthAndHeight.x, widthAndHeight.y);
        adSlot.setCodeId(adUnit.unit_id);
        ArrowBannerView bannerView = new ArrowBannerView(activity);
        bannerView.setSlot(adSlot);
        bannerView.setId(getViewId(adUnit, ""));
        // Null params make the banner fill the parent. Otherwise the size, margins or gravity
        // chosen by the calling overload are applied.
        if (layoutParams == null) {
            parent.addView(bannerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            parent.addView(bannerView, layoutParams);
        }

        // The listener is set before requestAd, so the load and render callbacks for this request
        // have a listener to reach.
        bannerView.setAdListener(new BannerAdListener2(adUnit, "", bannerView, mCommonListener, showCallback));
        bannerView.requestAd();
        mCommonListener.onAdRequest(unit2AdInfo(adUnit));
    }
}
