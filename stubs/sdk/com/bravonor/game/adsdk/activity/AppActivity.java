// Stand-in for the bravonor ad SDK's AppActivity (partner code not in the tree): the landing page of one of
// its own ads, a WebView on the extra bravonor_adUrl, titled by bravonor_adTitle.
package com.bravonor.game.adsdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AppActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        setTitle(getIntent().getStringExtra("bravonor_adTitle"));
        String url = getIntent().getStringExtra("bravonor_adUrl");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
