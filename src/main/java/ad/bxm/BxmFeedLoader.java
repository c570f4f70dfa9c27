/*
 * Requests feed ads from the Bxm SDK for one slot and hands them to a BDAdvanceFeedAd as
 * BxmFeedItem objects. loadFeeds reports, starts the asynchronous load and sends results to
 * dispatchFeeds, while errors and exceptions report and then call feedListener.g(). Each created
 * item holds this loader and calls reportShow and reportClick, so every report uses this loader's
 * activity and feedListener.b_3.
 */
package ad.bxm;

import android.app.Activity;
import android.view.ViewGroup;

import sdk.ad.feed.report.AdLog;
import sdk.ad.feed.report.AdReporter;
import sdk.ad.feed.slot.AdSlotConfig;

import com.bianxianmao.sdk.BDAdvanceFeedAd;
import com.bianxianmao.sdk.BDAdvanceFeedItem;
import com.bxm.sdk.ad.BxmAdNative;
import com.bxm.sdk.ad.BxmAdParam;
import com.bxm.sdk.ad.BxmAdSDK;
import com.bxm.sdk.ad.advance.feed.BxmFeedAd;

import java.util.ArrayList;
import java.util.List;

public class BxmFeedLoader {

    public Activity activity;

    public ViewGroup container;

    public BDAdvanceFeedAd feedListener;

    public AdSlotConfig slotConfig;

    public BxmFeedLoader(Activity activity, ViewGroup container, BDAdvanceFeedAd feedListener, AdSlotConfig slotConfig) {
        this.activity = activity;
        this.container = container;
        this.feedListener = feedListener;
        this.slotConfig = slotConfig;
    }

    public void loadFeeds() {
        try {
            BxmAdNative feedAdNative = BxmAdSDK.getBxmAdManager().createAdNative(activity);
            // Unlike the banner request, no image size is set here; only the slot token goes in.
            BxmAdParam param = new BxmAdParam.Builder().setAdToken(slotConfig.adToken).build();
            AdReporter.getInstance().report(activity, 3, 3, feedListener.b_3, 1012);
            feedAdNative.loadFeedAd(param, new BxmAdNative.BxmFeedAdListener() {
                @Override
                public void onFeedAdLoad(List<BxmFeedAd> list) {
                    // Both the empty and the non-empty outcomes of a successful callback are
                    // decided in dispatchFeeds.
                    dispatchFeeds(list);
                }

                @Override
                public void onError(int i, String s) {
                    AdLog.log("[bxm] " + i + s);
                    AdReporter.getInstance().report(activity, 4, 3, feedListener.b_3, 1013);
                    feedListener.g();
                }
            });
        } catch (Exception e) {
            // The exception path skips the log and reports a different code from onError, but ends
            // in the same g() call.
            AdReporter.getInstance().report(activity, 4, 3, feedListener.b_3, 1015);
            feedListener.g();
        }
    }

    public void reportShow() {
        AdReporter.getInstance().report(activity, 5, 3, feedListener.b_3, 1017);
    }

    public void reportClick() {
        AdReporter.getInstance().report(activity, 6, 3, feedListener.b_3, 1018);
    }

    public final void dispatchFeeds(List<BxmFeedAd> list) {
        // A null list and an empty list both count as failure: a separate code is reported and the
        // listener gets g() instead of an empty list.
        if (list == null || list.isEmpty()) {
            AdReporter.getInstance().report(activity, 4, 3, feedListener.b_3, 1016);
            feedListener.g();
        } else {
            AdReporter.getInstance().report(activity, 4, 3, feedListener.b_3, 1014);
            // Keeps the SDK order; for example, three ads give three items, all sharing this
            // loader for reporting, passed in one call to f().
            List<BDAdvanceFeedItem> feeds = new ArrayList<>();
            for (BxmFeedAd feedAd : list) {
                feeds.add(new BxmFeedItem(this, feedAd));
            }
            feedListener.f(feeds);
        }
    }
}
