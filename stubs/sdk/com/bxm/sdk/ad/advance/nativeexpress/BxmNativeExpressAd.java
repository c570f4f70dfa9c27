package com.bxm.sdk.ad.advance.nativeexpress;

import android.view.View;

import com.bxm.sdk.ad.download.BxmDownloadListener;

/**
 * Stand-in for the BXM ad SDK's native express ad interface
 * (com.bxm.sdk.ad.advance.nativeexpress): a view the SDK lays out from a template.
 */
public interface BxmNativeExpressAd {

    int getAdInteractionType();

    View getExpressAdView();

    void render();

    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    void setDownloadListener(BxmDownloadListener listener);

    interface ExpressAdInteractionListener {
        void onAdShow();

        void onAdClose(View view);

        void onAdClicked();

        void onRenderSuccess(View view);

        void onRenderFail(View view);
    }
}
