/*
 * Routes a mediation banner request to one of three display variants picked from the server's type
 * value, then hands view lookup, placement id and cleanup to whichever proxy was built.
 * loadCustomNetworkAd must run first: until then getBannerView returns null and
 * getNetworkPlacementId returns an empty string. Each proxy receives this adapter and can reach
 * the framework's load and impression listeners through the two public getters.
 */
package com.lanvadex.custom.network.bianxianmao;

import android.content.Context;
import android.view.View;

import com.lanvadex.custom.network.AdInfoHolder;
import com.lanvadex.custom.network.bianxianmao.banner.BxmBanner;
import com.lanvadex.custom.network.bianxianmao.banner.BxmBannerProxy;
import com.lanvadex.custom.network.bianxianmao.banner.BxmButton;
import com.lanvadex.custom.network.bianxianmao.banner.BxmFloat;

import com.anythink.banner.unitgroup.api.CustomBannerAdapter;
import com.anythink.banner.unitgroup.api.CustomBannerEventListener;
import com.anythink.core.api.ATCustomLoadListener;

import java.util.Map;

public class BxmBannerAdapter extends CustomBannerAdapter {

    /**
     * Null until the first load, then replaced by a new proxy on every load.
     */
    public BxmBannerProxy mBannerProxy;

    @Override
    public View getBannerView() {
        if(mBannerProxy!=null){
            return mBannerProxy.getBannerView();
        }

        return null;
    }

    public CustomBannerEventListener getCustomBannerListener() {
        return mImpressionEventListener;
    }

    public ATCustomLoadListener getLoadListener() {
        return mLoadListener;
    }

    @Override
    public String getNetworkName() {
        return BxmInitManager.getInstance().getNetworkName();
    }

    @Override
    public String getNetworkSDKVersion() {
        return BxmInitManager.getInstance().getVersionName();
    }

    @Override
    public String getNetworkPlacementId() {
        return mBannerProxy == null?"":mBannerProxy.getPlacementId();
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        AdInfoHolder.parseAndAdd(serverExtra);
        // serverExtra must be non-null here, because get is called on it directly. A missing or
        // non-numeric type falls back to the plain banner.
        mBannerProxy = crateBannerProxy(serverExtra.get("type"));
        // mATBannerView is inherited from the base adapter and is passed through unchanged,
        // together with the raw server map.
        mBannerProxy.loadBannerAd(mATBannerView,context,serverExtra);
    }

    /**
     * 初始化广告实例
     */
    private BxmBannerProxy crateBannerProxy(Object typeObj){
        int type = 0;
        try {
            if (null != typeObj) {
                // Any parse failure, such as "1.0" or "abc", is caught and leaves type at 0.
                type = Integer.parseInt(typeObj.toString());
            }
        }catch (Exception e){
            type = 0;
        }

        // Example: "1" yields BxmFloat and "2" yields BxmButton, while 0, 7 or an unparsable value
        // all reach the default BxmBanner.
        if (type == 1){
            return new BxmFloat(this);
        }else if (type == 2){
            return new BxmButton(this);
        }else{
            return new BxmBanner(this);
        }
    }

    @Override
    public void destory() {
        if(mBannerProxy!=null){
            mBannerProxy.clean();
        }
    }
}
