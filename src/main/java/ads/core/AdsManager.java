/*
 * Loads the ad network configuration once, initializes a registered adapter for each configured
 * network, and then fans every load, readiness, show and remove request out to the adapters whose
 * ad units match the requested type and space id. Loads and shows are grouped through MixLoader
 * and MixShower, which all share one callback registry that the app's listeners are routed into. A
 * per-space flag in ShowFlags ties the calls together: a load marks the space, readiness checks
 * and interstitial, native and rewarded-video shows refuse unmarked spaces, and each show clears
 * the mark. Activity lifecycle events are forwarded to the adapters once initialization has
 * succeeded.
 */
package ads.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.ViewGroup;

import com.zalnezo.ads.H5WebviewActivity;
import com.zalnezo.ads.rest.AdNetwork;
import com.zalnezo.ads.rest.AdUnit;
import com.zalnezo.base.ads.AdType;
import com.zalnezo.base.ads.AdsController;
import com.zalnezo.base.common.lifecycle.LifeCycleState;

import ads.listener.AdCallbackRegistry;
import ads.listener.AdEventListener;
import ads.listener.AdProvider;
import ads.listener.SplashAdView;

import ad.event.AdBaseHandler;
import ad.event.AdLoadErrorCallback;
import ad.event.AdPlayCallback;

import ads.mix.MixLoader;
import ads.mix.MixShower;
import ads.mix.ShowFlags;

import ads.network.units.AdConfigLoader;
import ads.network.units.AdNetworkList;

import app.ad.manager.AdManagerRegistry;
import app.ad.manager.BaseAdAdapter;

import app.ad.base.common.lifecycle.ActivityTracker;
import app.ad.base.common.lifecycle.LifeCycleEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * This class responsible for init adapters and decide which adapters will be loaded.
 */
public class AdsManager implements AdsController {

    /**
     * Context used to load the configuration and to initialize each adapter SDK.
     */
    public Context context;
    /**
     * Stays null when the configuration cannot be loaded; all public ad methods check it before
     * touching networks or units.
     */
    public AdNetworkList adConfig;
    /**
     * Single registry handed to every MixLoader, MixShower and SplashAdView and set as each
     * adapter's common listener, so app listeners set later through the setters reach all of them.
     */
    public AdCallbackRegistry callbackRegistry = new AdCallbackRegistry(null);
    /**
     * Becomes true only at the end of a successful initAdNetworks; most methods return early while
     * it is false.
     */
    public boolean initSuccessful;

