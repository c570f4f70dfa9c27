package com.bxm.sdk.ad.advance.button;

import android.view.View;

import com.bxm.sdk.ad.download.BxmDownloadListener;

/**
 * Stand-in for the BXM ad SDK's button ad interface (com.bxm.sdk.ad.advance.button).
 */
public interface BxmButtonAd {

    int getAdInteractionType();

    View getButtonView();

    void render();

    void setButtonInteractionListener(ButtonAdInteractionListener listener);

    void setDownloadListener(BxmDownloadListener listener);

    interface ButtonAdInteractionListener {
        void onActivityClosed();

        void onAdShow();

        void onAdClicked();

        void onRenderSuccess(View view);

        void onRenderFail();
    }
}
