package com.bxm.sdk.ad.advance.floaticon;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bxm.sdk.ad.BxmAdParam;

/**
 * Stand-in for the BXM ad SDK's float icon view (com.bxm.sdk.ad.advance.floaticon): one image, at
 * the param's accepted size when it gives one, else 60 dp square.
 */
public class BxmIconView extends FrameLayout {

    private final ImageView adImageView;

    public BxmIconView(Context context, BxmAdParam param) {
        super(context);
        int size = (int) (60 * getResources().getDisplayMetrics().density);
        int width = param != null && param.getImageAcceptedWidth() > 0 ? param.getImageAcceptedWidth() : size;
        int height = param != null && param.getImageAcceptedHeight() > 0 ? param.getImageAcceptedHeight() : size;
        adImageView = new ImageView(context);
        adImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(adImageView, new LayoutParams(width, height));
    }

    public ImageView getAdImageView() {
        return adImageView;
    }
}
