/*
 * Renders a native ad as only its media view, inside one FrameLayout that is reused. createView
 * returns the same container each time, first detaching it from any previous parent. renderAdView
 * replaces the container's children with the ad's media view.
 */
package ads.topon.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.zalnezo.ads.topon.TopOnAdManager;

public class NativeMediaRenderer implements ATNativeAdRenderer<CustomNativeAd> {
    public ViewGroup container;

    public NativeMediaRenderer(TopOnAdManager.NativeAdEntry ad) {
    }

    @Override
    public View createView(Context context, int layoutId) {

        if (container == null) {
            container = new FrameLayout(context);
        }
        // A view that still has a parent cannot be added to another one; addView would throw an
        // IllegalStateException.
        if (container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        return container;
    }

    @Override
    public void renderAdView(View mMaskView, CustomNativeAd ad) {
        FrameLayout container = (FrameLayout) mMaskView;
        // The width is read at render time and is 0 if the container has not been laid out yet.
        View adMediaView = ad.getAdMediaView(container, container.getWidth());
        // With no media view, the container keeps whatever it showed before.
        if (adMediaView == null) {
            return;
        }
        container.removeAllViews();
        container.addView(adMediaView);
    }
}
