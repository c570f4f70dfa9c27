/*
 * Wraps one BxmFeedAd as a BaseFeedItem: the view, image mode, image list, title, description and
 * icon getters all read straight from the SDK ad. registerViewForInteraction bridges the SDK's
 * show and click callbacks, reporting each through the owning BxmFeedLoader and then forwarding it
 * to the caller's listener when one is given. resume and destroy do nothing, and the SDK tag is
 * always "bxm_channel".
 */
package ad.bxm;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import ad.feed.base.BaseFeedItem;

import com.bianxianmao.sdk.BDAdvanceFeedListener;
import com.bxm.sdk.ad.advance.feed.BxmFeedAd;

import java.util.List;

public class BxmFeedItem extends BaseFeedItem {

    /**
     * Loader that created this item; it is read only by the show and click callbacks below, for
     * reporting.
     */
    public BxmFeedLoader feedLoader;

    public BxmFeedAd feedAd;

    public BxmFeedItem(BxmFeedLoader feedLoader, BxmFeedAd feedAd) {
        this.feedLoader = feedLoader;
        this.feedAd = feedAd;
    }

    @Override
    public View fetchAdView() {
        return feedAd.getAdView();
    }

    @Override
    public int fetchImageMode() {
        return feedAd.getImageMode();
    }

    @Override
    public List<String> fetchImageList() {
        return feedAd.getImageList();
    }

    @Override
    public String fetchTitle() {
        return feedAd.getTitle();
    }

    @Override
    public String fetchDescription() {
        return feedAd.getDescription();
    }

    @Override
    public String fetchIcon() {
        return feedAd.getIcon();
    }

    @Override
    public String getSdkTag() {
        return "bxm_channel";
    }

    @Override
    public void registerViewForInteraction(@NonNull ViewGroup viewGroup, @NonNull List<View> list, BDAdvanceFeedListener.AdInteractionListener adInteractionListener) {
        feedAd.registerViewForInteraction(viewGroup, list, new BxmFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, BxmFeedAd bxmFeedAd) {
                // The report is sent even when no listener is passed; the null check guards only
                // the forwarding.
                feedLoader.reportClick();
                if (adInteractionListener != null) {
                    adInteractionListener.onAdClicked(view, bxmFeedAd);
                }
            }

            @Override
            public void onAdShow(BxmFeedAd bxmFeedAd) {
                feedLoader.reportShow();
                if (adInteractionListener != null) {
                    adInteractionListener.onAdShow(bxmFeedAd);
                }
            }
        });
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }
}
