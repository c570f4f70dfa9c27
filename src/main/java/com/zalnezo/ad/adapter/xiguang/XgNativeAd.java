/*
 * Native ad view built from one inflated layout. renderByType fills the title, description, icon
 * and download button from the ad data, prepares either the image or the video slot, and reports
 * through loadCallback. Nothing is shown or tracked at that point. Later, the adapter's show calls
 * loadMainImage for images, or bindInteraction plus starting the video. That step attaches touch
 * handling, measures the view for tracking macros and fires show tracking. renderCallback must be
 * set before those show-time calls for their events to be delivered.
 */
package com.zalnezo.ad.adapter.xiguang;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import com.zalnezo.ad.adapter.R;
import com.zalnezo.ad.common.Logger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.List;

public class XgNativeAd extends NativeAdBase {
    public View adView;

    public TextView titleView;
    public TextView descView;
    public ImageView imageView;
    public ImageView iconView;
    public VideoView videoView;
    public TextView downloadView;
    public RelativeLayout contentContainer;

    /**
     * Material type from the last renderByType: 1 means image, 2 means video; the adapter's show
     * branches on it.
     */
    public int renderType = 0;

    /**
     * Inflated without a parent, so the view gets no layout params until the host attaches it.
     */
    public XgNativeAd(Context context) {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.arrow_ad_xg_layout_native_view, null, false);
        adView = view;

        descView = view.findViewById(R.id.tv_desc);
        contentContainer = view.findViewById(R.id.rl_content_container);
        videoView = view.findViewById(R.id.video_view);
        imageView = view.findViewById(R.id.image_view);
        ImageView closeView = view.findViewById(R.id.iv_close);
        iconView = view.findViewById(R.id.iv_icon);
        titleView = view.findViewById(R.id.tv_title);
        downloadView = view.findViewById(R.id.tv_download);

    }

    /**
     * All four parts of adInfo must be present. A missing part, or a material type other than 1 or
     * 2, ends in loadCallback.onFailed.
     */
    public void renderByType() {
        if (adInfo == null || adInfo.getAdMaterialInfo() == null || adInfo.getAdBaseInfo() == null || adInfo.getAdConversionInfo() == null) {
            if (this.loadCallback != null) {
                loadCallback.onFailed("自定义 native 配置为空");
            }
        } else {
            renderType = adInfo.getAdMaterialInfo().materialType;

            if (renderType == 1) {
                renderImage();
            } else if (renderType == 2) {
                renderVideo();
            } else {
                if (this.loadCallback != null) {
                    loadCallback.onFailed("自定义 native 素材资源类型错误");
                }
            }
        }
    }

    /**
     * Only switches the image slot on; the image itself is fetched by loadMainImage at show time.
     * With no material URL the whole content container is hidden, but the load still counts as a
     * success.
     */
    public final void renderImage() {
        Logger.error("xg loadImageResource");
        videoView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);

        bindContent();
        if (TextUtils.isEmpty(adInfo.getAdMaterialInfo().materialUrl)) {
            contentContainer.setVisibility(View.GONE);
        }

        if (loadCallback != null) {
            loadCallback.onSuccess();
        }
    }

    /**
     * Sets the video source without starting playback; the adapter starts it in show. A missing
     * URL hides the container and still reports success.
     */
    public final void renderVideo() {
        Logger.error("xg loadVideoResource");
        imageView.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);

        bindContent();
        if (TextUtils.isEmpty(adInfo.getAdMaterialInfo().materialUrl)) {
            contentContainer.setVisibility(View.GONE);

            if (loadCallback != null) {
                loadCallback.onSuccess();
            }
            return;
        }

        videoView.setVideoPath(adInfo.getAdMaterialInfo().materialUrl);

        if (loadCallback != null) {
            loadCallback.onSuccess();
        }
    }

    /**
     * Forces the container visible first, so the image and video paths can hide it afterwards when
     * there is no material. The download button appears only for operation type 2, the download
     * action in handleClick.
     */
    public final void bindContent() {
        contentContainer.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(adInfo.getAdBaseInfo().adDescription)) {
            descView.setText(adInfo.getAdBaseInfo().adDescription);
            descView.setVisibility(View.VISIBLE);
        } else {
            descView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(adInfo.getAdBaseInfo().adTitle)) {
            titleView.setText(adInfo.getAdBaseInfo().adTitle);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (adInfo.getAdBaseInfo().adOperationType != 2) {
            downloadView.setVisibility(View.GONE);
        } else {
            downloadView.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(adInfo.getAdBaseInfo().appIconUrl)) {
            Glide.with(context).load(adInfo.getAdBaseInfo().appIconUrl).into(iconView);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }
    }

    /**
     * bindInteraction runs even without a material URL, so show tracking, tap handling and onReady
     * still happen.
     */
    public final void loadMainImage() {
        bindInteraction();

        if (TextUtils.isEmpty(adInfo.getAdMaterialInfo().materialUrl)) {
            return;
        }

        // A Glide failure reaches renderCallback.onFailed. Both listener methods return false, so
        // Glide still updates the ImageView as usual.
        Glide.with(context).load(adInfo.getAdMaterialInfo().materialUrl).addListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (renderCallback != null) {
                    renderCallback.onFailed("Glide load failed");
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(imageView);
    }

    public final void bindInteraction() {
        // Posted to the view's message queue so it runs later on the UI thread. The view's size
        // then replaces the default screen size for show tracking and later click macros. If the
        // view has not been laid out yet, the size is 0, and replaceMacros passes it through
        // unchanged.
        adView.post(new Runnable() {
            @Override
            public void run() {
                screenWidth = adView.getWidth();
                screenHeight = adView.getHeight();

                List<String> trackUrls = adInfo.getAdBaseInfo().convUrl != null ? adInfo.getAdBaseInfo().convUrl.show : null;
                trackUrls(trackUrls, 0, 0, 0, 0, screenWidth, screenHeight);
            }
        });

        // Each tap first reports onShow to renderCallback, which the adapter turns into a click
        // event, then runs the click tracking and action.
        ClickDetector clickDetector = new ClickDetector(new ClickDetector.TouchListener() {
            @Override
            public void onTap(int startX, int startY, int endX, int endY) {
                if (renderCallback != null) {
                    renderCallback.onShow();
                }
                handleClick(startX, startY, endX, endY, screenWidth, screenHeight);
            }

            @Override
            public void onTouchUp(int startX, int startY, int endX, int endY) {
            }
        });
        adView.setOnTouchListener(clickDetector);

        // onReady fires synchronously, before the posted show tracking runs.
        if (renderCallback != null) {
            renderCallback.onReady();
        }
    }

}
