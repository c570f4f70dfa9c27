/*
 * Shows one house banner picture and relays what happens to it. Banner builds it, sets its
 * AdStateListener and then hands it an AdResponse. setAdResponse loads the picture URL with Glide,
 * and Glide's callbacks notify both the host listener and the state listener. Clicks count only
 * once an AdResponse is set.
 */
package com.bravonor.game.adsdk.Tools;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bravonor.game.adsdk.Interface.AdStateListener;
import com.bravonor.game.adsdk.Interface.BannerAdListener;
import com.bravonor.game.adsdk.bean.AdResponse;
import com.bravonor.game.adsdk.global.GlobalConstants;

public class BannerAd extends RelativeLayout implements RequestListener {
    public AdResponse adResponse;
    public Activity activity;
    public ImageView imageView;
    public BannerAdListener listener;
    public AdStateListener adStateListener;
    public String spareType;
    public int retryCount;
    public BannerAd(Activity activity,
                    String codeZoneId,
                    String spare,
                    BannerAdListener listener,int retryCount) {
        super(activity);
        this.activity = activity;
        this.spareType = spare;
        this.listener = listener;
        this.retryCount = retryCount;
        // If the activity is already destroyed, no ImageView is created, and loadPic's own check
        // then skips every load.
        if (!activity.isDestroyed()) {
            initView();
        }
    }

    private void initView() {
        imageView = new ImageView(activity);
        // The image spans GlobalConstants.Width and a third of GlobalConstants.Height, stretched
        // with FIT_XY: a Height of 1920 gives a 640 px tall image.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(GlobalConstants.Width, GlobalConstants.Height/3));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView);
        // The listener sits on the whole layout, so a tap anywhere on it counts.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adResponse != null) {
                    listener.onAdClick();
                    adStateListener.click("","","banner");
                }
            }
        });
    }


    /**
     * adStateListener must be set before a load finishes, because both Glide callbacks use it
     * without a null check.
     */
    public void loadPic() {
        if (activity.isDestroyed()){
            return;
        }
        if (adResponse!=null) {
            RequestOptions requestOptions = new RequestOptions()
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(activity).load(adResponse.getPicUrl())
                    .listener(this)
                    .apply(requestOptions)
                    .into(imageView);

        }
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        if (!activity.isFinishing()){
            if (e!=null){
                // The host is told only when this ad has no spare left, while the state listener
                // gets the error whenever the activity is not finishing, so that Banner can retry.
                if ("".equals(spareType)){
                    listener.onFailed(e.getMessage());
                }

                adStateListener.error("",e.getMessage(),spareType,"","",retryCount);
            }else {
                if ("".equals(spareType)){
                    listener.onFailed("");
                }

                adStateListener.error("","",spareType,"","",retryCount);
            }
        }
        // Returning false lets Glide carry on with its normal handling of the failure or of the
        // ready image.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        if (!activity.isFinishing()) {
            listener.onAdShow();
            adStateListener.show("","","banner");
        }

        return false;
    }

    public void setAdResponse(AdResponse ad) {
        this.adResponse = null;
        adResponse = ad;
        loadPic();
    }
    public void setBannerListener(AdStateListener listener){
        adStateListener = listener;
    }
}
