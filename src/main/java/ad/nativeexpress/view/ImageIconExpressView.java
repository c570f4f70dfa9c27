/*
 * Builds the content view for an ad that shows an image together with an icon, title, subtitle and
 * action button text, using one fixed layout. The view spans the parent's width and wraps its
 * content's height. The constructor sizes the view first, then inflates the layout and caches each
 * child so callers reach them through the getters.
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

/**
 * Native express content view for image with icon
 */
public class ImageIconExpressView extends FrameLayout {
    public ImageView image;
    public ImageView closeButton;
    public TextView titleView;
    public ImageView iconView;
    public TextView subtitleView;
    public TextView actionButton;

    public int width = 0;
    public int height = 0;

    public ImageIconExpressView(@NonNull Context context, BxmAdParam adParam) {
        super(context);

        initLayoutSize();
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

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getSubtitleView() {
        return subtitleView;
    }

    public TextView getActionButton() {
        return actionButton;
    }

    /**
     * Width matches the parent and height wraps the content. Both replace the zero defaults before
     * initViews reads them.
     */
    public final void initLayoutSize() {
        width = ViewGroup.LayoutParams.MATCH_PARENT;
        height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public final void initViews() {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        setLayoutParams(layoutParams);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The layout is attached to this view, so the returned view is this frame and the lookups
        // search its children.
        View adView = inflater.inflate(R.layout.bxm_native_express_view_nine, this);

        // Each lookup returns null if the layout has no view with that id, and the matching getter
        // then returns null as well.
        image = adView.findViewById(R.id.bxm_iv_express_ad);
        closeButton = adView.findViewById(R.id.bxm_iv_express_close);
        titleView = adView.findViewById(R.id.bxm_tv_express_title);
        iconView = adView.findViewById(R.id.bxm_iv_express_icon);
        subtitleView = adView.findViewById(R.id.bxm_tv_express_subtitle);
        actionButton = adView.findViewById(R.id.bxm_tv_ad_btn);
    }
}
