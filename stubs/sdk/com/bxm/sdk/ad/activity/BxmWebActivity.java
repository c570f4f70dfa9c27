package com.bxm.sdk.ad.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import ad.bridge.ActivityCloseHolder;

/**
 * Stand-in for the BXM ad SDK's landing page screen (com.bxm.sdk.ad.activity.BxmWebActivity):
 * shows the page of the "url" extra in a WebView and, when it closes, tells the ad that opened it
 * through ActivityCloseHolder.
 */
public class BxmWebActivity extends Activity {

    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        ActivityCloseHolder.getInstance().dispatchClose();
        super.onDestroy();
    }
}
