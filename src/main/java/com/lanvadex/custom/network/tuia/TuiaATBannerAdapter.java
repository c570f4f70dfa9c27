/*
 * Serves Tuia banners to AnyThink by picking a banner proxy from the server "type" value and
 * delegating to it. Loading, the banner view, the placement id and cleanup all go to the proxy.
 * Getters expose the base class listeners so that the proxy, which is built with this adapter, can
 * report events. When the type is unsupported, no proxy exists, and load reports error 4001.
 */
package com.lanvadex.custom.network.tuia;

import android.content.Context;
import android.view.View;

import com.lanvadex.custom.network.AdInfoHolder;
import com.lanvadex.custom.network.tuia.banner.TuiaBannerProxy;
import com.lanvadex.custom.network.tuia.banner.TuiaFloat;

import com.anythink.banner.unitgroup.api.CustomBannerAdapter;
import com.anythink.banner.unitgroup.api.CustomBannerEventListener;
import com.anythink.core.api.ATCustomLoadListener;

import java.util.Map;

public class TuiaATBannerAdapter extends CustomBannerAdapter {
    public TuiaBannerProxy mBannerProxy;

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        AdInfoHolder.parseAndAdd(serverExtra);
        // Any earlier proxy is replaced on each load, and becomes null when the type is
        // unsupported.
        mBannerProxy = crateBannerProxy(serverExtra.get("type"));
        if (null != mBannerProxy) {
            mBannerProxy.loadBannerAd(mATBannerView, context, serverExtra);
        } else {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("4001", "tuia not support banner type.");
            }
        }
    }

    private TuiaBannerProxy crateBannerProxy(Object typeObj) {
        // Defaults to 1 when "type" is absent or not an integer. For example, "abc" leaves 1 and
        // yields TuiaFloat, while "2" yields null and the 4001 error.
        int type = 1;
        if (null != typeObj) {
            try {
                type = Integer.parseInt(typeObj.toString());
            } catch (Exception e) {
            }
        }

        // only the float banner (type 1) is supported
        switch (type) {
            case 1:
                return new TuiaFloat(this);
            default:
                return null;
        }
    }

    @Override
    public void destory() {
        // Cleanup is left to the proxy. With no proxy there is nothing to clean.
        if (null != mBannerProxy) {
            mBannerProxy.clean();
        }
    }

    @Override
    public View getBannerView() {
        return null != mBannerProxy ? mBannerProxy.getBannerView() : null;
    }

    /**
     * Public so that code holding this adapter, such as the proxy created with this, can reach the
     * base class impression listener.
     */
    public CustomBannerEventListener getImpressionEventListener() {
        return mImpressionEventListener;
    }

    public ATCustomLoadListener getLoadListener() {
        return this.mLoadListener;
    }

    @Override
    public String getNetworkName() {
        return TuiaInitManager.getInstance().getNetworkName();
    }

    @Override
    public String getNetworkPlacementId() {
        // Returns "" before any load or after an unsupported type, since no proxy holds a
        // placement id then.
        return null != mBannerProxy ? mBannerProxy.getPlacementId() : "";
    }

    @Override
    public String getNetworkSDKVersion() {
        return TuiaInitManager.getInstance().getVersionName();
    }
}
