/*
 * Native ad view that holds one image in a FrameLayout sized from the slot. The constructor builds
 * both views; loadImage then fetches the reply's materialUrl with Glide into the image view and
 * reports the outcome through the loadCallback and renderCallback fields it inherits from
 * NativeAdBase. XiguangBannerAd sets adInfo and loadCallback before it calls loadImage, and later
 * attaches container to the screen.
 */
package com.zalnezo.ad.adapter.xiguang;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class XiguangBannerView extends NativeAdBase {
    public ImageView imageView;
    /**
     * The container is what XiguangBannerAd and the task classes attach, measure, touch and
     * remove; width and height may be -1 for MATCH_PARENT.
     */
    public FrameLayout container;
    public int width;
    public int height;

    public XiguangBannerView(Context context, int width, int height) {
        super(context);
        this.width = width;
        this.height = height;
        container = new FrameLayout(context);
        imageView = new ImageView(context);
        // CENTER_CROP fills the slot box and trims the image edges that do not fit its aspect
        // ratio.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(imageView, new ViewGroup.LayoutParams(width, height));
    }

    public void loadImage(Context context){
        // Failures found here and image failures go to loadCallback; renderCallback is used
        // only when no loadCallback is set.
        if (adInfo == null || TextUtils.isEmpty(adInfo.getAdMaterialInfo().materialUrl)) {
            if (loadCallback != null) {
                loadCallback.onFailed("custom ad info is null or material_url is null");
            }
            return;
        }
        // Glide.with(context) ties the request to that context's lifecycle; both listener methods
        // only observe and return false, so Glide still sets the image or failure drawable on the
        // target.
        Glide.with(context)
                .load(adInfo.getAdMaterialInfo().materialUrl)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                Target<Drawable> target, boolean isFirstResource) {
                        if (loadCallback != null) {
                            loadCallback.onFailed("Glide load image error");
                        } else if (renderCallback != null) {
                            renderCallback.onFailed("Glide load image error");
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model,
                                                   Target<Drawable> target, DataSource dataSource,
                                                   boolean isFirstResource) {
                        // Success is reported once the image has arrived.
                        if (loadCallback != null) {
                            loadCallback.onSuccess();
                        }
                        return false;
                    }
                })
               .into(imageView);
    }
}
