/*
 * Loads several ad units in parallel and reduces their outcomes to one result on an
 * AdResultListener. The first success wins and is reported as onAdReady; only when failures reach
 * the item count is onAllLoadFailed sent with the collected failures. Units are queued with
 * addUnit, then loadAllInBounds resets the counters and starts each item's load by unit type.
 * Either outcome clears the item list, so units must be added again before another load.
 */
package ads.mix;

import android.app.Activity;

import com.zalnezo.ads.rest.AdUnit;
import com.zalnezo.base.ads.AdType;

import ads.core.AdLog;
import ads.listener.AdResultListener;
import app.ad.manager.BaseAdAdapter;
import ad.event.AdInstance;
import ad.event.AdRef;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MixLoader implements LoadCallback {

    /**
     * Copy-on-write lets clearItems run from a callback while loadAllInBounds is still iterating;
     * the loop continues over its snapshot.
     */
    public List<LoadItem> items = new CopyOnWriteArrayList<MixLoader.LoadItem>();

    public MixLoader(AdResultListener adResultListener) {
        this.listener = adResultListener;
    }

    public int failCount;
    public List<AdRef> failures = new ArrayList<>();
    public AdResultListener listener;

    public boolean loadSuccess = false;
    @Override
    public void onLoaded(AdInstance ad, String msg) {
        AdLog.logInfo("mix onLoaded -> " + ad.source + " name " + ad.adId);
        synchronized (this) {
            // loadSuccess works as a done flag. It is set on the first success or on total
            // failure, and every later callback is ignored.
            if(!loadSuccess) {
                loadSuccess = true;
                listener.onAdReady(ad, msg);

                clearItems();
            }
        }
    }

    @Override
    public void onLoadError(AdInstance ad, String msg, String errMsg) {
        synchronized (this) {
            if (!loadSuccess) {
                failures.add(new AdRef(ad, errMsg));
                failCount++;
                AdLog.logInfo("mix onLoadError -> " + ad.source + " name " + ad.adId + " sort : " + failCount + "  count " + items.size());
                // Compared with the current item count. For example, three items failing one by
                // one reach 3 >= 3 on the third. An item whose type matches none of LoadItem's
                // branches starts no load and so never adds to this count.
                if (failCount >= items.size()) {
                    listener.onAllLoadFailed(failures, msg);
                    loadSuccess = true;

                    clearItems();
                }
            }
        }
    }

    public void addUnit(AdUnit unit, BaseAdAdapter adapter) {
        addUnitWithTag(unit, "", adapter);
    }

    public void addUnitWithTag(AdUnit unit, String tag, BaseAdAdapter adapter) {
        items.add(new LoadItem(unit, adapter, tag));

    }

    public final void clearItems() {
        items.clear();
    }
    public void loadAll(Activity activity) {
        loadAllInBounds(activity, 0, 0, 0, 0);
    }

    public void loadAllInBounds(Activity activity, int x, int y, int width, int height) {
        // Resetting before the loop matters because callbacks may arrive while later items are
        // still being started.
        failures.clear();
        failCount = 0;
        loadSuccess = false;

        for (LoadItem item : items) {
            item.load(activity, this, x, y, width, height);
        }
    }

    public static class LoadItem {
        public AdUnit unit;
        public BaseAdAdapter provider;
        public String tag;

        public LoadItem(AdUnit unit, BaseAdAdapter provider, String tag) {
            this.unit = unit;
            this.provider = provider;
            this.tag = tag;
        }

        public void load(Activity activity, LoadCallback callback, int x, int y, int width, int height) {
            // Only rewarded video, interstitial and native units are loaded; any other type is
            // silently skipped.
            if (unit.type == AdType.REWARDVIDEO.getType()) {
                provider.loadRewardedVideo(activity, unit, callback);
            } else if(unit.type == AdType.INTERSTITIAL.getType()) {
                provider.loadInterstitial(activity, unit, callback);
            }else if(unit.type == AdType.NATIVE.getType()) {
                provider.loadNative(activity, unit, tag, callback, x, y, width, height);
            }
        }

    }

}
