/*
 * Shows one ad from an ordered list of units by trying them in turn. showParams starts at the
 * first item, and each onShowFailed advances index and shows the next item with the same
 * ShowParams. The first onShowSuccess stops the chain, and once failures reach the item count the
 * error goes to activityHost as onShowError. Either outcome clears the items, so units must be
 * added again before the next show.
 */
package ads.mix;

import android.app.Activity;
import android.graphics.Rect;
import android.view.ViewGroup;

import com.zalnezo.ads.rest.AdUnit;
import com.zalnezo.base.ads.AdType;

import ads.core.AdLog;
import ads.listener.AdResultListener;
import app.ad.manager.AdError2;
import app.ad.manager.BaseAdAdapter;
import ad.event.AdInstance;

import java.util.ArrayList;
import java.util.List;

public class MixShower implements ShowCallback {

    public List<ShowItem> items = new ArrayList<MixShower.ShowItem>();
    /**
     * Works as a done flag: it is also set when every item has failed.
     */
    public boolean showSuccess;
    public ShowParams params;
    /**
     * Position of the item being shown; showParams resets it to 0 and advanceIndex moves it
     * forward.
     */
    public int index;
    public int failCount = 0;

    public AdResultListener activityHost;
    public MixShower(AdResultListener activityHost) {
        this.activityHost = activityHost;
        showSuccess = false;
    }



    @Override
    public void onShowSuccess(AdInstance ad, String msg) {
        synchronized (this) {
            if(!showSuccess) {
                AdLog.logInfo("mix showSuccess -> " + ad.source + " name " + ad.adId);
                showSuccess = true;

                clearItems();
            }
        }
    }

    @Override
    public void onShowFailed(AdInstance ad, String msg, String errMsg) {
        // This unsynchronized early check drops failures that arrive after a success.
        if(showSuccess)
            return;
        synchronized (this) {
            failCount++;
            AdLog.logInfo("mix showFailed -> " + ad.source + " name " + ad.adId + " sort : " + failCount + "  err " + errMsg);
            // Example with three items: the first two failures advance to items two and three, and
            // the third makes failCount 3 >= 3, reports the error with code 0 and clears the list.
            if(failCount >= items.size()) {
                showSuccess = true;
                activityHost.onShowError(ad, msg, new AdError2(errMsg,0));

                clearItems();
            }
        }

        // After clearItems the list is empty, so advanceIndex compares index with -1, returns
        // false and the chain stops.
        if(advanceIndex()) {
            ShowItem item = currentItem();
            if(item != null) {
                if(params != null) {
                    item.showAd(params, this);
                }
            }
        }

    }

    public void addUnit(AdUnit unit, BaseAdAdapter adapter) {
        addUnitWithTag(unit, "", adapter);
    }

    public void addUnitWithTag(AdUnit unit, String tag, BaseAdAdapter adapter) {
        items.add(new ShowItem(unit, adapter, tag));

    }

    public final void clearItems() {
        items.clear();
    }

    public static class ShowItem {
        public AdUnit unit;
        public BaseAdAdapter provider;
        public String tag;

        public ShowItem(AdUnit unit, BaseAdAdapter provider, String tag) {
            this.unit = unit;
            this.provider = provider;
            this.tag = tag;
        }

        public void showAd(ShowParams params, ShowCallback callback) {
            Activity activity = params.activity;
            // Dispatch is by unit type; any type other than these four makes no adapter call, so
            // no callback arrives to advance the chain.
            if (unit.type == AdType.INTERSTITIAL.getType()) {
                provider.showInterstitial(activity, unit, callback);
            } else if (unit.type == AdType.REWARDVIDEO.getType()) {
                provider.showRewardedVideo(activity, unit, callback);
            } else if (unit.type == AdType.NATIVE.getType()) {
                ViewGroup container = params.container;
                if (container == null) {
                    provider.showNative(activity, unit, tag, callback);
                } else {
                    provider.showNative(activity, container, unit, tag, callback);
                }
            } else if(unit.type == AdType.BANNER.getType()) {
                ViewGroup container = params.container;
                if(container != null) {
                    provider.showBannerAd(activity, unit, container, callback);
                } else {
                    Rect bounds = params.bounds;
                    // Banner placement uses the container first, then bounds, then the numeric
                    // position.
                    if(bounds == null) {
                        provider.showBannerAd(activity, unit, params.position, callback);
                    } else {
                        provider.showBannerAd(activity, unit, bounds, callback);
                    }
                }
            }
        }
    }

    public final ShowItem currentItem() {
        try {
            // Returns null instead of throwing when index is out of range, for example after the
            // items were cleared; the exception is printed.
            return items.get(index);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns false at the last item without moving index. With three items, index goes 0 to 1 to
     * 2 and then stays at 2.
     */
    public final synchronized boolean advanceIndex() {
        if(index >= items.size() - 1) {
            return false;
        }
        index++;
        return true;
    }

    public static class ShowParams {
        // 用于native和banner
        public ViewGroup container;
        // 用于banner
        public Rect bounds;
        // 用于banner
        public int position;
        public Activity activity;
    }

    public ShowParams buildParams(Activity activity, Rect bounds, int position, ViewGroup container) {
        ShowParams params = new ShowParams();
        params.activity = activity;
        params.bounds = bounds;
        params.position = position;
        params.container = container;
        return params;
    }

    public void show(Activity activity) {
        showParams(buildParams(activity, null, 0, null));
    }

    /**
     * The offset travels as the banner position; container and bounds stay null.
     */
    public void showWithOffset(Activity activity, int offset) {
        showParams(buildParams(activity, null, offset, null));
    }

    public void showInRect(Activity activity, Rect bounds) {
        showParams(buildParams(activity, bounds, 0, null));
    }

    /**
     * Each call restarts from the first item and resets failCount and showSuccess.
     */
    public void showParams(ShowParams params) {
        // Stored so onShowFailed can show the next item with the same parameters.
        this.params = params;
        synchronized (this) {
            failCount = 0;
            showSuccess = false;
        }
        index = 0;
        ShowItem item = currentItem();
        // With no items, nothing is shown and no callback is ever made.
        if (item != null) {
            item.showAd(params, this);
        }
    }
}
