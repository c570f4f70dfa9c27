/*
 * Builds the content view for templated express ads, choosing one of three layouts by template
 * type at full width and content height. It caches the image, close button and subtitle for every
 * template, and a title view only for the templates whose layouts have one. Callers must therefore
 * check the template type before touching getTitleView.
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

public class TypedExpressView extends FrameLayout {
    /**
     * Final and set before initViews runs, because both the layout choice and the title lookup
     * read it.
     */
    public final int templateType;
    public ImageView image;
    public ImageView closeButton;
    public TextView titleView;
    public TextView subtitleView;

    public int width = 0;
    public int height = 0;

    public TypedExpressView(@NonNull Context context, BxmAdParam adParam, int templateType) {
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
     * Runs before initViews, which builds its layout parameters from these two values.
     */
    public final void initSize() {
        width = ViewGroup.LayoutParams.MATCH_PARENT;
        height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public final void initViews() {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        setLayoutParams(layoutParams);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The resource id comes from the template mapping below, and the layout is attached to
        // this view during inflation.
        int layoutResId = getLayoutResId();
        View adView = inflater.inflate(layoutResId, this);

        image = adView.findViewById(R.id.bxm_iv_express_ad);
        closeButton = adView.findViewById(R.id.bxm_iv_express_close);
        // The image, close button and subtitle are looked up for every template.
        subtitleView = adView.findViewById(R.id.bxm_tv_express_subtitle);
        // only the layouts of templates 7 and 8 contain a title view
        if (templateType == 7 || templateType == 8) {
            titleView = adView.findViewById(R.id.bxm_tv_express_title);
        }
    }

    /**
     * Template 7 maps to view_five, 8 to view_six and any other value to view_seven. For example,
     * template 9 gets view_seven and no title view.
     */
    public final int getLayoutResId() {
        return templateType == 7 ? R.layout.bxm_native_express_view_five :
                (templateType == 8 ? R.layout.bxm_native_express_view_six : R.layout.bxm_native_express_view_seven);
    }
}
