/*
 * Passes XgNativeAd's render outcome to the adapter. Success marks the adapter ready and reports
 * the ad as loaded; failure clears ready and reports a network error to the adapter's listener.
 */
package com.zalnezo.ad.adapter.xiguang;

import com.zalnezo.ad.common.base.ErrorCode;

import sdk.arrow.ad.common.model.AdError2;

public class XgLoadCallback implements NativeAdBase.LoadCallback {
    public final XgNativeAdapter.XgCallbackHolder holder;

    public XgLoadCallback(XgNativeAdapter.XgCallbackHolder xgCallbackHolder) {
        holder = xgCallbackHolder;
    }

    @Override
    public void onSuccess() {
        // ready is set before onAdLoaded, so a listener that calls show from that callback passes
        // show's ready check.
        holder.adapter.ready = true;
        holder.adapter.listener.onAdLoaded(holder.adapter.getAdInfo());
    }

    @Override
    public void onFailed(String str) {
        holder.adapter.ready = false;
        holder.adapter.listener.onError(holder.adapter.getAdInfo(),
                new AdError2(ErrorCode.NETWORK_ERROR, "xg load native regetADInfo() error:" + str));
    }
}
