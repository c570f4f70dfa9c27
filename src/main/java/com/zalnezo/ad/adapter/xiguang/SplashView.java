/*
 * Builds and runs a full-screen image splash. The constructor lays out a FrameLayout holding a
 * center-cropped image and a 32 dp countdown label in the top end corner. show2 needs adInfo,
 * listener and renderCallback set first; it loads the image, attaches tap handling, adds the
 * container to the host, reports onReady and starts SkipCountdown. The splash ends either when the
 * countdown reaches zero or when the label is tapped, and both paths dismiss the owner and empty
 * parentContainer.
 */
package com.zalnezo.ad.adapter.xiguang;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnezo.ad.common.Logger;
import com.bumptech.glide.Glide;

import java.util.List;

public class SplashView extends NativeAdBase {
    public ViewGroup parentContainer;
    public TextView skipText;
    public FrameLayout adContainer;
    public ImageView adImage;
    public SplashListener listener;
    /**
     * Holds the seconds left on the label; SkipCountdown decrements it once per second and
     * dismisses at zero.
     */
    public int countdown = 5;
    public Handler handler2 = new Handler(Looper.getMainLooper());

    public interface SplashListener extends NativeAdListener {
    }

    public void show2(final Activity activity, final ViewGroup parentContainer) {
        // Kept so the skip and timeout paths can empty the host container.
        this.parentContainer = parentContainer;
        final String imageUrl = adInfo.getAdMaterialInfo().materialUrl;
        // 添加坐标上报
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                // This runs through adContainer.post, so the size is read after the addView below.
                // The show URLs from convUrl go to trackUrls with zero coordinates and that size;
                // when convUrl is missing, null goes instead.
                screenWidth = adContainer.getWidth();
                screenHeight = adContainer.getHeight();
                List<String> clickUrls = null;
                if (null != adInfo.getAdBaseInfo().convUrl) {
                    clickUrls = adInfo.getAdBaseInfo().convUrl.show;
                }
                trackUrls(clickUrls, 0, 0, 0, 0, screenWidth, screenHeight);
            }
        });
        // 点击事件
        ClickDetector detector =
            new ClickDetector(new ClickDetector.TouchListener() {
                @Override
                public void onTap(int tapDownX, int tapDownY, int tapUpX,
                        int tapUpY) {
                    // A tap first reports onShow, which SplashListenerImpl turns into a click
                    // event, then passes both points and the stored size to handleClick.
                    if (listener != null) {
                        listener.onShow();
                    }
                    handleClick(tapDownX, tapDownY, tapUpX, tapUpY, screenWidth,
                        screenHeight);
                    adContainer.performClick();
                }

                @Override
                public void onTouchUp(int x, int y, int upX, int tapUpY) {
                }
            });
        adContainer.setOnTouchListener(detector);
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with((Context) activity).load(imageUrl).into(adImage);
        }
        // 显示广告区域
        parentContainer.addView(adContainer,
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // onReady follows addView, so show and impression are reported only after the container is
        // in the host.
        if (listener != null) {
            listener.onReady();
        }
        // 开始倒计时
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                skipText.setText(String.valueOf(countdown));
            }
        });
        // The first tick comes one second after show, and until then the label shows the starting
        // value.
        handler2.postDelayed(new SkipCountdown(this), 1000);
    }

    public SplashView(Context context) {
        super(context);
        adContainer = new FrameLayout(context);
        adImage = new ImageView(context);
        skipText = new TextView(context);
        adImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        adContainer.addView(adImage,
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        skipText.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams textParams =
            new FrameLayout.LayoutParams(dpToPx(context, 32),
                dpToPx(context, 32));
        textParams.gravity = Gravity.END;
        textParams.topMargin = dpToPx(context, 12);
        textParams.rightMargin = dpToPx(context, 12);
        skipText.setBackgroundResource(
            getResourceId(context, "drawable", "arrow_ad_xg_shape_circle"));
        adContainer.addView(skipText, textParams);
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing every pending callback stops the countdown chain, so the timeout path
                // cannot dismiss again after a skip.
                handler2.removeCallbacksAndMessages(null);
                if (listener != null) {
                    SplashListenerImpl impl = (SplashListenerImpl) listener;
                    Logger.info("xg splash onAdSkip");
                    XgSplashAd.dismiss(impl.dataCallback.owner);
                }
                try {
                    if (parentContainer != null) {
                        parentContainer.removeAllViews();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
}
