/*
 * Full-screen ad landing page that loads a URL in a WebView and reports touches and closing back
 * to an AdListener. open stores the listener in a static map under its key and passes only the key
 * and URL through the Intent. onCreate removes the listener from the map, so each registration is
 * picked up by one activity instance. A touch listener on the WebView records press and release
 * points, marks gestures that wander, and reports a still press-and-release as a click through
 * onTouch2. Web URLs stay in the WebView, simple scheme links go to other apps, downloads go to an
 * external browser, and onDestroy tears down the WebView before calling onClose.
 */
package com.zalnezo.ad.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public class ArrowADH5Activity extends Activity {
    public WebView webView;
    /**
     * Handoff from listener key to listener, needed because the listener object itself cannot
     * travel inside an Intent.
     */
    public static Map<String, AdListener> listeners = new ConcurrentHashMap<>();
    public AdListener listener;
    public View backButton;
    public TextView titleView;
    public ProgressBar progressBar;

    /**
     * View-relative press and release points set by the WebView touch listener. The same objects
     * are reused for every gesture and handed to the listener by reference.
     */
    public PointF pressPoint = new PointF();
    public PointF releasePoint = new PointF();
    /**
     * Set in dispatchTouchEvent for every down and up anywhere in the activity, in window
     * coordinates, before the WebView's own listener sees the event.
     */
    public PointF downPoint = new PointF();
    public PointF upPoint = new PointF();
    /**
     * True once the current gesture passes the movement threshold; reset on every up or cancel.
     */
    public boolean moved = false;

    public static void open(Context context, String url, AdListener listener) {
        Intent intent = new Intent(context, ArrowADH5Activity.class);
        if (listener != null) {
            // The key is the listener's creation time in milliseconds, so two listeners created in
            // the same millisecond share a key and the later put replaces the earlier entry.
            listeners.put(AdListener.getKey(listener), listener);
            intent.putExtra("ads_listener", AdListener.getKey(listener));
        }
        intent.putExtra("ads_url", url);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, or
        // Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void enableMixedContent(WebView webView) {
        // On API 21 and later this lets an HTTPS page load HTTP sub-resources.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        try {
            Method method = WebSettings.class.getMethod("setMixedContentMode", int.class);
            method.invoke(webView.getSettings(), 0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downPoint.set(event.getX(), event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            upPoint.set(event.getX(), event.getY());
        }
        return super.dispatchTouchEvent(event);
    }

    public static abstract class AdListener {
        /**
         * Creation time in milliseconds, used by open and onCreate as the map key.
         */
        public String key = String.valueOf(System.currentTimeMillis());

        public static String getKey(AdListener listener) {
            return listener.key;
        }

        /**
         * Called for a click, meaning a press and release on the WebView whose movement stayed
         * within the threshold. All callbacks default to no-ops, so subclasses override only what
         * they need.
         */
        public void onTouch2(TouchInfo touchInfo) {

        }

        public void onClose() {

        }

        public void onTouchDown(PointF point) {

        }

        public void onTouchUp(PointF point) {

        }
    }

    /**
     * Describes one click: the WebView plus the activity's shared press and release PointF
     * objects. Those points are overwritten by the next gesture, so a listener that keeps them
     * should copy the values.
     */
    public static class TouchInfo {
        public View view;
        public PointF startPoint, endPoint;

        public TouchInfo(View view, PointF start, PointF end, PointF downPoint, PointF upPoint) {
            this.view = view;
            this.startPoint = start;
            this.endPoint = end;
        }

        public PointF getStartPoint() {
            return startPoint;
        }

        public PointF getEndPoint() {
            return endPoint;
        }

        public View getView() {
            return view;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void configureWebView(WebView webView) {
        // Enables JavaScript, DOM storage and databases, and turns caching off so every load goes
        // to the network. Pages loaded from file URLs may not read other files or origins.
        WebSettings webSettings = webView.getSettings();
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
        // WebView rejects third-party cookies by default from Lollipop on, so they are enabled
        // explicitly there.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        enableMixedContent(webView);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_arrow_ad_h5);

        String key = getIntent().getStringExtra("ads_listener");
        if (!TextUtils.isEmpty(key)) {
            // remove rather than get, so the static map drops its reference once this activity
            // holds the listener.
            listener = listeners.remove(key);
        }
        String url = getIntent().getStringExtra("ads_url");

        backButton = findViewById(R.id.btn_back);
        titleView = findViewById(R.id.tv_title);
        webView = findViewById(R.id.ads_h5_webView);
        progressBar = findViewById(R.id.progress_bar);
        configureWebView(webView);
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The listener receives the shared PointF, whose values the next press
                        // replaces.
                        pressPoint.set(event.getX(), event.getY());
                        if (listener != null) {
                            listener.onTouchDown(pressPoint);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // a gesture that travels more than 8px is not treated as a click
                        if (!moved) {
                            float moveX = Math.abs(event.getX() - pressPoint.x);
                            float moveY = Math.abs(event.getY() - pressPoint.y);
                            // Example: a press at (100, 100) followed by a move to (105, 110)
                            // gives moveX 5 and moveY 10. Since 10 > 8, moved becomes true and
                            // stays true until the gesture ends.
                            moved = moveX > 8 ||
                                    moveY > 8;
                        }
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // CANCEL and UP both end the gesture and report the release point, but
                        // only UP can count as a click.
                        releasePoint.set(event.getX(), event.getY());
                        if (listener != null) {
                            listener.onTouchUp(releasePoint);
                        }
                        if (!moved && listener != null && event.getAction() == MotionEvent.ACTION_UP) {
                            listener.onTouch2(new TouchInfo(v, pressPoint, releasePoint, downPoint, upPoint));
                        }
                        moved = false;
                        break;
                }
                // Returning false lets the WebView still handle the touch itself, for scrolling
                // and link taps.
                return false;
            }
        });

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
                // Drops the bar back to zero when loading finishes, so it fills only while a page
                // loads.
                if (newProgress == 100) {
                    progressBar.setProgress(0);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleView.setText(title != null ? title : "");
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http, https and javascript: URLs load in this same WebView. Returning true tells
                // the WebView the navigation was handled here.
                if (isHttpUrl(url)) {
                    view.loadUrl(url);
                    return true;
                }

                // Other URLs leave the app only if they match checkScheme and some installed
                // activity resolves them. Otherwise false is returned and the WebView attempts the
                // load itself.
                if (checkScheme(url) && canHandleUrl(ArrowADH5Activity.this, url)) {
                    openDeepLink(url);
                    return true;
                }
                return false;
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
                // Downloads never happen in-app; the URL goes to whichever app handles ACTION_VIEW
                // for it.
                launchBrowser(url);
            }
        });

        webView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is torn down before onClose, so the listener is notified after the page is
        // gone.
        destroyWebView(webView);
        if (listener != null) {
            listener.onClose();
            listener = null;
        }
    }

    public final boolean checkScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return Pattern.matches("^[a-zA-Z0-9]+://[a-zA-Z0-9]+(/[A-Za-z0-9]+(\\?.*)?)?", url);
    }

    public boolean canHandleUrl(Context context, String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // resolveActivity returns null when no installed activity accepts this data URI, so
            // openDeepLink only runs when a target exists.
            ComponentName componentName = intent.resolveActivity(context.getPackageManager());
            return componentName != null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public final boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("http://") ||
                url.startsWith("https://") || url.startsWith("javascript:")) {
            return true;
        }
        return false;
    }

    public void openDeepLink(String url) {
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Failures such as a missing target activity are caught and printed rather than
            // crashing the page.
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void destroyWebView(WebView webView) {
        webView.stopLoading();
        webView.clearHistory();
        webView.clearCache(true);
        // Loading about:blank before destroy replaces the current page, so its content stops
        // running first.
        webView.loadUrl("about:blank");
        webView.destroy();
    }

    public final void launchBrowser(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            startActivity(intent);
        } catch (Exception e) {

        }
    }
}
