/*
 * Runs a mediated load for one ad slot in three stages: load checks the slot and server flag, a
 * background LoadTask builds one ad per configured ad source, and a DeliverTask posted to the main
 * handler wraps those ads in loaders and starts the first one through an AdPool. The factory
 * supplies the format-specific ad and loader objects, and callback is told of errors when the slot
 * is unusable or no ad could be built. addShowCount records a show against the source entity that
 * createAds attached to each ad.
 */
package app.ad.wrapper.loader;

import android.os.SystemClock;

import com.zalnezo.ad.common.Logger;
import com.zalnezo.ad.common.ad.ArrowAdSlot;
import com.zalnezo.ad.common.ad.ArrowSource;
import com.zalnezo.ad.common.base.ErrorCode;

import sdk.arrow.ad.common.ads.AdAdapter;
import app.ad.sdk.api.ad.AdRequest;
import app.ad.sdk.api.listener.InterstitialListener2;
import sdk.arrow.ad.common.model.AdError2;
import sdk.arrow.ad.common.model.AdInfo;
import ad.manager.AdManager;
import ad.entity.AdSourceEntity;
import app.ad.AdapterRegistry;
import ad.mediation.adapter.AdPool;
import ad.loader.AbstractLoader;
import ad.loader.LoadListener;

import java.util.ArrayList;
import java.util.List;

public class AdLoader<AD extends AdRequest, L extends AbstractLoader, V> {
    public InterstitialListener2 callback;
    public ArrowAdSlot adSlot;
    public AdFactory<AD, L> factory;

    public AdLoader(AdFactory<AD, L> factory, ArrowAdSlot adSlot) {
        this.factory = factory;
        this.adSlot = adSlot;
    }

    public interface AdFactory<AD, L extends AbstractLoader> {
        AD createAd(AdAdapter adapter, ArrowAdSlot adSlot);

        L createWrapper(AD ad);
    }

    public void setAdSlot(ArrowAdSlot adSlot) {
        this.adSlot = adSlot;
    }

    public void setCallback(InterstitialListener2 callback) {
        this.callback = callback;
    }

    /**
     * Callers pass isReady(); a true value makes canLoad log and return false without telling
     * callback, so no load starts.
     */
    public void load(boolean replaceUnready, final V data) {
        if (!canLoad(replaceUnready)) {
            return;
        }
        // start thread to load ad
        new Thread(new LoadTask(this, data)).start();
        // This runs on the calling thread right after the background task starts; LoadTask itself
        // waits 2000 ms once if hasData is still false.
        AdManager.getInstance().initAdData();
    }

    public void addShowCount(AD ad) {
        // createAds attaches this entity with setAdSourceEntity; an ad without an AdSourceEntity
        // is only logged, and no show is recorded.
        Object tag = ad.getAdSourceEntity();
        if (tag instanceof AdSourceEntity) {
            AdSourceEntity data = (AdSourceEntity) tag;
            AdManager.getInstance().recordShowAsync(data.getPlacementId(), data.getAppAdSourceId());
            Logger.debugFormat("addShowCount +1 success! source : %s - name :%s", ArrowSource.fromType(data.getNetworkFirmId()), data.getAdSourceName());
        } else {
            Logger.error("addShowCount entity error -> tag is null!!!!");
        }
    }

    /**
     * Checks in order: already ready, no slot, no placement id, server flag off. The first match
     * logs and returns false, and every case but the ready one also reports ADSLOT_ERROR or
     * AD_DISABLE to callback when it is set.
     */
    public final boolean canLoad(boolean hasReady) {
        String tipInfo;
        if (hasReady) {
            tipInfo = "load 广告已经准备好";
        } else if (adSlot == null) {
            if (callback != null) {
                callback.onError(new AdInfo(ArrowSource.UNKNOWN), new AdError2(ErrorCode.ADSLOT_ERROR));
            }
            tipInfo = "load 没有设置adSlot";
        } else if (adSlot.getPlacementId() == null) {
            if (callback != null) {
                callback.onError(new AdInfo(ArrowSource.UNKNOWN), new AdError2(ErrorCode.ADSLOT_ERROR));
            }
            tipInfo = "load 广告位id 设置不正确 ";
        } else if (!AdManager.getInstance().isUrlEnabled()) {
            if (callback != null) {
                callback.onError(new AdInfo(ArrowSource.UNKNOWN), new AdError2(ErrorCode.AD_DISABLE));
            }
            tipInfo = "server disable ad";
        } else {
            return true;
        }
        Logger.error(tipInfo);
        return false;
    }

