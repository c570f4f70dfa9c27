/*
 * Content view for video express ads, inflated from one of two layouts chosen by template type at
 * full width and content height. It caches a JCVideoPlayerStandard player alongside an image,
 * close button, title and subtitle so callers can bind them through the getters. The constructor
 * sets templateType and the size before inflating, because both feed into initViews.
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
import com.bxm.sdk.ad.third.jcvideo.JCVideoPlayerStandard;

public class VideoExpressView extends FrameLayout {
    /**
     * Final and assigned before initViews runs, because the layout choice depends on it.
     */
    public final int templateType;
    public JCVideoPlayerStandard videoPlayer;
    public ImageView image;
    public ImageView closeButton;
    public TextView titleView;
    public TextView subtitleView;

    public int width = 0;
    public int height = 0;

    public VideoExpressView(@NonNull Context context, BxmAdParam adParam, int templateType) {
        super(context);

        this.templateType = templateType;

        initSize();
        initViews();
    }

    public JCVideoPlayerStandard getVideoPlayer() {
        return videoPlayer;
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
     * Must precede initViews, which reads these two fields into the layout parameters.
     */
    public final void initSize() {
        width = ViewGroup.LayoutParams.MATCH_PARENT;
        height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public final void initViews() {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        setLayoutParams(layoutParams);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Template 1 selects view_one; any other value, such as 2 or 0, selects view_two.
        int layoutResId = templateType == 1 ? R.layout.bxm_native_express_view_one : R.layout.bxm_native_express_view_two;
        // Inflating with this as root attaches the chosen layout, so the lookups below search it.
        View adView = inflater.inflate(layoutResId, this);

        // The player is found by id and cast to JCVideoPlayerStandard through the generic
        // findViewById, so the view under that id must be of that type. If the id is absent, the
        // field stays null.
        videoPlayer = adView.findViewById(R.id.bxm_video_player);
        image = adView.findViewById(R.id.bxm_iv_express_ad);
        closeButton = adView.findViewById(R.id.bxm_iv_express_close);
        titleView = adView.findViewById(R.id.bxm_tv_express_title);
        subtitleView = adView.findViewById(R.id.bxm_tv_express_subtitle);
    }
}
