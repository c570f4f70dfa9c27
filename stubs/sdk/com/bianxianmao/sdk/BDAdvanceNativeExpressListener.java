package com.bianxianmao.sdk;

import android.view.View;

import java.util.List;

/**
 * Stand-in for the Bianxianmao SDK's native express listener
 * (com.bianxianmao.sdk.BDAdvanceNativeExpressListener).
 */
public interface BDAdvanceNativeExpressListener {

    void onLoadExpressList(List<BDAdvanceNativeExpressAdItem> items);

    void onAdFailed();

    void onAdRenderSuccess(View view, float width, float height);

    void onAdRenderFailed(View view);

    void onAdClicked();

    void onAdShow();

    void onAdClose(View view);
}
