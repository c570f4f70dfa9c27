// Stand-in for TopOn's (AnyThink SDK) ATRewardVideoAd: loads the placement through the custom network
// adapter its settings name (PlacementSetting) and shows it, passing the adapter's events on.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.strategy.PlacementSetting;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardedVideoEventListener;

public class ATRewardVideoAd {
    private final Context context;
    private final String placementId;
    private ATRewardVideoListener listener;
    private CustomRewardVideoAdapter adapter;
    private ATAdInfo info;

    public ATRewardVideoAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        // The stub always passes null local extras, so no per-request settings reach the adapter,
        // unlike TopOn's ATRewardVideoAd, which accepts them through setLocalExtra.
        PlacementSetting.load(context, placementId, CustomRewardVideoAdapter.class, null, a -> { },
                new PlacementSetting.Result<CustomRewardVideoAdapter>() {
                    @Override
                    public void onLoaded(CustomRewardVideoAdapter loaded, ATAdInfo adInfo, CustomNativeAd[] ads) {
                        adapter = loaded;
                        info = adInfo;
                        listener.onRewardedVideoAdLoaded();
                    }

                    @Override
                    public void onFailed(AdError error) {
                        listener.onRewardedVideoAdFailed(error);
                    }
                });
    }

    public boolean isAdReady() {
        return adapter != null && adapter.isAdReady();
    }

    public void show(Activity activity) {
        if (!isAdReady()) {
            listener.onRewardedVideoAdPlayFailed(new AdError("4003", "no ad ready", "", ""), info);
            return;
        }
        adapter.internalShow(activity, new CustomRewardedVideoEventListener() {
            @Override
            public void onRewardedVideoAdPlayStart() {
                PlacementSetting.runOnMain(() -> listener.onRewardedVideoAdPlayStart(info));
            }

            @Override
            public void onRewardedVideoAdPlayEnd() {
                PlacementSetting.runOnMain(() -> listener.onRewardedVideoAdPlayEnd(info));
            }

            @Override
            public void onRewardedVideoAdPlayClicked() {
                PlacementSetting.runOnMain(() -> listener.onRewardedVideoAdPlayClicked(info));
            }

            @Override
            public void onRewardedVideoAdClosed() {
                PlacementSetting.runOnMain(() -> listener.onRewardedVideoAdClosed(info));
            }

            @Override
            public void onReward() {
                PlacementSetting.runOnMain(() -> listener.onReward(info));
            }
        });
    }
}
