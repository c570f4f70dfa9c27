package com.bxm.sdk.ad.advance.interaction;

import com.bxm.sdk.ad.download.BxmDownloadListener;

/**
 * Stand-in for the BXM ad SDK's interaction (pop-up) ad interface
 * (com.bxm.sdk.ad.advance.interaction).
 */
public interface BxmInteractionAd {

    int getAdInteractionType();

    void render();

    void setAdInteractionListener(AdInteractionListener listener);

    void setDownloadListener(BxmDownloadListener listener);

    void showInteractionAd();

    interface AdInteractionListener {
        void onAdShow();

        void onAdDismiss();

        void onAdClicked();

        void onRenderSuccess();

        void onRenderFail();
    }
}
