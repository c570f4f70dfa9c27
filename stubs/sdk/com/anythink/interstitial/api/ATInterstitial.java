// Stand-in for TopOn's (AnyThink SDK) ATInterstitial: loads the placement through the custom network
// adapter its settings name (PlacementSetting) and shows it, passing the adapter's events on (the
// custom adapters here play no video, so the video events stay silent).
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.strategy.PlacementSetting;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialEventListener;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

public class ATInterstitial {
    private final Context context;
    private final String placementId;
    private ATInterstitialListener listener;
    private CustomInterstitialAdapter adapter;
    private ATAdInfo info;

    public ATInterstitial(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        PlacementSetting.load(context, placementId, CustomInterstitialAdapter.class, null, a -> { },
                new PlacementSetting.Result<CustomInterstitialAdapter>() {
                    @Override
                    public void onLoaded(CustomInterstitialAdapter loaded, ATAdInfo adInfo, CustomNativeAd[] ads) {
                        adapter = loaded;
                        info = adInfo;
                        listener.onInterstitialAdLoaded();
                    }

                    @Override
                    public void onFailed(AdError error) {
                        listener.onInterstitialAdLoadFail(error);
                    }
                });
    }

    public boolean isAdReady() {
        return adapter != null && adapter.isAdReady();
    }

    public void show(Activity activity) {
        if (!isAdReady()) {
            listener.onInterstitialAdVideoError(new AdError("4003", "no ad ready", "", ""));
            return;
        }
        adapter.internalShow(activity, new CustomInterstitialEventListener() {
            @Override
            public void onInterstitialAdShow() {
                PlacementSetting.runOnMain(() -> listener.onInterstitialAdShow(info));
            }

            @Override
            public void onInterstitialAdClicked() {
                PlacementSetting.runOnMain(() -> listener.onInterstitialAdClicked(info));
            }

            @Override
            public void onInterstitialAdClose() {
                PlacementSetting.runOnMain(() -> listener.onInterstitialAdClose(info));
            }
        });
    }
}