    /**
     * Initializes the networks first, so that initSuccessful already reflects the configuration
     * result before any lifecycle event can arrive.
     */
    public AdsManager(Context context) {
        this.context = context;
        initSuccessful = false;

        initAdNetworks();

        // Each callback builds a LifeCycleEvent and passes it to the adapters through
        // notifyLifeCycle; events received before a successful init are dropped there.
        ActivityTracker.getInstance().registerCallback(new ActivityTracker.ActivityLifecycleAdapter() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                notifyLifeCycle(LifeCycleState.CREATED, activity, savedInstanceState);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                notifyLifeCycle(LifeCycleState.PAUSED, activity, null);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                notifyLifeCycle(LifeCycleState.RESUMED, activity, null);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Lets the base adapter do its own destroy handling before adapters are told.
                super.onActivityDestroyed(activity);
                notifyLifeCycle(LifeCycleState.DESTROYED, activity, null);
            }
        });
    }

    /**
     * Adapters are looked up by each network's source name; a network whose source has no
     * registered adapter is skipped without error.
     */
    public final void initAdNetworks() {
        adConfig = AdConfigLoader.load(context);

        // Leaving early keeps initSuccessful false, which turns every gated method into a logged
        // no-op.
        if (adConfig == null) {
            return;
        }

        /**
         * Initialize the adapters.
         */
        for (AdNetwork network : adConfig.networks) {
            BaseAdAdapter adAdapter = AdManagerRegistry.getManagerByName(network.source);
            if (adAdapter != null) {
                // The SDK is set up with the network's app id, key and child entries before the
                // adapter's own init receives the whole network record.
                adAdapter.initSDK(context, network.app_id, network.app_key, network.mChilds);
                adAdapter.init(context, network);
            }
        }

        // Runs only after every adapter has been initialized, so each receives the shared registry
        // as its common listener.
        setCommonListener(callbackRegistry);
        initSuccessful = true;
    }

    /**
     * Walks the configured networks rather than the registry, so if two networks name the same
     * source that adapter is notified twice.
     */
    public final void notifyLifeCycle(LifeCycleState cycleState, Activity activity, Bundle savedInstanceState) {
        if (!initSuccessful) {
            return;
        }

        for (AdNetwork network : adConfig.networks) {
            BaseAdAdapter adAdapter = AdManagerRegistry.getManagerByName(network.source);
            if (adAdapter != null) {
                adAdapter.onLifeCycleChange(new LifeCycleEvent(cycleState, activity, savedInstanceState));
            }
        }
    }

    /**
     * Load-failure listener is stored in the shared registry, so it applies to loads that start
     * after this call.
     */
    public void setAdEventListener(AdLoadErrorCallback listener) {
        if (callbackRegistry != null) {
            callbackRegistry.setFailureListener(listener);
        }
    }

    /**
     * Iterates adConfig.networks directly, so it assumes the configuration has already been
     * loaded.
     */
    public void setCommonListener(AdEventListener listener) {
        for (AdNetwork network : adConfig.networks) {
            BaseAdAdapter adAdapter = AdManagerRegistry.getManagerByName(network.source);
            if (adAdapter != null) {
                adAdapter.setCommonListener(listener);
            }
        }
    }

    /**
     * Stores the state listener in the same registry that loaders and showers report through.
     */
    public void setAdStateListener(ad.event.AdEventListener adStateListener) {
        if (callbackRegistry != null) {
            callbackRegistry.setMessageListener(adStateListener);
        }
    }

    @Override
    public boolean isInitSuccessful() {
        return initSuccessful;
    }

    /**
     * Returns true when any adapter reports one of the space's interstitial units as ready.
     */
    @Override
    public boolean isInterstitialReady(Activity activity, String spaceId) {

        // If adConfig is null then we should not continue.
        if (adConfig == null || !isInitSuccessful()) {
            AdLog.logInfo("isInterstitialReady not adconfig");
            return false;
        }

        // A space that was never loaded, or was already shown since its last load, reports not
        // ready even if an adapter holds an ad.
        if (!ShowFlags.shared().isSet(spaceId)) {
            AdLog.logInfo("isInterstitialReady must call loadMethod");
            return false;
        }

        AdLog.logInfo("isInterstitialReady");

        // Get interstitial from the adapters and checks its availability. If any adapter success then ok.
        boolean isReady = false;
        List<AdUnit> units = adConfig.getUnitsByTypeAndName(AdType.INTERSTITIAL.getType(), spaceId);
        for (AdUnit unit : units) {
            BaseAdAdapter adAdapter = AdManagerRegistry.getManagerByName(unit.source);
            if (adAdapter == null) {
                continue;
            }
            // Once one unit is ready the short-circuit stops asking further adapters, though the
            // loop still runs to the end.
            if (isReady || adAdapter.isInterstitialReady(activity, unit)) {
                isReady = true;
            }
        }
        return isReady;
    }

    @Override
    public boolean isNativeReady(Activity activity, String spaceId, String tag) {

        // If adConfig is null then we should not continue.
        if (adConfig == null || !isInitSuccessful()) {
            AdLog.logInfo("isNativeReady not adconfig");
            return false;
        }

        if (!ShowFlags.shared().isSet(spaceId)) {
            AdLog.logInfo("isNativeReady must call loadMethod");
            return false;
        }

        AdLog.logInfo("isNativeReady");

        // Get native from the adapters and checks its availability.
        boolean isReady = false;
        List<AdUnit> units = adConfig.getUnitsByTypeAndName(AdType.NATIVE.getType(), spaceId);
        for (AdUnit unit : units) {
            BaseAdAdapter adAdapter = AdManagerRegistry.getManagerByName(unit.source);
            if (adAdapter == null) {
                continue;
            }
            // Unlike the interstitial and rewarded checks, this loop stops at the first ready
            // unit.
            if (isReady || adAdapter.isNativeReady(activity, unit, tag)) {
                isReady = true;
                break;
            }
        }
        return isReady;
    }

    @Override
    public boolean isRewardedVideoReady(Activity activity, String spaceId) {

        // If adConfig is null then we should not continue.
        if (adConfig == null || !isInitSuccessful()) {
            AdLog.logInfo("isRewardedVideoReady not adConfig");
            return false;
        }

        if (!ShowFlags.shared().isSet(spaceId)) {
            AdLog.logInfo("isRewardedVideoReady must call loadMethod");
            return false;
        }

        // Get rewardvideo from the adapters and checks its availability. If any adapter success then ok.
        boolean isReady = false;
        List<AdUnit> units = adConfig.getUnitsByTypeAndName(AdType.REWARDVIDEO.getType(), spaceId);
        for (AdUnit unit : units) {
            BaseAdAdapter adAdapter = AdManagerRegistry.getManagerByName(unit.source);
            if (adAdapter == null) {
                continue;
            }
            // Uses the adapter's rewarded-video availability check; once one unit is available
            // later adapters are not queried.
            if (isReady || adAdapter.isRewardedVideoAvailable(activity, unit)) {
                isReady = true;
            }
        }
        return isReady;
    }

    /**
     * Loads every interstitial unit in the configuration, whatever its space, in one MixLoader
     * batch.
     */
    @Override
    public void loadInterstitial(Activity activity) {

        // If adConfig is null then we should not continue.
        if (adConfig == null || !isInitSuccessful()) {
            AdLog.logInfo("loadInterstitial not adconfig");
            return;
        }

        MixLoader loader = new MixLoader(callbackRegistry);
        List<AdUnit> units = adConfig.getUnitsByType(AdType.INTERSTITIAL.getType());
        for (AdUnit unit : units) {
            BaseAdAdapter adAdapter = AdManagerRegistry.getManagerByName(unit.source);
            if (adAdapter == null) {
                continue;
            }
            loader.addUnit(unit, adAdapter);
            // Marks each unit's name rather than a caller-given space id, so each loaded unit's
            // name becomes showable.
            ShowFlags.shared().markSet(unit.name);
        }
        loader.loadAll(activity);
    }

    /**
     * The size and offset arguments are passed to the loader as the bounds in which the native ad
     * is laid out.
     */
    @Override
    public void loadNative(Activity activity, String spaceId, String tag, int width, int height, int offsetX, int offsetY) {

        // If adConfig is null then we should not continue.
        if (adConfig == null || !isInitSuccessful()) {
            AdLog.logInfo("loadNative not adconfig");
            return;
        }

        // Marked before the units are gathered, so the space counts as loaded even when it has no
        // usable native unit.
        ShowFlags.shared().markSet(spaceId);

        List<AdUnit> units = adConfig.getUnitsByTypeAndName(AdType.NATIVE.getType(), spaceId);
        MixLoader loader = new MixLoader(callbackRegistry);
        for (AdUnit unit : units) {
            BaseAdAdapter adAdapter = AdManagerRegistry.getManagerByName(unit.source);
            if (adAdapter == null) {
                continue;
            }
            // The tag travels with each unit so that later readiness, show and remove calls can
            // address the same native instance.
            loader.addUnitWithTag(unit, tag, adAdapter);
        }
        loader.loadAllInBounds(activity, width, height, offsetX, offsetY);
    }

    /**
     * Same pattern as the space-less interstitial load: every rewarded-video unit is loaded and
     * marked by its own name.
     */
    @Override
    public void loadRewardedVideo(Activity activity) {

        // If adConfig is null then we should not continue.
        if (adConfig == null || !isInitSuccessful()) {
            AdLog.logInfo("loadRewardedVideo not adconfig");
            return;
        }

        List<AdUnit> units = adConfig.getUnitsByType(AdType.REWARDVIDEO.getType());
        MixLoader loader = new MixLoader(callbackRegistry);
        for (AdUnit unit : units) {
            BaseAdAdapter adAdapter = AdManagerRegistry.getManagerByName(unit.source);
            if (adAdapter == null) {
                continue;
            }
            loader.addUnit(unit, adAdapter);
            ShowFlags.shared().markSet(unit.name);
        }
        loader.loadAll(activity);
    }

    /**
     * Removal ignores ShowFlags and asks every adapter owning a banner unit for the space to
     * remove it.
     */
    @Override
    public void removeBanner(Activity activity, String spaceId) {
        AdLog.logInfo("removeBanner");

        // If adConfig is null then we should not continue.
        if (adConfig == null || !isInitSuccessful()) {
            AdLog.logInfo("removeBanner not adconfig");
            return;
        }

        List<AdUnit> units = adConfig.getUnitsByTypeAndName(AdType.BANNER.getType(), spaceId);
        for (AdUnit unit : units) {
            BaseAdAdapter adAdapter = AdManagerRegistry.getManagerByName(unit.source);
            if (adAdapter == null) {
                continue;
            }
            adAdapter.removeBanner(activity, unit);
        }
    }

    /**
     * Each button unit's adapter receives the view id so it can find the button it placed.
     */
    @Override
    public void removeButton(Activity activity, String spaceId, String viewId) {
        AdLog.logInfo("removeButton");

        // If adConfig is null then we should not continue.
        if (adConfig == null || !isInitSuccessful()) {
            AdLog.logInfo("removeButton not adconfig");
            return;
        }

        List<AdUnit> units = adConfig.getUnitsByTypeAndName(AdType.BUTTON.getType(), spaceId);
        for (AdUnit unit : units) {
            BaseAdAdapter adAdapter = AdManagerRegistry.getManagerByName(unit.source);
            if (adAdapter == null) {
                continue;
            }
            adAdapter.removeButton(activity, unit, viewId);
        }
    }

    /**
     * Mirrors removeButton for float units of the space.
     */
    @Override
    public void removeFloat(Activity activity, String spaceId, String viewId) {
        AdLog.logInfo("removeFloat");

        // If adConfig is null then we should not continue.
        if (adConfig == null || !isInitSuccessful()) {
            AdLog.logInfo("removeFloat not adconfig");
            return;
        }

        List<AdUnit> units = adConfig.getUnitsByTypeAndName(AdType.FLOAT.getType(), spaceId);
        for (AdUnit unit : units) {
            BaseAdAdapter adAdapter = AdManagerRegistry.getManagerByName(unit.source);
            if (adAdapter == null) {
                continue;
            }
            adAdapter.removeFloat(activity, unit, viewId);
        }
    }

    /**
     * The tag selects which loaded native instance each adapter removes.
     */
    @Override
    public void removeNative(Activity activity, String spaceId, String tag) {

        // If adConfig is null then we should not continue.
        if (adConfig == null || !isInitSuccessful()) {
            AdLog.logInfo("removeNative not adconfig");
            return;
        }

        AdLog.logInfo("removeNative");

        List<AdUnit> units = adConfig.getUnitsByTypeAndName(AdType.NATIVE.getType(), spaceId);
        for (AdUnit unit : units) {
            BaseAdAdapter adAdapter = AdManagerRegistry.getManagerByName(unit.source);
            if (adAdapter == null) {
                continue;
            }
            adAdapter.removeNative(activity, unit, tag);
        }
    }

    /**
     * Play callbacks go into the shared registry, reaching every loader and shower created
     * afterwards.
     */
    @Override
    public void setMessageCallback(AdPlayCallback messageCallback) {
        AdLog.logInfo("setMessageCallback");

        if (callbackRegistry != null) {
            callbackRegistry.setAdListener(messageCallback);
        }
    }

    /**
     * Delegates with an offset tag of 0.
     */
    @Override
    public void showBanner(Activity activity, String spaceId) {
        showBanner(activity, spaceId, 0);
    }

    /**
     * Only the first unit with a registered adapter is shown; the remaining units are fallbacks
     * used only when earlier sources have no adapter.
     */
    @Override
    public void showButton(Activity activity, String spaceId, String viewId, int width, int height, int offsetX, int offsetY) {
        AdLog.logInfo("showButton");

        // If adConfig is null then we should not continue.
        if (adConfig == null || !isInitSuccessful()) {
            AdLog.logInfo("showButton not adconfig");
            return;
        }

        try {
            List<AdUnit> units = adConfig.getUnitsByTypeAndName(AdType.BUTTON.getType(), spaceId);
            for (AdUnit unit : units) {
                BaseAdAdapter adAdapter = AdManagerRegistry.getManagerByName(unit.source);
                if (adAdapter == null) {
                    continue;
                }
                adAdapter.showButton(activity, unit, viewId, width, height, offsetX, offsetY);
                AdLog.logDebug("show button -> platform : " + unit.source + "");
                // Stops after one adapter so a single button is placed per call.
                break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showFloat(Activity activity, String spaceId, String viewId, int width, int height, int offsetX, int offsetY) {
        AdLog.logInfo("showFloat");

        // If adConfig is null then we should not continue.
        if (adConfig == null || !isInitSuccessful()) {
            AdLog.logInfo("showFloat not adconfig");
            return;
        }

        try {
            List<AdUnit> units = adConfig.getUnitsByTypeAndName(AdType.FLOAT.getType(), spaceId);
            for (AdUnit unit : units) {
                BaseAdAdapter adAdapter = AdManagerRegistry.getManagerByName(unit.source);
                if (adAdapter == null) {
                    continue;
                }
                adAdapter.showFloat(activity, unit, viewId, width, height, offsetX, offsetY);
                AdLog.logDebug("show float -> platform : " + unit.source + "");
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the page directly without checking configuration or initialization.
     */
    @Override
    public void showH5Ad(Activity activity, String url) {
        H5WebviewActivity.launch(activity, url);
    }

    /**
     * Only units whose adapter reports them ready are handed to the shower, which receives none
     * when nothing is ready.
     */
    @Override
    public void showInterstitial(Activity activity, String spaceId) {

        // If adConfig is null then we should not continue.
        if (adConfig == null || !isInitSuccessful()) {
            AdLog.logInfo("showInterstitial not adconfig");
            return;
        }

        if (!ShowFlags.shared().isSet(spaceId)) {
            AdLog.logInfo("showInterstitial must call loadMethod");
            return;
        }

        // The flag is cleared before showing, so one load allows one show attempt even if no unit
        // turns out to be ready.
        ShowFlags.shared().reset(spaceId);

        List<AdUnit> units = adConfig.getUnitsByTypeAndName(AdType.INTERSTITIAL.getType(), spaceId);
        MixShower mixShower = new MixShower(callbackRegistry);

        for (AdUnit unit : units) {
            BaseAdAdapter adAdapter = AdManagerRegistry.getManagerByName(unit.source);
            if (adAdapter != null && adAdapter.isInterstitialReady(activity, unit)) {
                mixShower.addUnit(unit, adAdapter);
            }
        }
        mixShower.show(activity);
    }

    /**
     * Only units ready under the given tag are passed to the shower, each keeping its tag.
     */
    @Override
    public void showNative(Activity activity, String spaceId, String tag) {

        // If adConfig is null then we should not continue.
        if (adConfig == null || !isInitSuccessful()) {
            AdLog.logInfo("showNative not adconfig");
            return;
        }

        if (!ShowFlags.shared().isSet(spaceId)) {
            AdLog.logInfo("showNative must call loadMethod");
            return;
        }

        ShowFlags.shared().reset(spaceId);

        List<AdUnit> units = adConfig.getUnitsByTypeAndName(AdType.NATIVE.getType(), spaceId);
        MixShower mixShower = new MixShower(callbackRegistry);
        for (AdUnit unit : units) {
            BaseAdAdapter adAdapter = AdManagerRegistry.getManagerByName(unit.source);
            if (adAdapter != null && adAdapter.isNativeReady(activity, unit, tag)) {
                mixShower.addUnitWithTag(unit, tag, adAdapter);
            }
        }

        mixShower.show(activity);
    }

    @Override
    public void showRewardedVideo(Activity activity, String spaceId) {

        // If adConfig is null then we should not continue.
        if (adConfig == null || !isInitSuccessful()) {
            AdLog.logInfo("showRewardedVideo not adconfig");
            return;
        }

        if (!ShowFlags.shared().isSet(spaceId)) {
            AdLog.logInfo("showRewardedVideo must call loadMethod");
            return;
        }

        // Clearing here means a second showRewardedVideo for the space is refused until it is
        // loaded again.
        ShowFlags.shared().reset(spaceId);

        List<AdUnit> units = adConfig.getUnitsByTypeAndName(AdType.REWARDVIDEO.getType(), spaceId);
        MixShower mixShower = new MixShower(callbackRegistry);
        for (AdUnit unit : units) {
            BaseAdAdapter adAdapter = AdManagerRegistry.getManagerByName(unit.source);
            if (adAdapter != null && adAdapter.isRewardedVideoAvailable(activity, unit)) {
                mixShower.addUnit(unit, adAdapter);
            }
        }

        mixShower.show(activity);
    }

    /**
     * Checks only that the configuration exists, not initSuccessful, and returns null when no
     * splash provider could be created.
     */
    @Override
    public AdBaseHandler showSplash(Activity activity) {

        // If adConfig is null then we should not continue.
        if (adConfig == null) {
            return null;
        }

        List<AdUnit> units = adConfig.getUnitsByType(AdType.SPLASH.getType());
        List<AdProvider> adProviders = new ArrayList<>();

        for (AdUnit unit : units) {
            BaseAdAdapter adAdapter = AdManagerRegistry.getManagerByName(unit.source);
            if (adAdapter == null) {
                continue;
            }

            // An adapter may decline to build a splash provider, in which case that unit is
            // skipped.
            AdProvider adProvider = adAdapter.createSplash(activity, unit);
            if (adProvider == null) {
                continue;
            }

            adProviders.add(adProvider);
        }

        if (adProviders.isEmpty()) {
            return null;
        }

        // The view receives every provider gathered from the splash units, in configuration order,
        // together with the shared registry.
        return new SplashAdView(activity, adProviders, callbackRegistry);
    }

    /**
     * Banners need no prior load, so ShowFlags is neither checked nor reset here; every unit with
     * an adapter is offered to the shower.
     */
    @Override
    public void showBanner(Activity activity, String spaceId, int tag) {

        // If adConfig is null then we should not continue.
        if (adConfig == null || !isInitSuccessful()) {
            AdLog.logInfo("showBanner not adconfig");
            return;
        }

        List<AdUnit> units = adConfig.getUnitsByTypeAndName(AdType.BANNER.getType(), spaceId);
        MixShower mixShower = new MixShower(callbackRegistry);
        for (AdUnit unit : units) {
            BaseAdAdapter adAdapter = AdManagerRegistry.getManagerByName(unit.source);
            if (adAdapter == null) {
                continue;
            }
            mixShower.addUnit(unit, adAdapter);
        }
        // The int tag is passed through as the shower's offset argument.
        mixShower.showWithOffset(activity, tag);
    }

    /**
     * Marks the space before collecting units, which lets readiness checks and showInterstitial
     * proceed for this space id.
     */
    @Override
    public void loadInterstitial(Activity activity, String spaceId) {

        // If adConfig is null then we should not continue.
        if (adConfig == null || !isInitSuccessful()) {
            AdLog.logInfo("loadInterstitial not adconfig");
            return;
        }

        ShowFlags.shared().markSet(spaceId);

        List<AdUnit> units = adConfig.getUnitsByTypeAndName(AdType.INTERSTITIAL.getType(), spaceId);
        MixLoader mixLoader = new MixLoader(callbackRegistry);
        for (AdUnit unit : units) {
            BaseAdAdapter adAdapter = AdManagerRegistry.getManagerByName(unit.source);
            if (adAdapter != null) {
                mixLoader.addUnit(unit, adAdapter);
            }
        }
        mixLoader.loadAll(activity);
    }

    /**
     * Space-specific counterpart of loadRewardedVideo; the mark goes on the caller's space id, not
     * on unit names.
     */
    @Override
    public void loadRewardedVideo(Activity activity, String spaceId) {

        // If adConfig is null then we should not continue.
        if (adConfig == null || !isInitSuccessful()) {
            AdLog.logInfo("loadRewardedVideo not adconfig");
            return;
        }

        ShowFlags.shared().markSet(spaceId);

        List<AdUnit> units = adConfig.getUnitsByTypeAndName(AdType.REWARDVIDEO.getType(), spaceId);
        MixLoader mixLoader = new MixLoader(callbackRegistry);
        for (AdUnit unit : units) {
            BaseAdAdapter adAdapter = AdManagerRegistry.getManagerByName(unit.source);
            if (adAdapter != null) {
                mixLoader.addUnit(unit, adAdapter);
            }
        }
        mixLoader.loadAll(activity);
    }

    /**
     * Banner is placed inside the given parent view instead of at an offset or rectangle.
     */
    @Override
    public void showBanner(Activity activity, String spaceId, ViewGroup parent) {

        // If adConfig is null then we should not continue.
        if (adConfig == null || !isInitSuccessful()) {
            AdLog.logInfo("showBanner not adconfig");
            return;
        }

        List<AdUnit> units = adConfig.getUnitsByTypeAndName(AdType.BANNER.getType(), spaceId);
        MixShower mixShower = new MixShower(callbackRegistry);
        for (AdUnit unit : units) {
            BaseAdAdapter adAdapter = AdManagerRegistry.getManagerByName(unit.source);
            if (adAdapter == null) {
                continue;
            }
            mixShower.addUnit(unit, adAdapter);
        }
        // Params are built with null in the second slot and 0 in the third, the same values the
        // parent-based native show uses.
        mixShower.showParams(mixShower.buildParams(activity, null, 0, parent));
    }

    /**
     * Same first-adapter-wins rule as the sized showButton, but the adapter places the button into
     * the parent.
     */
    @Override
    public void showButton(Activity activity, String spaceId, String viewId, ViewGroup parent) {
        AdLog.logInfo("showButton");

        // If adConfig is null then we should not continue.
        if (adConfig == null || !isInitSuccessful()) {
            AdLog.logInfo("showButton not adconfig");
            return;
        }

        try {
            List<AdUnit> units = adConfig.getUnitsByTypeAndName(AdType.BUTTON.getType(), spaceId);
            for (AdUnit unit : units) {
                BaseAdAdapter adAdapter = AdManagerRegistry.getManagerByName(unit.source);
                if (adAdapter == null) {
                    continue;
                }
                adAdapter.showButton(activity, unit, viewId, parent);
                AdLog.logDebug("show button -> platform : " + unit.source + "");
                break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same first-adapter-wins rule as the sized showFloat, with placement into the given parent.
     */
    @Override
    public void showFloat(Activity activity, String spaceId, String viewId, ViewGroup parent) {
        AdLog.logInfo("showFloat");

        // If adConfig is null then we should not continue.
        if (adConfig == null || !isInitSuccessful()) {
            AdLog.logInfo("showFloat not adconfig");
            return;
        }

        try {
            List<AdUnit> units = adConfig.getUnitsByTypeAndName(AdType.FLOAT.getType(), spaceId);
            for (AdUnit unit : units) {
                BaseAdAdapter adAdapter = AdManagerRegistry.getManagerByName(unit.source);
                if (adAdapter == null) {
                    continue;
                }
                adAdapter.showFloat(activity, unit, viewId, parent);
                AdLog.logDebug("show float -> platform : " + unit.source + "");
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Native show into a parent; like the other native show, it needs a prior load and consumes
     * the space's flag.
     */
    @Override
    public void showNative(Activity activity, String spaceId, String tag, ViewGroup parent) {

        // If adConfig is null then we should not continue.
        if (adConfig == null || !isInitSuccessful()) {
            AdLog.logInfo("showNative not adconfig");
            return;
        }

        if (!ShowFlags.shared().isSet(spaceId)) {
            AdLog.logInfo("showNative must call loadMethod");
            return;
        }

        ShowFlags.shared().reset(spaceId);

        List<AdUnit> units = adConfig.getUnitsByTypeAndName(AdType.NATIVE.getType(), spaceId);
        MixShower mixShower = new MixShower(callbackRegistry);
        for (AdUnit unit : units) {
            BaseAdAdapter adAdapter = AdManagerRegistry.getManagerByName(unit.source);
            if (adAdapter != null && adAdapter.isNativeReady(activity, unit, tag)) {
                mixShower.addUnitWithTag(unit, tag, adAdapter);
            }
        }
        mixShower.showParams(mixShower.buildParams(activity, null, 0, parent));
    }

    /**
     * Parameters arrive as left, right, top, bottom, unlike Rect's own order.
     */
    @Override
    public void showBanner(Activity activity, String spaceId, int left, int right, int top, int bottom) {

        // If adConfig is null then we should not continue.
        if (adConfig == null || !isInitSuccessful()) {
            AdLog.logInfo("showBanner not adconfig");
            return;
        }

        List<AdUnit> units = adConfig.getUnitsByTypeAndName(AdType.BANNER.getType(), spaceId);
        MixShower mixShower = new MixShower(callbackRegistry);
        for (AdUnit unit : units) {
            BaseAdAdapter adAdapter = AdManagerRegistry.getManagerByName(unit.source);
            if (adAdapter == null) {
                continue;
            }
            mixShower.addUnit(unit, adAdapter);
        }
        // Rect takes left, top, right, bottom, so top and right are swapped here; for example left
        // 0, right 320, top 10, bottom 60 becomes a 320 by 50 rectangle.
        Rect rect = new Rect(left, top, right, bottom);
        mixShower.showInRect(activity, rect);
    }

}
