package com.bxm.sdk.ad.advance.banner;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bianxianmao.sdk.R;
import com.bxm.sdk.ad.BxmAdParam;

/**
 * Stand-in for the BXM ad SDK's banner view (com.bxm.sdk.ad.advance.banner): the banner image at
 * the accepted size (when the param gives one) with a close button in its top right corner.
 */
public class BxmBannerView extends FrameLayout {

    private final ImageView ivBanner;
    private final ImageView ivClose;

    public BxmBannerView(Context context, BxmAdParam param) {
        super(context);
        int width = param != null && param.getImageAcceptedWidth() > 0 ? param.getImageAcceptedWidth() : ViewGroup.LayoutParams.MATCH_PARENT;
        int height = param != null && param.getImageAcceptedHeight() > 0 ? param.getImageAcceptedHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;
        ivBanner = new ImageView(context);
        ivBanner.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(ivBanner, new LayoutParams(width, height));
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        ivClose = new ImageView(context);
        ivClose.setBackgroundResource(R.drawable.bxm_sdk_bg_circle);
        ivClose.setImageResource(R.drawable.icon_bxm_close_white);
        ivClose.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(ivClose, new LayoutParams(size, size, Gravity.TOP | Gravity.END));
    }

    public ImageView getIvBanner() {
        return ivBanner;
    }

    public ImageView getIvClose() {
        return ivClose;
    }
}
