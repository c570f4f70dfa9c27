/*
 * Content view for an ad with three images plus a title, subtitle and close button, inflated from
 * one fixed layout at full width and content height. The constructor sets the size before
 * inflating, and the getters hand the cached children to whatever binds the ad's data.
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

import java.util.Arrays;
import java.util.List;

public class ThreeImageExpressView extends FrameLayout {
    public ImageView image1;
    public ImageView image2;
    public ImageView image3;
    public ImageView closeButton;
    public TextView titleView;
    public TextView subtitleView;

    public int width = 0;
    public int height = 0;

    public ThreeImageExpressView(@NonNull Context context, BxmAdParam adParam) {
        super(context);

        initLayoutSize();
        initViews();
    }

    /**
     * Returns the three image views in the order image1, image2, image3 as a fixed-size list.
     * Adding or removing entries throws UnsupportedOperationException, and an entry is null if its
     * id is missing from the layout.
     */
    public List<ImageView> getImages() {
        return Arrays.asList(image1, image2, image3);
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
     * Must run before initViews, which builds the layout parameters from these two fields.
     */
    public final void initLayoutSize() {
        width = ViewGroup.LayoutParams.MATCH_PARENT;
        height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public final void initViews() {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        setLayoutParams(layoutParams);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this as root attaches the layout, so findViewById below searches the
        // attached children.
        View adView = inflater.inflate(R.layout.bxm_native_express_view_eight, this);

        // The three image ids are looked up separately, and getImages depends on this order.
        image1 = adView.findViewById(R.id.bxm_iv_express_ad1);
        image2 = adView.findViewById(R.id.bxm_iv_express_ad2);
        image3 = adView.findViewById(R.id.bxm_iv_express_ad3);
        closeButton = adView.findViewById(R.id.bxm_iv_express_close);
        titleView = adView.findViewById(R.id.bxm_tv_express_title);
        subtitleView = adView.findViewById(R.id.bxm_tv_express_subtitle);
    }
}
