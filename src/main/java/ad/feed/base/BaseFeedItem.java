/*
 * Implements six BDAdvanceFeedItem getters by passing each to an abstract fetch method, so a
 * subclass such as BxmFeedItem supplies only the fetch side. The remaining interface methods, such
 * as registerViewForInteraction, are not implemented here and fall to the subclass.
 */
package ad.feed.base;

import android.view.View;

import com.bianxianmao.sdk.BDAdvanceFeedItem;

import java.util.List;

public abstract class BaseFeedItem implements BDAdvanceFeedItem {

    public abstract View fetchAdView();

    public abstract int fetchImageMode();

    public abstract List<String> fetchImageList();

    public abstract String fetchTitle();

    public abstract String fetchDescription();

    public abstract String fetchIcon();

    @Override
    public View getAdView() {
        return fetchAdView();
    }

    @Override
    public String getDescription() {
        return fetchDescription();
    }

    @Override
    public String getIcon() {
        return fetchIcon();
    }

    @Override
    public List<String> getImageList() {
        return fetchImageList();
    }

    @Override
    public int getImageMode() {
        return fetchImageMode();
    }

    @Override
    public String getTitle() {
        return fetchTitle();
    }
}
