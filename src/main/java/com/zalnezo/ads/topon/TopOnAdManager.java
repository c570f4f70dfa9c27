/*
 * Loads, caches and shows TopOn (AnyThink SDK) ads, and reports every load, show, click and close
 * to the shared mCommonListener inherited from BaseAdAdapter. Rewarded, interstitial and native
 * ads are loaded ahead of time into maps keyed by getAdCacheKey(activity, unit), with the scene
 * appended for natives. A successful load puts the ad in its map, and a show takes it out, so each
 * loaded ad is shown at most once. Banners are never cached: each show call builds a new view and
 * loads it in place. initSDK passes the channel and custom targeting values to the SDK, and
 * activity destruction clears that activity's cached ads.
 */
package com.zalnezo.ads.topon;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.zalnezo.ads.rest.AdChildNetwork;
import com.zalnezo.ads.rest.AdNetwork;
import com.zalnezo.ads.rest.AdUnit;
import com.zalnezo.base.ads.AdType;
import com.zalnezo.base.ads.AdsSource;
import com.zalnezo.base.common.Logger;
import com.zalnezo.base.common.lifecycle.LifeCycleState;

import ads.core.AdLog;
import ads.mix.LoadCallback;
import ads.mix.ShowCallback;
import ads.listener.AdEventListener;
import ads.listener.AdProvider;
import app.ad.manager.AdError2;
import app.ad.manager.BaseAdAdapter;
import ads.topon.view.NativeAdLoader;
import ads.topon.view.NativeMediaRenderer;
import ads.topon.view.SplashAdController;
import ad.event.AdInstance;
import app.ad.base.common.lifecycle.LifeCycleEvent;
import common.util.LocalStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Adapter that turns the ad-unit calls of BaseAdAdapter into TopOn SDK calls; the static INSTANCE
 * holds the one object used through getInstance.
 */
@Keep
public class TopOnAdManager extends BaseAdAdapter {
    /**
     * Holds the banner built by the latest showBanner call; each call replaces it, so earlier
     * banners are reachable only through their containers.
     */
    public ATBannerView bannerView;

    /**
     * Holds at most one ready ad per key; an entry is added only when a load succeeds and is
     * removed when the ad is shown.
     */
    public Map<String, ATRewardVideoAd> mCachedRewardVideoAdMap = new HashMap();

    public Map<String, ATInterstitial> mCachedInterstitialAdMap = new HashMap();

    /**
     * The key is getAdCacheKey(activity, unit) followed by the scene string, so one unit can hold
     * a separate ready native ad for each scene.
     */
    public Map<String, NativeAdEntry> mCacheNativeAdMap = new HashMap();

    /**
     * Created eagerly when the class loads and returned by getInstance.
     */
    public static TopOnAdManager INSTANCE = new TopOnAdManager();

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, used to turn timestamps into whole day numbers.
     */
    private static final long ONE_DAY_MILLI = 86400000L;

    public static TopOnAdManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void init(Context context, AdNetwork adnw) {
        super.init(context, adnw);
    }

