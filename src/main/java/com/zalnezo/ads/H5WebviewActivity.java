/*
 * Shows a web page in an activity with no window title. launch passes the URL as the "ads_url"
 * intent extra. onCreate reads it back, configures the WebView, wires the back button, progress
 * bar and title view, and loads the page. Links clicked in the page open inside the same WebView.
 * When the activity is destroyed, releaseWebView stops, clears, detaches and destroys it.
 */
package com.zalnezo.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.lang.reflect.Method;

public class H5WebviewActivity extends Activity {

    public View backButton;
    public TextView titleView;
    public WebView webView;
    public ProgressBar progressBar;

    /**
     * Starts this activity from the caller with the URL under "ads_url", the same key onCreate
     * reads, so the two must stay in step.
     */
    public static void launch(Activity context, String url) {
        Intent intent = new Intent(context, H5WebviewActivity.class);
        intent.putExtra("ads_url", url);
        context.startActivity(intent);
    }

    /**
     * On Lollipop and later, sets mixed content to always allowed, then also sets mode 0 by
     * reflection. Any Throwable from the reflective lookup or call, such as a missing method, is
     * caught and printed, so page setup continues.
     */
    public static void allowMixedContent(WebView fromWebView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fromWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        try {
            Method method = WebSettings.class.getMethod("setMixedContentMode", int.class);
            method.invoke(fromWebView.getSettings(), 0);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Enables JavaScript, DOM storage and databases, and turns the cache off so pages load from
     * the network. Allows file and content access but not access from file URLs, and on Lollipop
     * and later accepts third-party cookies for this WebView.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public final void configureWebView(WebView fromWebView) {
        WebSettings webSettings = fromWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(fromWebView, true);
        }
        allowMixedContent(fromWebView);
    }

    /**
     * Stops and clears the WebView, loads a blank page, then removes it from its parent before
     * destroy, because a WebView should be detached from the view tree before it is destroyed.
     */
    public final void releaseWebView(WebView fromWebView) {
        fromWebView.stopLoading();
        fromWebView.clearHistory();
        fromWebView.clearCache(true);
        fromWebView.loadUrl("about:blank");
        if (fromWebView.getParent() instanceof ViewGroup) {
            ((ViewGroup) fromWebView.getParent()).removeView(fromWebView);
        }
        fromWebView.destroy();
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_arrow_ad_h5);

        String adUrl = getIntent().getStringExtra("ads_url");

        backButton = findViewById(R.id.btn_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        webView = (WebView) findViewById(R.id.ads_h5_webView);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        configureWebView(webView);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                // At 100 the bar is reset to 0, so a finished page shows an empty bar until the
                // next load reports progress.
                if (newProgress == 100) {
                    // 加载完毕之后，将Progress隐藏
                    progressBar.setProgress(0);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A null title is turned into an empty string before it reaches the title view.
                if (title == null) {
                    title = "";
                }
                titleView.setText(title);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView; returning true marks the navigation
                // as handled here.
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(adUrl);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // webView is assigned in onCreate, so this release depends on onCreate having run to that
        // point.
        releaseWebView(webView);
    }
}
