/*
 * Maps the ad type, express view and render calls of BDAdvanceNativeExpressAdItem one to one onto
 * abstract methods that a subclass supplies.
 */
package ad.feed.base;

import android.view.View;

import com.bianxianmao.sdk.BDAdvanceNativeExpressAdItem;

public abstract class BaseNativeExpressAd implements BDAdvanceNativeExpressAdItem {

    public abstract View fetchExpressView();

    public abstract int fetchAdType();

    public abstract void renderAd();

    @Override
    public int getAdType() {
        return fetchAdType();
    }

    @Override
    public View getExpressAdView() {
        return fetchExpressView();
    }

    @Override
    public void render() {
        renderAd();
    }
}
