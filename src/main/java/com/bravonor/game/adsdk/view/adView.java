/*
 * A WebView subclass that shows ad pages without taking touch input or focus, and reports page
 * errors and the first successful completion to a ModelState callback. PageClient catches network
 * and SSL errors, sets hasError and forwards them through viewState.pageError. ChromeClient calls
 * viewState.pageFinished when progress reaches 100, unless an error was seen or completion was
 * already reported. The hasError and pageLoaded flags are shared by both clients and the static
 * accessors. viewState must be set through setViewState before a page loads, because every
 * callback dereferences it.
 */
package com.bravonor.game.adsdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bravonor.game.adsdk.Interface.ModelState;

public class adView extends WebView {

    /**
     * Set by either error callback or by a page title containing "error". While true, reaching
     * 100% progress does not report completion.
     */
    public boolean hasError = false;
    /**
     * Becomes true after the first reported completion. Later pages opened through
     * shouldOverrideUrlLoading in this same view then never trigger pageFinished again.
     */
    public boolean pageLoaded = false;
    public ModelState viewState;

    public void setViewState(ModelState viewState) {
        this.viewState = viewState;
    }

    public adView(Context context) {
        super(context);
        initSettings();
    }

    public adView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false without calling super means the WebView never handles touches, so the
        // user cannot scroll or click the page, and the event goes back to the parent.
        return false;
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Refusing focus keeps keyboard and focus navigation away from the ad page.
        return false;
    }

    private void initSettings() {
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        WebSettings webSettings = getSettings();
        // Mixed-content mode and per-WebView third-party cookies exist only from API 21. The
        // software layer is applied only on those versions as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setBlockNetworkImage(false);


        // Both clients are inner classes, so they read and write the flags and viewState of this
        // instance.
        setWebViewClient(new PageClient());
        setWebChromeClient(new ChromeClient());

    }


    public class PageClient extends WebViewClient {


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The flag is set before the callback runs, so a pageFinished triggered afterwards by
            // progress 100 is suppressed.
            hasError = true;
            viewState.pageError(description, String.valueOf(errorCode));
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default WebViewClient handling cancels the load on an SSL error, so the page
            // does not go on loading. The error is reported with an empty status code.
            super.onReceivedSslError(view, handler, error);
            hasError = true;
            viewState.pageError(error.toString(), "");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation is loaded again in this same view instead of an external browser.
            // Returning true marks the request as handled.
            loadUrl(url);
            return true;
        }

    }

    public class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress can reach 100 more than once. The guard makes sure pageFinished is reported
            // at most once, and only when there was no error.
            if (newProgress == 100) {
                if (!hasErrorOf(adView.this) && !isPageLoaded(adView.this)) {
                    viewState.pageFinished();
                    pageLoaded = true;
                    hasError = false;
                }
            }
        }


        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (!TextUtils.isEmpty(title)) {
                // The match ignores case: a title of "404 Error" lowers to "404 error" and sets
                // the flag. This only blocks completion if the title arrives before progress hits
                // 100.
                if (title.toLowerCase().contains("error")) {
                    hasError = true;
                }
            }
        }
    }

    public static boolean hasErrorOf(adView adView) {
        return adView.hasError;
    }

    public static boolean isPageLoaded(adView adView) {
        return adView.pageLoaded;
    }

    public static ModelState getViewState(adView adView) {
        return adView.viewState;
    }

    /**
     * The setters return the value they were given, so a call can be used inside an expression.
     */
    public static boolean setHasError(adView adView, boolean b) {
        adView.hasError = b;
        return b;
    }

    public static boolean setPageLoaded(adView adView, boolean b) {
        adView.pageLoaded = b;
        return b;
    }
}
