package com.bianxianmao.sdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Stand-in for the Bianxianmao SDK's feed item interface (com.bianxianmao.sdk.BDAdvanceFeedItem).
 */
public interface BDAdvanceFeedItem {

    View getAdView();

    String getDescription();

    String getIcon();

    List<String> getImageList();

    int getImageMode();

    String getTitle();

    String getSdkTag();

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, BDAdvanceFeedListener.AdInteractionListener listener);

    void resume();

    void destroy();
}
