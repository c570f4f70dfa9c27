package com.bxm.sdk.ad.advance.fullvideo;

import android.content.Context;

import com.bxm.sdk.ad.download.BxmDownloadListener;

/**
 * Stand-in for the BXM ad SDK's full-screen video ad interface (com.bxm.sdk.ad.advance.fullvideo).
 */
public interface BxmFullScreenVideoAd {

    int getAdInteractionType();

    void setDownloadListener(BxmDownloadListener listener);

    void setFullVideoAdInteractionListener(FullVideoAdInteractionListener listener);

    void showFullVideoAd(Context context);

    interface FullVideoAdInteractionListener {
        void onAdShow();

        void onAdClose();
    }
}
