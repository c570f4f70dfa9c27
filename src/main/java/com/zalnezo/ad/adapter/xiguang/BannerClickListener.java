/*
 * Reports a touch on the H5 page to the click tracking links of the owning native ad. It logs the
 * start and end points and the view size, then passes them, cut to whole pixels, to
 * NativeAdBase.trackUrls with convUrl.click, or with null when convUrl is missing.
 */
package com.zalnezo.ad.adapter.xiguang;

import android.graphics.PointF;
import android.view.View;

import com.zalnezo.ad.common.ArrowADH5Activity;
import com.zalnezo.ad.common.Logger;

public class BannerClickListener extends ArrowADH5Activity.AdListener {
    private final NativeAdBase owner;

    public BannerClickListener(NativeAdBase owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onTouch2(ArrowADH5Activity.TouchInfo touchInfo) {
        super.onTouch2(touchInfo);
        // Any failure in here, such as missing ad info, is only printed, so touch handling carries
        // on.
        try {
            PointF start = touchInfo.getStartPoint();
            PointF end = touchInfo.getEndPoint();
            View contentView = touchInfo.getView();
            int width = contentView.getWidth();
            int height = contentView.getHeight();
            Logger.error(String.format("Click info => dx=%d, dy=%d, ux=%d. uy=%d, w=%d, h=%d",
                    (int)start.x, (int)start.y, (int)end.x, (int)end.y,
                    width, height));
            NativeAdBase.trackUrls(owner.adInfo.getAdBaseInfo().convUrl == null ? null : owner.adInfo.getAdBaseInfo().convUrl.click,
                    (int) start.x, (int) start.y,
                    (int) end.x, (int) end.y, width, height);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
