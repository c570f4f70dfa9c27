/*
 * Shows a full-screen BC video ad and then its web landing page, and reports each stage to a
 * RewardListener. launch puts the listener and ad entity in static fields and starts the activity.
 * onCreate takes them over and exits early with onAdError when the material URL is missing or
 * there is no network. Otherwise it sets up the WebView, starts the video and reports show and
 * impression. showWebContent runs once, swapping the video for the H5 page and a close button, and
 * counts web view touches as clicks. onDestroy reports completion, a reward only if the page was
 * touched, and closure.
 */
package com.zalnezo.ad.adapter.bc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import com.zalnezo.ad.adapter.R;
import com.zalnezo.ad.common.ad.ArrowSource;
import com.zalnezo.ad.common.base.ErrorCode;

import java.lang.reflect.Method;

import sdk.arrow.ad.adapter.bc.BCCloseClickListener;
import sdk.arrow.ad.adapter.bc.BCCompletionListener;
import sdk.arrow.ad.adapter.bc.BCContainerTouchListener;
import sdk.arrow.ad.adapter.bc.BCCountdownTask;
import sdk.arrow.ad.adapter.bc.BCErrorListener;
import sdk.arrow.ad.adapter.bc.BCPreparedListener;
import sdk.arrow.ad.adapter.bc.BCWebViewClient;
import app.ad.sdk.api.listener.RewardListener;
import sdk.arrow.ad.common.model.AdError2;
import sdk.arrow.ad.common.model.AdEvent;
import sdk.arrow.ad.common.model.AdInfo;
import ad.entity.AdCustomInfoEntity;

public class BCAdActivity extends Activity {
    public AdCustomInfoEntity adData = null;
    /**
     * Static hand-off from launch to onCreate; every callback in this class reads this field, so a
     * later launch replaces the listener seen by an older instance that is still running.
     */
    public static RewardListener displayCallback;
    /**
     * Consumed and cleared by onCreate, so each launched entity reaches only one instance.
     */
    public static AdCustomInfoEntity pendingAdData;
    /**
     * Listener present when this instance was created; onDestroy clears the static field only if
     * it still matches this, so a newer launch's listener is left in place.
     */
    private RewardListener launchCallback;
    /**
     * Set by the first showWebContent call; every later call returns at once.
     */
    public boolean started = false;
    /**
     * volatile so a value written on any thread is visible to reads on the others; showWebContent
     * skips the countdown task when it is already true.
     */
    public volatile boolean videoEnded = false;
    /**
     * Bound to the main looper; showWebContent removes every callback and message posted to it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public RelativeLayout container;
    public VideoView videoView;
    public WebView webView;
    public ImageView closeButton;
    /**
     * Set in onCreate to the video duration rounded up, and zeroed by showWebContent.
     */
    public int countdown = 0;
    public TextView timeView = null;
    /**
     * Set by any touch on the web view; onDestroy calls onReward only when it is true.
     */
    public boolean touched = false;
    /**
     * Built lazily and cached by getAdInfo.
     */
    public AdInfo adInfo;

    /**
     * Data travels through static fields rather than Intent extras, so both are set before
     * startActivity; calling launch again before onCreate runs overwrites both.
     */
    public static void launch(Activity from, RewardListener callback, AdCustomInfoEntity adInfoEntity) {
        Intent intent = new Intent(from, BCAdActivity.class);
        BCAdActivity.displayCallback = callback;
        BCAdActivity.pendingAdData = adInfoEntity;
        from.startActivity(intent);
    }

    /**
     * Returns the value it stores, so a caller can set and test the flag in one expression.
     */
    public static boolean setVideoEnded(BCAdActivity activity, boolean videoEnded) {
        activity.videoEnded = videoEnded;
        return videoEnded;
    }

