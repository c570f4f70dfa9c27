package com.bxm.sdk.ad.advance.banner;

import android.view.View;

import com.bxm.sdk.ad.download.BxmDownloadListener;

/**
 * Stand-in for the BXM ad SDK's banner ad interface (com.bxm.sdk.ad.advance.banner).
 */
public interface BxmBannerAd {

    int getAdInteractionType();

    View getBannerAdView();

    void render();

    void setBannerInteractionListener(BannerAdInteractionListener listener);

    void setDownloadListener(BxmDownloadListener listener);

    interface BannerAdInteractionListener {
        void onAdClicked();

        void onAdClose();

        void onAdShow();

        void onRenderFail();

        void onRenderSuccess(View view);
    }
}
