/*
 * Posted to the banner container after it is attached, so the size is read on a later pass of the
 * UI thread instead of during show; it stores that size on the view and reports the show links
 * with zero touch coordinates.
 */
package com.zalnezo.ad.adapter.xiguang;

import java.util.List;

public class LayoutMeasureTask implements Runnable {
    private final XiguangBannerView owner;

    public LayoutMeasureTask(XiguangBannerView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.screenWidth = owner.container.getWidth();
        owner.screenHeight = owner.container.getHeight();
        // Reports the effective tracking once the banner has been laid out.
        List effectiveTracking = owner.adInfo.getAdBaseInfo().convUrl != null
                ? owner.adInfo.getAdBaseInfo().convUrl.show : null;
        NativeAdBase.trackUrls(effectiveTracking, 0, 0, 0, 0,
                owner.screenWidth, owner.screenHeight);
    }
}
