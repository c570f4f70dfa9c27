package com.bxm.sdk.ad.advance.feed;

import android.view.View;
import android.view.ViewGroup;

import com.bxm.sdk.ad.download.BxmDownloadListener;

import java.util.List;

/**
 * Stand-in for the BXM ad SDK's feed ad interface (com.bxm.sdk.ad.advance.feed): the host lays
 * out the ad's content itself and registers its views for show and click.
 */
public interface BxmFeedAd {

    String getTitle();

    String getDescription();

    String getIcon();

    List<String> getImageList();

    int getImageMode();

    int getInteractionType();

    String getButtonText();

    View getAdView();

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener);

    void setDownloadListener(BxmDownloadListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, BxmFeedAd ad);

        void onAdShow(BxmFeedAd ad);
    }
}
