// Stand-in for TopOn's (AnyThink SDK) ATSplashAd: created with the activity and container, it loads the
// placement through the custom network adapter its settings name (PlacementSetting), which draws the
// splash into the container, and passes the adapter's events on.
package com.anythink.splashad.api;

import android.app.Activity;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.strategy.PlacementSetting;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;
import com.anythink.splashad.unitgroup.api.CustomSplashEventListener;

public class ATSplashAd {
    private CustomSplashAdapter adapter;
    private ATAdInfo info;
    private ATSplashAdListener listener;

    public ATSplashAd(Activity activity, ViewGroup container, String placementId, ATSplashAdListener listener) {
        this.listener = listener;
        PlacementSetting.load(activity, placementId, CustomSplashAdapter.class, null, a -> {
            adapter = a;
            a.mContainer = container;
            a.mImpressionListener = new CustomSplashEventListener() {
                @Override
                public void onSplashAdShow() {
                    PlacementSetting.runOnMain(() -> {
                        if (ATSplashAd.this.listener != null) {
                            ATSplashAd.this.listener.onAdShow(info);
                        }
                    });
                }

                @Override
                public void onSplashAdDismiss() {
                    PlacementSetting.runOnMain(() -> {
                        if (ATSplashAd.this.listener != null) {
                            ATSplashAd.this.listener.onAdDismiss(info);
                        }
                    });
                }

                @Override
                public void onSplashAdClicked() {
                    PlacementSetting.runOnMain(() -> {
                        if (ATSplashAd.this.listener != null) {
                            ATSplashAd.this.listener.onAdClick(info);
                        }
                    });
                }
            };
        }, new PlacementSetting.Result<CustomSplashAdapter>() {
            @Override
            public void onLoaded(CustomSplashAdapter loaded, ATAdInfo adInfo, CustomNativeAd[] ads) {
                info = adInfo;
                if (ATSplashAd.this.listener != null) {
                    ATSplashAd.this.listener.onAdLoaded();
                }
            }

            @Override
            public void onFailed(AdError error) {
                if (ATSplashAd.this.listener != null) {
                    ATSplashAd.this.listener.onNoAdError(error);
                }
            }
        });
    }

    /** Stops the splash: the adapter is destroyed and no further event is passed on. */
    public void onDestory() {
        listener = null;
        if (adapter != null) {
            adapter.destory();
        }
    }
}