    /**
     * Loading and showing happen in one step here: the banner is added to the container first and
     * then loaded, so a successful show is reported from onBannerLoaded rather than from a cache.
     */
    private void showBanner(
            Activity activity,
            final ViewGroup container,
            final AdUnit unit,
            final String scene,
            ViewGroup.LayoutParams layoutParams,
            final ShowCallback showCallback) {
        // With no callback, a null container returns without reporting anything, not even
        // onShowCall.
        if (container == null) {
            if (showCallback != null) {
                showCallback.onShowFailed(unit2AdInfo(unit), scene, "ad container is empty!!!");
            }
            return;
        }

        // step 1: remove current views
        removeViewAdView(container, unit, scene);

        // step 2: create the view
        bannerView = new ATBannerView(activity);
        bannerView.setUnitId(unit.unit_id);

        // step 3: add view to the container
        bannerView.setId(getViewId(unit, scene));
        // A null layoutParams makes the banner fill the container; the overloads that take a
        // caller's container pass null.
        if (layoutParams == null) {
            container.addView(bannerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            container.addView(bannerView, layoutParams);
        }

        // step 4: report the show call and the request
        mCommonListener.onShowCall(unit2AdInfo(unit), scene);
        // The show call and the request are reported before loadAd, so a load that fails is still
        // counted as a request.
        mCommonListener.onAdRequest(unit2AdInfo(unit));

        // The listener is set before loadAd at the end of the method, so that no load callback can
        // arrive before it.
        bannerView.setBannerAdListener(new ATBannerListener() {
            // Auto-refresh results are ignored, so refreshed banners produce no request or show
            // events.
            @Override
            public void onBannerAutoRefreshFail(AdError adError) {

            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo adInfo) {

            }

            // A failure goes to the show callback when one was given, and otherwise to the common
            // listener as a load error; in both cases a request failure carrying the SDK error
            // fields is also reported.
            @Override
            public void onBannerFailed(AdError adError) {
                if (showCallback != null) {
                    showCallback.onShowFailed(unit2AdInfo(unit), scene, adError.getFullErrorInfo());
                } else {
                    mCommonListener.onLoadError(unit2AdInfo(unit), scene, new AdError2(adError.getFullErrorInfo(), 0));
                }
                AdInstance adInstance = unit2AdInfo(unit);
                tryAddErrorInfo(adInstance, adError);

                mCommonListener.onAdRequestFailed(adInstance);

            }

            @Override
            public void onBannerShow(ATAdInfo adInfo) {
                // The ATAdInfo overload adds the serving network's placement and source ids to the
                // event.
                AdInstance adInstance = unit2AdInfo(unit, adInfo);
                mCommonListener.onAdShow(adInstance, scene);
                mCommonListener.onShowSuccessEvent(adInstance, scene);
            }

            @Override
            public void onBannerClicked(ATAdInfo adInfo) {
                AdInstance adInstance = unit2AdInfo(unit, adInfo);
                mCommonListener.onAdClick(adInstance, scene);
                // A click is also sorted by the unit's ad type, so FLOAT and BUTTON units get
                // their own click events on top of onAdClick.
                if (adInstance.adType == AdType.FLOAT) {
                    mCommonListener.onFloatEnterClick(adInstance, scene);
                } else if (adInstance.adType == AdType.BUTTON) {
                    mCommonListener.onButtonEnterClick(adInstance, scene);
                }
            }

            @Override
            public void onBannerClose(ATAdInfo adInfo) {
                mCommonListener.onAdClose(unit2AdInfo(unit, adInfo), scene);
            }

            // For banners, a finished load counts as a successful show for the caller.
            @Override
            public void onBannerLoaded() {
                if (showCallback != null) {
                    showCallback.onShowSuccess(unit2AdInfo(unit), scene);
                }
                mCommonListener.onAdRequestOK(unit2AdInfo(unit));
            }
        });
        // step 5: load the AD
        bannerView.loadAd();
    }

    /**
     * Shows a native ad that loadNative already cached. It removes the entry from the cache so the
     * ad is used once, puts a new ATNativeAdView in the container, renders the ad, and registers
     * the ad for later release.
     */
    private void showNativeCore(
            final Activity activity,
            final AdUnit unit,
            ViewGroup container,
            final String scene,
            boolean fillParent,
            final ShowCallback showCallback) {
        if (container == null) {
            if (showCallback != null) {
                showCallback.onShowFailed(unit2AdInfo(unit), scene, "container is empty !!!");
            }
            return;
        }

        // step 1: remove current views
        removeViewAdView(container, unit, scene);

        // onShowCall is reported before the ready check, so a show that finds no ad still counts
        // as a show attempt.
        mCommonListener.onShowCall(unit2AdInfo(unit), scene);

        //  get pending ad and remove it

        final NativeAdEntry ent = mCacheNativeAdMap.remove(getAdCacheKey(activity, unit) + scene);
        // releaseAd is called with the same unit.name + scene key that addReleaseAd uses at the
        // end of this method, which disposes of a native ad registered by an earlier show for this
        // name and scene. When no entry was cached, the caller has to call loadNative again before
        // a show can succeed.
        if (ent != null && ent.nativeAd != null) {
            releaseAd(unit.name + scene);
        } else {
            if (showCallback != null) {
                showCallback.onShowFailed(unit2AdInfo(unit), scene, "no ad ready");
            }
            return;
        }

        //  set view and container
        ent.adView = new ATNativeAdView(container.getContext());
        ent.adView.setId(getViewId(unit, scene));

        // fillParent is true only for a caller-supplied container. Otherwise the bounds saved at
        // load time set the size and margins: Rect(0, 100, 300, 400) gives a 300 × 300 view placed
        // 0 px from the left and 100 px from the top.
        if (fillParent) {
            container.addView(ent.adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ent.bounds.width(), ent.bounds.height());
            layoutParams.leftMargin = ent.bounds.left;
            layoutParams.topMargin = ent.bounds.top;
            container.addView(ent.adView, layoutParams);
        }
        // Saves the container on the entry with the view, so the entry records where its ad was
        // placed.
        ent.container = container;


        //  render the ad view
        ent.bindAd(new NativeMediaRenderer(ent));

        // Tapping the ad's close button reports a close for this scene and then removes the native
        // view through removeNative.
        ent.nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
            @Override
            public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo adInfo) {
                mCommonListener.onAdClose(unit2AdInfo(unit, adInfo), scene);
                removeNative(activity, unit, scene);

            }
        });
        // Success is reported as soon as the view is added and rendered, without waiting for an
        // impression callback from the SDK.
        if (showCallback != null) {
            showCallback.onShowSuccess(unit2AdInfo(unit), scene);
        }

        // Registers the NativeAd so that a later releaseAd with this key calls
        // NativeAdHolder.release, which destroys it.
        addReleaseAd(unit.name + scene, new NativeAdHolder(ent.nativeAd));
    }


    /**
     * Makes a full-screen-width banner pinned to the bottom of a FrameLayout container. A height
     * of zero or less defaults to width / 6.4; for a 1080 px width that is 168.75, rounded to 169
     * px.
     */
    private void showNormalBanner(
            Activity activity,
            ViewGroup container,
            AdUnit unit, String scene,
            int heightPx,
            final ShowCallback showCallback) {

        int[] xy = getScreenSize(activity);

        if (heightPx <= 0) {
            heightPx = Math.round(xy[0] / 6.4f);
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(xy[0], heightPx);
        layoutParams.gravity = Gravity.BOTTOM;

        showBanner(activity, container, unit, scene, layoutParams, showCallback);
    }

    /**
     * Only a finished, unshown load counts as available; a request still in progress does not.
     */
    @Override
    public boolean isRewardedVideoAvailable(Activity activity, AdUnit unit) {
        return mCachedRewardVideoAdMap.containsKey(getAdCacheKey(activity, unit));
    }

    @Override
    public boolean isInterstitialReady(Activity activity, AdUnit unit) {
        return mCachedInterstitialAdMap.containsKey(getAdCacheKey(activity, unit));
    }

    @Override
    public boolean isNativeReady(Activity activity, AdUnit unit, String scene) {
        // Unlike loadNative, which skips loading for any cached entry, this also requires the
        // entry to hold a NativeAd.
        NativeAdEntry ent = mCacheNativeAdMap.get(getAdCacheKey(activity, unit) + scene);
        return ent != null && ent.nativeAd != null;
    }

    @Override
    public void loadRewardedVideo(final Activity activity, final AdUnit unit, final LoadCallback loadCallback) {
        // Only a load that has finished puts an ad in the cache. A second call made while a
        // request is still pending therefore starts another request. A cached ad is reported at
        // once.
        if (isRewardedVideoAvailable(activity, unit)) {
            loadCallback.onLoaded(unit2AdInfo(unit), "");
            return;
        }
        // Each request makes its own ad object, and the callback below stores that same instance,
        // so what is cached is the exact ad that loaded.
        ATRewardVideoAd adNew = new ATRewardVideoAd(activity, unit.unit_id);

        final RewardedVideoAdListener listener = new RewardedVideoAdListener(unit, mCommonListener, loadCallback, new RewardedVideoLoadCallback() {
            @Override
            public void onAdLoaded(ATRewardVideoAd newAd) {
                // A later successful load for the same key overwrites the cached ad.
                mCachedRewardVideoAdMap.put(getAdCacheKey(activity, unit), newAd);
            }
        }, adNew);

        adNew.setAdListener(listener);
        adNew.load();
        // onAdRequest is reported right after load() starts, before any load callback can fire.
        mCommonListener.onAdRequest(unit2AdInfo(unit));
    }

    /**
     * Follows the same steps as loadRewardedVideo: answer at once from the cache, otherwise make a
     * new ad whose successful load stores it.
     */
    @Override
    public void loadInterstitial(final Activity activity, final AdUnit unit, final LoadCallback loadCallback) {
        if (isInterstitialReady(activity, unit)) {
            loadCallback.onLoaded(unit2AdInfo(unit), "");
            return;
        }
        final ATInterstitial adNew = new ATInterstitial(activity, unit.unit_id);
        InterstitialAdListener2 listener = new InterstitialAdListener2(unit, mCommonListener, loadCallback, new InterstitialLoadCallback() {
            @Override
            public void onAdLoaded(ATInterstitial newAd) {
                mCachedInterstitialAdMap.put(getAdCacheKey(activity, unit), newAd);
            }
        }, adNew);
        adNew.setAdListener(listener);
        adNew.load();
        mCommonListener.onAdRequest(unit2AdInfo(unit));
    }

    /**
     * The position arguments arrive in the order left, right, top, bottom; they are saved as the
     * bounds that showNativeCore later uses for size and margins.
     */
    @Override
    public void loadNative(final Activity activity, final AdUnit unit, final String scene, final LoadCallback loadCallback, int left, int right, int top, int bottom) {
        NativeAdEntry ent = mCacheNativeAdMap.get(getAdCacheKey(activity, unit) + scene);

        // Any cached entry for this unit and scene is reported at once and skips the load. Entries
        // are only stored once loading succeeds, so a pending load does not block another one.
        if (ent != null) {
            loadCallback.onLoaded(unit2AdInfo(unit), scene);
            return;
        }
        ent = new NativeAdEntry();
        // Rect takes left, top, right, bottom, so the arguments are reordered: left 0, right 300,
        // top 100, bottom 400 gives a 300 × 300 rectangle.
        ent.bounds = new Rect(left, top, right, bottom);
        // The entry goes into the cache only through this callback, which NativeAdLoader calls
        // when its load succeeds; the caller's loadCallback is given to the loader as well.
        NativeAdLoader task = new NativeAdLoader(activity, unit, scene, ent, new NativeAdLoader.LoadCallback() {
            @Override
            public void onLoaded(NativeAdEntry ent) {
                mCacheNativeAdMap.put(getAdCacheKey(activity, unit) + scene, ent);
            }
        }, mCommonListener, loadCallback);
        task.load();
    }

    /**
     * Like every button and float show, this passes no show callback, so results reach only the
     * common listener; the bounds are reordered into Rect as in loadNative.
     */
    @Override
    public void showButton(Activity activity, AdUnit unit, String scene, int left, int right, int top, int bottom) {
        showNormalBanner(activity, getAdContainer(activity), unit, scene, new Rect(left, top, right, bottom), null);
    }

    @Override
    public void showButton(Activity activity, AdUnit unit, String scene, ViewGroup container) {
        showBanner(activity, container, unit, scene, null, null);
    }

    /**
     * Removes from the activity's ad container; the scene has to match the one used at show time.
     */
    @Override
    public void removeButton(Activity activity, AdUnit unit, String scene) {
        removeViewAdView(getAdContainer(activity), unit, scene);
    }

    @Override
    public void showFloat(Activity activity, AdUnit unit, String scene, int left, int right, int top, int bottom) {
        showNormalBanner(activity, getAdContainer(activity), unit, scene, new Rect(left, top, right, bottom), null);
    }

    @Override
    public void removeFloat(Activity activity, AdUnit unit, String scene) {
        removeViewAdView(getAdContainer(activity), unit, scene);
    }

    @Override
    public void showFloat(Activity activity, AdUnit unit, String scene, ViewGroup container) {
        showBanner(activity, container, unit, scene, null, null);
    }

    @Override
    public void showNative(Activity activity, AdUnit unit, String scene, ShowCallback showCallback) {
        showNativeCore(activity, unit, getAdContainer(activity), scene, false, showCallback);
    }

    @Override
    public void showNative(Activity activity, ViewGroup view, AdUnit unit, String scene, ShowCallback showCallback) {
        showNativeCore(activity, unit, view, scene, true, showCallback);
    }

    @Override
    public void removeNative(Activity activity, AdUnit unit, String scene) {
        removeViewAdView(getAdContainer(activity), unit, scene);
    }

    /**
     * The ad is removed from the cache before show(), so it can never be shown twice. Success is
     * reported right after show() returns; actual playback events come later through
     * RewardedVideoAdListener.
     */
    @Override
    public void showRewardedVideo(Activity activity, AdUnit unit, ShowCallback showCallback) {
        mCommonListener.onShowCall(unit2AdInfo(unit), "");
        if (isRewardedVideoAvailable(activity, unit)) {
            ATRewardVideoAd ad = mCachedRewardVideoAdMap.remove(getAdCacheKey(activity, unit));
            // The null check covers an entry that is present but holds null, since containsKey is
            // true in that case too.
            if (ad != null) {
                ad.show(getActivity());
            }
            if (showCallback != null) {
                showCallback.onShowSuccess(unit2AdInfo(unit), "");
            }
        } else {
            if (showCallback != null) {
                showCallback.onShowFailed(unit2AdInfo(unit), "", "no ad ready");
            }
        }
    }

    /**
     * Works like showRewardedVideo, except that the ad is shown on the passed activity.
     */
    @Override
    public void showInterstitial(Activity activity, AdUnit unit, ShowCallback showCallback) {
        mCommonListener.onShowCall(unit2AdInfo(unit), "");
        if (isInterstitialReady(activity, unit)) {
            ATInterstitial ad = mCachedInterstitialAdMap.remove(getAdCacheKey(activity, unit));
            if (ad != null) {
                ad.show(activity);
            }
            if (showCallback != null) {
                showCallback.onShowSuccess(unit2AdInfo(unit), "");
            }
        } else {
            if (showCallback != null) {
                showCallback.onShowFailed(unit2AdInfo(unit), "", "no ad ready");
            }
        }
    }

    /**
     * Banner ads always use an empty scene, which matches the empty scene that removeBanner uses
     * to find them.
     */
    @Override
    public void showBannerAd(Activity activity, AdUnit unit, int heightPx, ShowCallback showCallback) {
        showNormalBanner(activity, getAdContainer(activity), unit, "", heightPx, showCallback);
    }

    @Override
    public void showBannerAd(Activity activity, AdUnit unit, Rect bounds, ShowCallback showCallback) {
        showNormalBanner(activity, getAdContainer(activity), unit, "", bounds, showCallback);
    }

    @Override
    public void showBannerAd(Activity activity, AdUnit unit, ViewGroup container, ShowCallback showCallback) {
        showBanner(activity, container, unit, "", null, showCallback);
    }

    @Override
    public void removeBanner(Activity activity, AdUnit unit) {
        removeViewAdView(getAdContainer(activity), unit, "");

    }

    /**
     * Sizes the banner from the rectangle and places it with margins: Rect(20, 50, 220, 150) gives
     * a 200 × 100 banner 20 px from the left and 50 px from the top.
     */
    private void showNormalBanner(Activity activty, ViewGroup container, AdUnit unit, String scene, Rect bounds, final ShowCallback showCallback) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(bounds.width(), bounds.height());
        layoutParams.leftMargin = bounds.left;
        layoutParams.topMargin = bounds.top;
        showBanner(activty, container, unit, scene, layoutParams, showCallback);
    }

    /**
     * Reads the channel from the manifest meta-data key AD_CHANNEL. If the lookup throws, for
     * example because there is no meta-data bundle, the channel stays "unknown"; a bundle without
     * the key makes Bundle.getString return null instead.
     */
    @Override
    public void initSDK(Context context, String appId, String appKey, List<AdChildNetwork> childNetworks) {
        super.initSDK(context, appId, appKey, childNetworks);
        String channel = "unknown";
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            channel = ai.metaData.getString("AD_CHANNEL");
            Logger.logDebug("topon channel " + channel);

        } catch (Exception e) {
        }
        // The custom map is handed over before ATSDK.init, and the channel is set after it.
        initCustomMap(context, channel);
        ATSDK.init(context, appId, appKey);
        ATSDK.setChannel(channel);
        AdLog.logInfo("topon SDK setup ");
    }

    /**
     * Exceptions are printed and swallowed, so a failure here never stops SDK initialisation.
     */
    private void initCustomMap(Context context, String channel) {
        try {
            Map<String, Object> customMap = new HashMap<>();
            customMap.put("arrow_channel", channel);
            customMap.put("arrow_mode", getApkMode(context));
            int dayx = getDayFromInstall(context);
            // The install-day value is sent only for days 0 to 14 inclusive; the error value -1
            // and later days leave the key out.
            if (dayx >= 0 && dayx <= 14) {
                customMap.put("arrow_day_xx", dayx);
            }
            ATSDK.initCustomMap(customMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "release" when the app is not debuggable and "debug" otherwise, including when
     * reading the flags throws.
     */
    public static String getApkMode(Context context) {
        String mode = "debug";
        int flag = 0;
        try {
            flag = context.getApplicationInfo().flags;
            if ((flag & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
                mode = "release";
            }
        } catch (Exception e) {
        }
        return mode;
    }

    /**
     * Returns 0 when the package lookup fails.
     */
    private long getInstallTime(Context context) {
        try {
            PackageInfo info = context.getApplicationContext().getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return info.firstInstallTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Both timestamps are shifted by the time zone's raw offset before the division, so the result
     * counts local calendar days rather than 24-hour periods: an install at 23:00 and a call at
     * 01:00 the next local day give 1. The raw offset leaves out daylight saving, Math.abs turns a
     * clock set before the install time into a positive number, and an install time of 0 gives a
     * count far above 14, which initCustomMap drops.
     */
    private int getDayFromInstall(Context context) {

        try {
            long installTime = getInstallTime(context);
            int offset = TimeZone.getDefault().getRawOffset();
            return (int) Math.abs(
                    (System.currentTimeMillis() + offset) / ONE_DAY_MILLI - (installTime + offset) / ONE_DAY_MILLI);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }


    /**
     * Passes interstitial SDK callbacks to the common listener with an empty scene. When a
     * LoadCallback is given, load results go to it instead of onAdReady or onLoadError; request OK
     * or failed is reported in both cases.
     */
    public static class InterstitialAdListener2 implements ATInterstitialListener {
        public final AdUnit unit;
        public final AdEventListener listener;
        public final InterstitialLoadCallback holder;
        public final ATInterstitial ad;
        public LoadCallback loadCallback;

        public InterstitialAdListener2(AdUnit unit, AdEventListener listener, LoadCallback loadCallback, InterstitialLoadCallback holder, ATInterstitial ad) {
            this.unit = unit;
            this.listener = listener;
            this.holder = holder;
            this.ad = ad;
            this.loadCallback = loadCallback;
        }

        @Override
        public void onInterstitialAdVideoStart(ATAdInfo adInfo) {
            listener.onAdStart(unit2AdInfo(unit, adInfo), "");
        }

        @Override
        public void onInterstitialAdVideoEnd(ATAdInfo adInfo) {
            listener.onAdEnd(unit2AdInfo(unit, adInfo), "");
            listener.onInterVideoComplete(unit2AdInfo(unit, adInfo));

        }

        /**
         * A video error while playing is reported as a show error, with the SDK's full error text
         * and code 0.
         */
        @Override
        public void onInterstitialAdVideoError(AdError adError) {
            listener.onShowError(unit2AdInfo(unit), "", new AdError2(adError.getFullErrorInfo(), 0));
        }

        @Override
        public void onInterstitialAdClose(ATAdInfo adInfo) {
            listener.onAdClose(unit2AdInfo(unit, adInfo), "");
        }

        @Override
        public void onInterstitialAdLoadFail(AdError adError) {
            if (loadCallback != null) {
                loadCallback.onLoadError(unit2AdInfo(unit), "", adError.getFullErrorInfo());
            } else {
                listener.onLoadError(unit2AdInfo(unit), "", new AdError2(adError.getFullErrorInfo(), 0));
            }
            AdInstance adInstance = unit2AdInfo(unit);
            tryAddErrorInfo(adInstance, adError);

            listener.onAdRequestFailed(adInstance);
        }

        @Override
        public void onInterstitialAdShow(ATAdInfo adInfo) {
            listener.onAdShow(unit2AdInfo(unit, adInfo), "");
            listener.onShowSuccessEvent(unit2AdInfo(unit, adInfo), "");
        }

        @Override
        public void onInterstitialAdLoaded() {
            // The ad is cached before the caller is told, so isInterstitialReady already returns
            // true inside the caller's onLoaded.
            holder.onAdLoaded(ad);
            if (loadCallback != null) {
                loadCallback.onLoaded(unit2AdInfo(unit), "");
            } else {
                listener.onAdReady(unit2AdInfo(unit), "");
            }
            listener.onAdRequestOK(unit2AdInfo(unit));
        }

        @Override
        public void onInterstitialAdClicked(ATAdInfo adInfo) {
            listener.onAdClick(unit2AdInfo(unit, adInfo), "");

        }
    }


    /**
     * Passes rewarded-video SDK callbacks to the common listener. One listener is made per load
     * request, so flagShown limits the show-success event to once per loaded ad.
     */
    public static class RewardedVideoAdListener implements ATRewardVideoListener {
        public final AdUnit unit;
        public final AdEventListener listener;
        public final RewardedVideoLoadCallback holder;
        public final ATRewardVideoAd ad;
        public boolean flagShown = false;
        public LoadCallback externalListener;

        public RewardedVideoAdListener(AdUnit unit, AdEventListener listener, LoadCallback externalListener, RewardedVideoLoadCallback holder, ATRewardVideoAd ad) {
            this.unit = unit;
            this.listener = listener;
            this.holder = holder;
            this.ad = ad;
            this.externalListener = externalListener;
        }


        @Override
        public void onRewardedVideoAdFailed(AdError adError) {
            if (externalListener != null) {
                externalListener.onLoadError(unit2AdInfo(unit), "", adError.getFullErrorInfo());
            } else {
                listener.onLoadError(unit2AdInfo(unit), "", new AdError2(adError.getFullErrorInfo(), 0));
            }
            AdInstance adInstance = unit2AdInfo(unit);
            tryAddErrorInfo(adInstance, adError);

            listener.onAdRequestFailed(adInstance);
        }

        @Override
        public void onRewardedVideoAdPlayEnd(ATAdInfo adInfo) {
            listener.onAdEnd(unit2AdInfo(unit, adInfo), "");
        }

        @Override
        public void onRewardedVideoAdClosed(ATAdInfo adInfo) {
            listener.onAdClose(unit2AdInfo(unit, adInfo), "");
        }

        @Override
        public void onReward(ATAdInfo adInfo) {
            listener.onAdReward(unit2AdInfo(unit, adInfo), "");
            listener.onRewardVideoComplete(unit2AdInfo(unit, adInfo), "");
        }

        @Override
        public void onRewardedVideoAdPlayClicked(ATAdInfo adInfo) {
            listener.onAdClick(unit2AdInfo(unit, adInfo), "");
        }

        @Override
        public void onRewardedVideoAdPlayStart(ATAdInfo adInfo) {
            try {
                // Saves the ad source id of the latest rewarded video that started playing; a
                // failure to store it is printed and does not stop the events below.
                LocalStore.getInstance().putString("latest_showed_rv_adsource_id", adInfo.getAdsourceId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            listener.onAdShow(unit2AdInfo(unit, adInfo), "");
            listener.onAdStart(unit2AdInfo(unit, adInfo), "");
            // onAdShow and onAdStart fire on every play start, but onShowSuccessEvent fires only
            // the first time.
            if (!flagShown) {
                flagShown = true;
                listener.onShowSuccessEvent(unit2AdInfo(unit, adInfo), "");
            }
        }

        @Override
        public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo adInfo) {
            // A playback failure is reported as a show error without the SDK's error details.
            listener.onShowError(unit2AdInfo(unit, adInfo), "", new AdError2("unkonwn error"));
        }

        @Override
        public void onRewardedVideoAdLoaded() {
            // The ad is cached before the caller is notified, so isRewardedVideoAvailable returns
            // true inside the caller's onLoaded.
            holder.onAdLoaded(ad);
            if (externalListener != null) {
                externalListener.onLoaded(unit2AdInfo(unit), "");
            } else {
                listener.onAdReady(unit2AdInfo(unit), "");
            }
            listener.onAdRequestOK(unit2AdInfo(unit));
        }
    }

    /**
     * -1 matches no case in getSourceByNetworkId, so the event carries no fallback source.
     */
    public static AdInstance unit2AdInfo(AdUnit unit) {
        return unit2AdInfo(unit, -1);
    }

    public static AdInstance unit2AdInfo(AdUnit unit, int networkFirmId) {
        // consumed is true only when the unit's is_video is 1.
        AdInstance i = new AdInstance(unit.name, unit.unit_id, AdType.from(unit.type), AdsSource.SOURCE_TOPON);
        i.consumed = unit.is_video == 1;
        // report the mediated network instead of TopOn when it is known
        AdsSource adsSource = getSourceByNetworkId(networkFirmId);
        if (adsSource != null) {
            i.fallbackSource = adsSource;
        }
        return i;
    }

    /**
     * Maps the SDK's network firm ids to AdsSource values; any id not listed, including -1,
     * returns null, and the caller then leaves fallbackSource as the constructor set it.
     */
    public static AdsSource getSourceByNetworkId(int networkFirmId) {
        AdsSource adsSource = null;
        switch (networkFirmId) {
            case 22:
                adsSource = AdsSource.SOURCE_BAIDU;
                break;
            case 8:
                adsSource = AdsSource.SOURCE_GDT;
                break;
            case 28:
                adsSource = AdsSource.SOURCE_KS;
                break;
            case 15:
                adsSource = AdsSource.SOURCE_PANGOLIN;
                break;
            case 100021:
                adsSource = AdsSource.SOURCE_TUIA;
                break;
            case 100040:
                adsSource = AdsSource.SOURCE_BC;
                break;
            case 100017:
                adsSource = AdsSource.SOURCE_BRAVONOR;
                break;
            case 29:
                adsSource = AdsSource.SOURCE_SIGMOB;
                break;
            case 6:
                adsSource = AdsSource.SOURCE_MINTEGRAL;
                break;
            case 100018:
                adsSource = AdsSource.SOURCE_BIANXIANMAO;
                break;
        }
        return adsSource;
    }

    /**
     * A null adInfo gives the same result as unit2AdInfo(unit); otherwise the network placement,
     * ad source id and firm id are added.
     */
    public static AdInstance unit2AdInfo(AdUnit unit, ATAdInfo adInfo) {

        AdInstance i = unit2AdInfo(unit, adInfo == null ? -1 : adInfo.getNetworkFirmId());
        if (adInfo != null) {
            i.placement = adInfo.getNetworkPlacementId();
            int networkFirmId = adInfo.getNetworkFirmId();
            i.putExtra("adsource_id", adInfo.getAdsourceId());
            i.putExtra("network_firm_id", networkFirmId);
        }
        return i;
    }

    /**
     * Copies the SDK error code, description and network-level code and message into the event
     * extras; a null error leaves the instance unchanged.
     */
    public static void tryAddErrorInfo(AdInstance in, AdError adError) {
        if (adError != null) {
            in.putExtra("code", adError.getCode());
            in.putExtra("desc", adError.getDesc());
            in.putExtra("platformCode", adError.getPlatformCode());
            in.putExtra("platformMSG", adError.getPlatformMSG());
        }
    }


    /**
     * Splash ads are handed to SplashAdController and are not part of this class's caches.
     */
    @Override
    public AdProvider createSplash(Activity activity, AdUnit unit) {
        SplashAdController ctrl = new SplashAdController(activity, unit);
        return ctrl;
    }

    /**
     * When an activity is destroyed, removeCurrentAds is called for all three caches with that
     * activity's toString() as the key. If the weak reference is already cleared, nothing is
     * removed.
     */
    @Override
    public void onLifeCycleChange(LifeCycleEvent event) {
        super.onLifeCycleChange(event);
        Activity act = event.activityRef.get();
        if (act == null) {
            return;
        }
        if (event.state == LifeCycleState.DESTROYED) {
            String key = act.toString();
            removeCurrentAds(mCachedInterstitialAdMap, key);
            removeCurrentAds(mCachedRewardVideoAdMap, key);
            removeCurrentAds(mCacheNativeAdMap, key);
        }
    }

    /**
     * Lets releaseAd destroy a shown native ad through the SDK's destory method.
     */
    public static class NativeAdHolder extends Holder<NativeAd> {

        public NativeAdHolder(NativeAd nativeAd) {
            super(nativeAd);
        }

        @Override
        public void release() {
            value.destory();
        }
    }

    /**
     * Called by the load listeners with the loaded ad, so the manager can store it in its map.
     */
    public interface RewardedVideoLoadCallback<T extends ATRewardVideoAd> {
        void onAdLoaded(T xx);
    }

    public interface InterstitialLoadCallback<T extends ATInterstitial> {
        void onAdLoaded(T xx);
    }

    /**
     * Holds one native ad from load to show: bounds are set in loadNative, nativeAd is filled by
     * the loader, and adView and container are set in showNativeCore.
     */
    public static class NativeAdEntry {
        public AdUnit adUnit;
        public String scene;
        public Rect bounds;
        public NativeAd nativeAd;

        public ATNativeAdView adView;
        public ViewGroup container;
        public ATNative viewBinder;

        /**
         * Calls prepare on the rendered view; it does nothing until both the view and the ad
         * exist.
         */
        public void leaveView() {
            if (adView != null && nativeAd != null) {
                nativeAd.prepare(adView);
            }
        }

        /**
         * The ad is rendered into the view before prepare is called on it.
         */
        public void bindAd(ATNativeAdRenderer renderer) {
            bindView(renderer);
            leaveView();
        }

        public void bindView(ATNativeAdRenderer renderer) {
            if (adView != null && nativeAd != null) {
                nativeAd.renderAdView(adView, renderer);
            }
        }


    }

}
