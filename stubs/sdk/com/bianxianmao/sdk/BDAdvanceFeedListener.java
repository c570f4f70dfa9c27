package com.bianxianmao.sdk;

import android.view.View;

import com.bxm.sdk.ad.advance.feed.BxmFeedAd;

import java.util.List;

/**
 * Stand-in for the Bianxianmao SDK's feed listener (com.bianxianmao.sdk.BDAdvanceFeedListener)
 * and the show/click listener a host registers on a feed item.
 */
public interface BDAdvanceFeedListener {

    void onLoadFeed(List<BDAdvanceFeedItem> items);

    void onAdFailed();

    interface AdInteractionListener {
        void onAdClicked(View view, BxmFeedAd ad);

        void onAdShow(BxmFeedAd ad);
    }
}