    public static boolean setTouched(BCAdActivity activity, boolean touched) {
        activity.touched = touched;
        return touched;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView further down; requesting a window feature after content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
        launchCallback = displayCallback;
        adData = pendingAdData;
        // After this, a second onCreate without a new launch, such as after recreation, finds null
        // and takes the error path below.
        pendingAdData = null;

        // Both a missing entity and an empty material URL end here; if adData is null, getAdInfo
        // builds an AdInfo without placement details.
        if (adData == null || TextUtils.isEmpty(adData.getAdMaterialInfo().materialUrl)) {
            if (displayCallback != null) {
                displayCallback.onAdError(getAdInfo(),new AdError2(ErrorCode.NETWORK_ERROR, "bc ad info in activity is null"));
            }
            finish();
            return;
        }

        // check network
        boolean connected = false;
        // Any exception while querying connectivity leaves connected false, so the ad is treated
        // as offline.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // getActiveNetworkInfo returns null when there is no default network.
                if (networkInfo != null && networkInfo.isAvailable()) connected = true;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        if (!connected) {
            if (displayCallback != null) {
                displayCallback.onAdError(getAdInfo(),new AdError2(ErrorCode.NETWORK_ERROR, "no network connection"));
            }
            finish();
            return;
        }

        this.setContentView(R.layout.activity_bc_type_video);

        // container is assigned only here, after the early exits; onDestroy relies on it being
        // null to tell those exits from a shown ad.
        container = (RelativeLayout) this.findViewById(R.id.rl_container);
        videoView = (VideoView) this.findViewById(R.id.video_view);
        // These three views are looked up by resource name in the app's package at run time; an
        // unknown name makes getIdentifier return 0 and findViewById return null.
        webView = (WebView) this.findViewById(getResources().getIdentifier("web_view", "id", getPackageName()));
        closeButton = (ImageView) this.findViewById(getResources().getIdentifier("iv_close", "id", getPackageName()));
        timeView = (TextView) this.findViewById(getResources().getIdentifier("tv_time", "id", getPackageName()));

        WebView webView = this.webView;
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setAllowFileAccess(false);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setAllowContentAccess(true);
        webSetting.setAllowFileAccessFromFileURLs(false);
        webSetting.setAllowUniversalAccessFromFileURLs(false);
        webSetting.setBlockNetworkImage(false);

        // accept 3rd-party cookies for Android 5.0+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        // setMixedContentMode exists from Lollipop on; on older releases the reflective lookup
        // normally throws NoSuchMethodException, which is caught and printed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        } else {
            try {
                Class<?> clazz = WebSettings.class;
                Method method = clazz.getMethod("setMixedContentMode", int.class);
                method.invoke(webView.getSettings(), 0);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        webView.setWebViewClient(new BCWebViewClient(this));

        // Rounds a fractional duration up, e.g. 14.2 becomes 15, so the countdown never ends
        // before the video does.
        this.countdown = (int) Math.ceil(adData.getAdMaterialInfo().videoDuration);

        this.videoView.setVideoPath(adData.getAdMaterialInfo().materialUrl);
        this.videoView.setOnPreparedListener(new BCPreparedListener(this));
        this.videoView.setOnErrorListener(new BCErrorListener(this));
        this.videoView.setOnCompletionListener(new BCCompletionListener(this));
        this.container.setOnTouchListener(new BCContainerTouchListener(this));
        this.closeButton.setOnClickListener(new BCCloseClickListener(this));

        // onShow and onImpression are reported once start is requested, not when playback
        // actually begins.
        this.videoView.start();
        if (displayCallback != null) {
            displayCallback.onShow(getAdInfo());
            displayCallback.onImpression(getAdInfo());
        }
    }

    /**
     * Switches from the video to the H5 conversion page. The started flag limits it to one run,
     * and clearing the handler drops any pending main-thread work before the page is shown.
     */
    public void showWebContent() {
        if (this.started) return;
        this.started = true;
        this.countdown = 0;
        this.timeView.setVisibility(View.GONE);
        this.handler.removeCallbacksAndMessages(null);
        this.webView.setVisibility(View.VISIBLE);
        this.webView.loadUrl(adData.getAdConversionInfo().h5Url);

        // The countdown task gets its own thread only if the video has not already completed.
        if (!videoEnded) {
            new Thread(new BCCountdownTask(this)).start();
        }

        this.videoView.pause();
        this.videoView.setVisibility(View.GONE);

        this.closeButton.setVisibility(View.VISIBLE);
        // Every touch event (down, move, up) marks touched; onClick fires once per gesture, on
        // down. Returning false lets the WebView still handle the touch.
        this.webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                BCAdActivity.setTouched(BCAdActivity.this, true);
                if (displayCallback != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    displayCallback.onClick(getAdInfo());
                }
                return false;
            }
        });
    }

    /**
     * An empty override that does not call super, so the back key does not finish the activity.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Reports complete, then reward only if the web view was touched, then close. After the early
     * finish in onCreate nothing is reported here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (displayCallback != null && container != null) {
            displayCallback.onVideoComplete(getAdInfo());
            if (this.touched) {
                displayCallback.onReward(getAdInfo(),new AdEvent());
            }
            displayCallback.onAdClosed(getAdInfo());
        }
        // webView is still null after an early finish in onCreate, since it is assigned only after
        // setContentView.
        if (webView != null) {
            webView.destroy();
        }
        if (displayCallback == launchCallback) {
            displayCallback = null;
        }
    }

    /**
     * Created on first call and reused; placement fields are copied from adData only if it was set
     * at that moment, and they are never refreshed.
     */
    public final AdInfo getAdInfo() {
        if (adInfo == null) {
            adInfo = new AdInfo(ArrowSource.BC);
            if (adData != null) {
                adInfo.setPlacementId(adData.getPlacementId());
                adInfo.setAppAdSourceId(String.valueOf(adData.getAppAdSourceId()));
            }
        }
        return adInfo;
    }
}
