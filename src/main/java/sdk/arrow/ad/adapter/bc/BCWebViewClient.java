package sdk.arrow.ad.adapter.bc;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalnezo.ad.adapter.bc.BCAdActivity;
import com.zalnezo.ad.common.Logger;

/**
 * The landing page of BCAdActivity: http(s) links stay in its WebView, any other scheme (a deep
 * link, the market) goes to the app that handles it.
 */
public class BCWebViewClient extends WebViewClient {
    public final BCAdActivity activity;

    public BCWebViewClient(BCAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            Logger.error("bc landing page: no app for " + url);
        }
        return true;
    }
}
