// Stand-in for TopOn's (AnyThink SDK) ATNative: requests native ads for the placement through the
// custom network adapter its settings name (PlacementSetting); the host takes them one at a time.
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.strategy.PlacementSetting;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAdapter;

import java.util.ArrayDeque;
import java.util.Map;

public class ATNative {
    private final Context context;
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private final ArrayDeque<NativeAd> loaded = new ArrayDeque<>();
    private Map<String, Object> localExtra;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void makeAdRequest() {
        PlacementSetting.load(context, placementId, CustomNativeAdapter.class, localExtra, a -> { },
                new PlacementSetting.Result<CustomNativeAdapter>() {
                    @Override
                    public void onLoaded(CustomNativeAdapter adapter, ATAdInfo info, CustomNativeAd[] ads) {
                        for (CustomNativeAd ad : ads) {
                            loaded.add(new NativeAd(ad, info));
                        }
                        listener.onNativeAdLoaded();
                    }

                    @Override
                    public void onFailed(AdError error) {
                        listener.onNativeAdLoadFail(error);
                    }
                });
    }

    /** The next loaded ad, or null when none is left. */
    public NativeAd getNativeAd() {
        return loaded.poll();
    }
}
