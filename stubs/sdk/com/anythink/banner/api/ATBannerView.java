// Stand-in for TopOn's (AnyThink SDK) ATBannerView: a FrameLayout that loads its placement through the
// custom network adapter the placement's settings name (PlacementSetting), holds the adapter's banner
// view and passes its events on. It does not refresh on its own.
package com.anythink.banner.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.banner.unitgroup.api.CustomBannerAdapter;
import com.anythink.banner.unitgroup.api.CustomBannerEventListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.strategy.PlacementSetting;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerListener listener;
    private CustomBannerAdapter adapter;
    private ATAdInfo info;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setUnitId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike TopOn's ATBannerView, which has a destroy method, this stub has none, so the adapter
     * from the previous load is destroyed only here, when the next load starts.
     */
    public void loadAd() {
        if (adapter != null) {
            adapter.destory();
        }
        PlacementSetting.load(getContext(), placementId, CustomBannerAdapter.class, null, a -> {
            a.mATBannerView = this;
            a.mImpressionEventListener = new CustomBannerEventListener() {
                @Override
                public void onBannerAdShow() {
                    PlacementSetting.runOnMain(() -> listener.onBannerShow(info));
                }

                @Override
                public void onBannerAdClicked() {
                    PlacementSetting.runOnMain(() -> listener.onBannerClicked(info));
                }

                @Override
                public void onBannerAdClose() {
                    PlacementSetting.runOnMain(() -> listener.onBannerClose(info));
                }
            };
        }, new PlacementSetting.Result<CustomBannerAdapter>() {
            @Override
            public void onLoaded(CustomBannerAdapter loaded, ATAdInfo adInfo, CustomNativeAd[] ads) {
                adapter = loaded;
                info = adInfo;
                View banner = loaded.getBannerView();
                if (banner != null && banner.getParent() == null) {
                    addView(banner, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                }
                listener.onBannerLoaded();
            }

            @Override
            public void onFailed(AdError error) {
                listener.onBannerFailed(error);
            }
        });
    }
}
