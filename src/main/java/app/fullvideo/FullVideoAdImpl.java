/*
 * Holds the data and listeners for a full-screen video ad and passes them to
 * BxmFullVideoAdActivity through the shared AdListenerHolder singleton, since the Intent carries
 * no extras. showFullVideoAd takes effect at most once per instance.
 */
package app.fullvideo;

import android.content.Context;
import android.content.Intent;

import com.bxm.sdk.ad.activity.BxmFullVideoAdActivity;
import com.bxm.sdk.ad.advance.fullvideo.BxmFullScreenVideoAd;
import com.bxm.sdk.ad.download.BxmDownloadListener;

import ad.feed.base.model.AdInfo;
import ad.bridge.AdListenerHolder;

public class FullVideoAdImpl implements BxmFullScreenVideoAd {

    public Context context;
    public AdInfo adData;
    public BxmDownloadListener downloadListener;
    public FullVideoAdInteractionListener fullVideoListener;
    public boolean shown;

    public FullVideoAdImpl(Context context, AdInfo data) {
        this.context = context;
        this.adData = data;
    }

    @Override
    public int getAdInteractionType() {
        return adData.getInteractionType();
    }

    @Override
    public void setDownloadListener(BxmDownloadListener listener) {
        downloadListener = listener;
    }

    @Override
    public void setFullVideoAdInteractionListener(FullVideoAdInteractionListener listener) {
        fullVideoListener = listener;
    }

    @Override
    public void showFullVideoAd(Context context) {
        if (shown) {
            return;
        }

        // 数据通过 AdListenerHolder 传递给 Activity
        Intent intent = new Intent(context, BxmFullVideoAdActivity.class);
        // The shared holder is cleared before it is filled, so values left from an earlier ad are
        // not carried into this one.
        AdListenerHolder.getInstance().clear();
        AdListenerHolder.getInstance().setAdData(adData);
        AdListenerHolder.getInstance().setDownloadListener(downloadListener);
        AdListenerHolder.getInstance().setFullVideoListener(fullVideoListener);
        context.startActivity(intent);
        // shown is set only after startActivity returns, so if startActivity throws, the ad can
        // still be shown again.
        shown = true;
    }
}
