package com.bxm.sdk.ad.advance.button;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Stand-in for the BXM ad SDK's button view (com.bxm.sdk.ad.advance.button): one square image of
 * 60 dp.
 */
public class BxmButtonView extends FrameLayout {

    private final ImageView ivButton;

    public BxmButtonView(Context context) {
        super(context);
        int size = (int) (60 * getResources().getDisplayMetrics().density);
        ivButton = new ImageView(context);
        ivButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(ivButton, new LayoutParams(size, size));
    }

    public ImageView getIvButton() {
        return ivButton;
    }
}
