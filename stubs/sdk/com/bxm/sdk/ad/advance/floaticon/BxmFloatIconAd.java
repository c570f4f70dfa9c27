package com.bxm.sdk.ad.advance.floaticon;

import android.view.View;

import com.bxm.sdk.ad.download.BxmDownloadListener;

/**
 * Stand-in for the BXM ad SDK's float icon ad interface (com.bxm.sdk.ad.advance.floaticon).
 */
public interface BxmFloatIconAd {

    void render();

    View getFloatIconView();

    int getAdInteractionType();

    void setFloatIconAdInteractionListener(FloatIconAdInteractionListener listener);

    void setDownloadListener(BxmDownloadListener listener);

    interface FloatIconAdInteractionListener {
        void onRenderSuccess(View view);

        void onRenderFail();

        void onAdShow();

        void onAdClicked();

        void onActivityClosed();
    }
}