    /**
     * Builds one loader per ad in list order, and only the first is started here. Each L must also
     * be a LoadListener, or the cast throws.
     */
    public final void showAds(List<AD> ads, V options) {
        List<L> loaders = new ArrayList<>();
        for (AD ad : ads) {
            loaders.add(factory.createWrapper(ad));
        }
        AdPool adPool = new AdPool(loaders);
        List<L> poolLoaders = adPool.items;
        // Through DeliverTask the list is never empty, because LoadTask returns early when no ads
        // were built.
        if (poolLoaders != null && !poolLoaders.isEmpty()) {
            adPool.value = options;
            adPool.index = 0;
            adPool.count = adPool.items.size();
            // the first loader starts the chain; a single loader is also the last one
            LoadListener first = (LoadListener) adPool.items.get(adPool.index);
            if (adPool.items.size() == 1) {
                first.setMustResult();
            }
            // The pool itself is passed as the Loadable, so the started loader keeps it, as
            // BannerLoader does in its request field.
            first.requestAd(options, adPool);
        }
    }

    /**
     * Each source gets its own copy of the slot with its code id set. Sources with no adapter, an
     * adapter that has not finished init, or a factory result of null are skipped. Example: three
     * sources where one adapter is not initialised give two ads, kept in source order.
     */
    public final List<AD> createAds() {
        List<AdSourceEntity> list = getAdInfos();
        List<AD> ads = new ArrayList<>();
        for (AdSourceEntity adInfo : list) {
            ArrowAdSlot newSlot = adSlot.copy();
            newSlot.setCodeId(adInfo.getAdSourceId());
            ArrowSource source = ArrowSource.fromType(adInfo.getNetworkFirmId());
            AdAdapter adAdapter = AdapterRegistry.getAdapter(source);
            if (adAdapter == null || !adAdapter.isInitComplete()) {
                Logger.errorFormat("%s platform not adapter/init !!!!", source.getDesc());
                continue;
            }
            AD ad = factory.createAd(adAdapter, newSlot);
            if (ad == null) {
                Logger.error("attach ad create reward not imp -> " + source.getName());
                continue;
            }
            Logger.debug("attach ad source -> " + source.getName());
            ad.setAdSourceEntity(adInfo);
            ads.add(ad);
        }
        return ads;
    }

    public final List<AdSourceEntity> getAdInfos() {
        // createAds iterates this result directly, so a null list would throw there.
        return AdManager.getInstance().getAdSources(adSlot.getPlacementId());
    }

    /**
     * Runs off the main thread. hasData is not checked again after the sleep; an empty ad list
     * reports NOAD to callback, and otherwise delivery is posted to the main handler.
     */
    class LoadTask implements Runnable {
        private final AdLoader loader;
        private final V data;

        LoadTask(AdLoader adLoader, final V data) {
            this.loader = adLoader;
            this.data = data;
        }

        @Override
        public void run() {
            // give the ad config a moment to arrive when it is not there yet
            if (!AdManager.getInstance().hasData()) {
                SystemClock.sleep(2000L);
            }
            List<AD> ads = loader.createAds();
            if (ads.isEmpty()) {
                if (loader.callback != null) {
                    loader.callback.onError(new AdInfo(ArrowSource.UNKNOWN), new AdError2(ErrorCode.NOAD, "没有获取到对应广告位的广告"));
                }
                return;
            }
            AdManager.getInstance().getMainHandler().post(new DeliverTask(this, ads));
        }
    }

    /**
     * Posted to the main handler, so wrapping the ads and calling the first requestAd happen on
     * that thread, using the data captured by the LoadTask.
     */
    class DeliverTask implements Runnable {
        final List<AD> ads;
        private final LoadTask loadTask;

        DeliverTask(LoadTask loadTask, List<AD> ads) {
            this.loadTask = loadTask;
            this.ads = ads;
        }

        @Override
        public void run() {
            loadTask.loader.showAds(ads, loadTask.data);
        }
    }
}
