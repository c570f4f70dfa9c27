/*
 * A Dialog that shows an image ad across the width of the screen, with a close button in the
 * top-right corner. The constructor builds the views in code, then starts a Glide load whose
 * listener is this dialog. A successful load calls interstitialAdState.isReady, while a failure
 * reports onFailed to the ad listener and error to adStateListener. Tapping the image reports a
 * click, then either starts an app download or opens AppActivity with the click URL. Any dismissal
 * reports onAdDismiss. modelState forwards WebView page results in the same way, for use as an
 * adView's view state.
 */
package com.bravonor.game.adsdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.bravonor.game.adsdk.Interface.AdState;
import com.bravonor.game.adsdk.Interface.AdStateListener;
import com.bravonor.game.adsdk.Interface.KjInterstitialADListener;
import com.bravonor.game.adsdk.Interface.ModelState;
import com.bravonor.game.adsdk.R;
import com.bravonor.game.adsdk.Utils.download;
import com.bravonor.game.adsdk.activity.AppActivity;
import com.bravonor.game.adsdk.bean.AdResponse;
import com.bravonor.game.adsdk.bean.FileInfo;
import com.bravonor.game.adsdk.global.GlobalConstants;

public class interstitial extends Dialog implements RequestListener {

    /**
     * An Activity rather than a plain Context, because initView checks isDestroyed and the click
     * handler starts an activity.
     */
    public Activity context ;

    public RelativeLayout layout_AD;

    public ImageView iv_interstitial;

    public ImageView iv_screen_close;

    public KjInterstitialADListener linstener ;

    public AdState interstitialAdState ;

    public AdStateListener adStateListener;

    public String spareType;
    public String adZoneId;
    public String uuID;
    public AdResponse adResponse;
    /**
     * Passed unchanged to every adStateListener.error call.
     */
    public int errorTime;

    public adView adView;

    public ModelState modelState = new ModelState() {
        @Override
        public void pageError(String data,String statsCode) {
            linstener.onFailed(data);
            // statsCode is the WebView error code as text, or empty for SSL errors.
            adStateListener.error("kj",data,spareType,"",statsCode,errorTime);

        }

        @Override
        public void pageFinished() {

            interstitialAdState.isReady();
        }
    };


    public interstitial(Activity context, KjInterstitialADListener linstener, AdState interstitialAdState,AdStateListener adStateListener,String spareType,String adZoneId ,String uuID,AdResponse adResponse,int errorTime) {
        super(context);
        this.context = context;
        this.linstener = linstener;
        this.interstitialAdState = interstitialAdState;
        this.adStateListener = adStateListener;
        this.spareType = spareType;
        this.adZoneId = adZoneId;
        this.uuID = uuID;
        this.adResponse = adResponse;
        this.errorTime = errorTime;
        // XmlView must run first because initView loads into iv_interstitial, and the click
        // listeners below attach to the views it creates.
        XmlView();
        initView();



        iv_screen_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This goes through the overridden dismiss, so closing also reports onAdDismiss.
                dismiss();
            }
        });


        iv_interstitial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linstener.onAdClick();
                adStateListener.click("kj","","inScreen");
                // The literal is placed on the left, so a null isDownApp simply takes the else
                // branch.
                if("1".equals(adResponse.isDownApp())){
                    FileInfo fileInfo = new FileInfo(adResponse.getAdId(),adResponse.getClickUrl(),adResponse.getAppName(),0L,0L,adResponse.getTargetPack());
                    download.down(context,fileInfo);
                }else{
                    Intent intent = new Intent(context, AppActivity.class);
                    // The click URL and title travel to AppActivity as extras under these keys.
                    intent.putExtra("bravonor_adUrl",adResponse.getClickUrl());
                    intent.putExtra("bravonor_adTitle",adResponse.getTitle());
                    context.startActivity(intent);
                }
            }
        });
    }

    private void XmlView(){
        // Shared by the close button only, which is wrapped to its drawable and pinned to the
        // right.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layout_AD = new RelativeLayout(context);

        iv_screen_close = new ImageView(context);
        iv_screen_close.setImageDrawable(context.getResources().getDrawable(R.drawable.bravonor_sdk_close));
        iv_screen_close.setLayoutParams(params);

        iv_interstitial = new ImageView(context);
        iv_interstitial.setAdjustViewBounds(true);
        // The image spans GlobalConstants.Width, and adjustViewBounds sets its height from the
        // picture's aspect ratio.
        iv_interstitial.setLayoutParams(new RelativeLayout.LayoutParams(GlobalConstants.Width, RelativeLayout.LayoutParams.WRAP_CONTENT));
        ViewGroup imageView =(ViewGroup) iv_interstitial .getParent();
        if(imageView != null){
            imageView.removeAllViews();
        }

        if(iv_screen_close.getParent() != null){
            ViewGroup relativeLayout =(ViewGroup) iv_screen_close.getParent();
            if(relativeLayout != null){
                relativeLayout.removeAllViews();
            }
        }
        // The image is added first, so the close button is drawn on top of it.
        layout_AD.addView(iv_interstitial);
        layout_AD.addView(iv_screen_close);
        setContentView(layout_AD);
    }

    private void initView(){
        // Glide refuses to start a load for a destroyed activity. Skipping the load here also
        // means neither ready nor failure is reported.
        if(!context.isDestroyed()){

            // RESOURCE caches the decoded, resized result; the image is fit inside the global
            // width and height.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .fitCenter()
                    .override(GlobalConstants.Width, GlobalConstants.Height);

            Glide.with(context)
                    .load(adResponse.getPicUrl())
                    .apply(options)
                    .listener(this)
                    .into(iv_interstitial);
        }
    }

    @Override
    public void dismiss() {
        // The callback runs after the window is gone, on every dismissal path.
        super.dismiss();
        linstener.onAdDismiss();
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        // Uses the exception message when there is one, otherwise a fixed error string.
        if(e != null){
            linstener.onFailed(e.getMessage()) ;
            adStateListener.error("kj",e.getMessage(),spareType,"","",errorTime);
        }else{
            linstener.onFailed("bravonor_AD_ERROR");
            adStateListener.error("kj","bravonor_AD_ERROR",spareType,"","",errorTime);
        }
        // Returning false lets Glide carry on with its default handling of the failure.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        interstitialAdState.isReady();
        // Returning false lets Glide put the loaded image into iv_interstitial.
        return false;
    }

    @Override
    public void show() {
        // The window attributes are changed after super.show, once the window exists. This removes
        // dimming and the background, makes the dialog full width and stops outside touches from
        // closing it.
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.dimAmount = 0;
        setCanceledOnTouchOutside(false);
        window.setBackgroundDrawable(null);
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }
}
