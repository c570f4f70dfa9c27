/*
 * Lays out a native express ad's content that fills the parent's width at a height fixed in dp. It
 * inflates one of two layouts based on template type and keeps references to the image, close
 * button, title and subtitle so the ad wrapper can bind them. Size must be set before inflation,
 * because the layout parameters are built from the width and height fields.
 */
package ad.nativeexpress.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bianxianmao.sdk.R;
import com.bxm.sdk.ad.BxmAdParam;

import app.util.DensityUtil;

/**
 * Native express content view with a fixed height of 120dp.
 */
public class CompactExpressView extends FrameLayout {
    /**
     * Assigned before initViews runs, since it selects the layout to inflate.
     */
    public final int templateType;
    public ImageView image;
    public ImageView closeButton;
    public TextView titleView;
    public TextView subtitleView;

    public int width = 0;
    public int height = 0;

    public CompactExpressView(@NonNull Context context, BxmAdParam adParam, int templateType) {
        super(context);
        this.templateType = templateType;

        initSize();
        initViews();
    }

    public ImageView getImage() {
        return image;
    }

    public ImageView getCloseButton() {
        return closeButton;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getSubtitleView() {
        return subtitleView;
    }

    /**
     * Replaces the zero defaults. The height is converted from 120dp to pixels by DensityUtil, so
     * it follows the display density.
     */
    public final void initSize() {
        width = ViewGroup.LayoutParams.MATCH_PARENT;
        height = DensityUtil.dpToPx(getContext(), 120);
    }

    public final void initViews() {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        setLayoutParams(layoutParams);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Template type 3 selects view_three; every other value, including unknown ones, falls
        // back to view_four.
        int layoutResId = templateType == 3 ? R.layout.bxm_native_express_view_three : R.layout.bxm_native_express_view_four;
        // Inflating with this as root attaches the layout to this view and returns this, so the
        // lookups below search the whole inflated tree.
        View adView = inflater.inflate(layoutResId, this);

        image = adView.findViewById(R.id.bxm_iv_express_ad);
        closeButton = adView.findViewById(R.id.bxm_iv_express_close);
        titleView = adView.findViewById(R.id.bxm_tv_express_title);
        subtitleView = adView.findViewById(R.id.bxm_tv_express_subtitle);
    }

}
