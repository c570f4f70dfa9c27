/*
 * Loads bravonor template ads for TopOn native placements. loadCustomNetworkAd saves the context
 * and checks app_id, unit_id and the Activity context. Through BravoNorATInitManager's callback it
 * builds a DrawSlot for the unit and starts the load with this adapter as the listener. Results
 * come back in reqSuccess, which wraps each response with the saved context and hands all of them
 * to the load listener in one array, or in onError. curContext is the state that connects the load
 * call to the success callback.
 */
package com.lanvadex.custom.network.bravonor;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bravonor.game.adsdk.Interface.DrawModelListener;
import com.bravonor.game.adsdk.Tools.BravonorDrawModelAd;
import com.bravonor.game.adsdk.bean.DrawSlot;
import com.bravonor.game.adsdk.bean.ModelAdResponse;
import com.bravonor.game.adsdk.global.KJADSize;
import com.lanvadex.custom.network.AdInfoHolder;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Native adapter. It requests template ads and wraps each response as a BravoNorNativeAd.
 */
public class BravoNorATNativeAdapter extends CustomNativeAdapter implements DrawModelListener {
    public static final String TAG = BravoNorATNativeAdapter.class.getSimpleName();
    public String mPlacementId = "";
    public Context curContext;
    public BravonorDrawModelAd mBravonorNativeModelAd = null;

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtras) {
        AdInfoHolder.parseAndAdd(serverExtra);
        // Saved before any check, so reqSuccess can pass it to each BravoNorNativeAd it builds.
        curContext = context;
        Log.e(TAG, "loadNativeAd: 铠甲native");
        if (serverExtra == null) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "service params is empty.");
            }
            return;
        }

        String appId = "";
        if (serverExtra.containsKey("app_id")) {
            appId = serverExtra.get("app_id").toString();
        }
        if (serverExtra.containsKey("unit_id")) {
            // mPlacementId keeps its previous value when unit_id is absent.
            mPlacementId = serverExtra.get("unit_id").toString();
        }
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(mPlacementId)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "app_id, unit_id could not be null.");
            }
            return;
        }

        // The SDK ad is constructed with the Activity, so any other context ends the load with an
        // error.
        if (!(context instanceof Activity)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "context must be instance of Activity.");
            }
            return;
        }

        // The context passed the Activity check, so initSDK runs this callback inside this call
        // rather than later.
        BravoNorATInitManager.getInstance().initSDK(context, serverExtra, () -> {
                    // MATCH_PARENT width and WRAP_CONTENT height: the ad spans the full width and
                    // takes its height from its content.
                    KJADSize mSize = new KJADSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    DrawSlot drawSlot = new DrawSlot.Builder()
                            .setAdZoneId(mPlacementId)
                            .setKjadSize(mSize)
                            .build();
                    Activity activity = (Activity) context;
                    mBravonorNativeModelAd = new BravonorDrawModelAd(activity, drawSlot, this);
                    // This adapter is the listener, so the result arrives in reqSuccess or
                    // onError.
                    mBravonorNativeModelAd.loadDrawModelAd();
                }
        );
    }

    @Override
    public String getNetworkName() {
        return BravoNorATInitManager.getInstance().getNetworkName();
    }

    @Override
    public String getNetworkPlacementId() {
        return mPlacementId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return BravoNorATConst.getSDKVersion();
    }

    @Override
    public void destory() {

    }

    @Override
    public void onError(String s) {
        Log.e(TAG, "reqError: 铠甲native：" + s);
        // The SDK's message is passed through with an empty error code.
        if (mLoadListener != null) {
            mLoadListener.onAdLoadError("", s);
        }
    }

    @Override
    public void reqSuccess(List<ModelAdResponse> list) {
        // A null list and an empty list both end the load with the same "native ad list is empty."
        // error.
        if (list != null && list.size() > 0) {
            List<CustomNativeAd> bravonorATNativeList = new ArrayList<>();
            // One wrapper per response, in list order. For example, three responses become a
            // three-element array for the listener.
            for (ModelAdResponse ad : list) {
                bravonorATNativeList.add(new BravoNorNativeAd(curContext, ad));
            }
            Log.e(TAG, "reqSuccess: 铠甲native");
            if (mLoadListener != null) {
                if (bravonorATNativeList.size() != 0) {
                    // Passing an array of exact size yields the CustomNativeAd[] that
                    // onAdCacheLoaded takes.
                    mLoadListener.onAdCacheLoaded(bravonorATNativeList.toArray(new CustomNativeAd[bravonorATNativeList.size()]));
                } else {
                    mLoadListener.onAdLoadError("", "no ad loaded");
                }
            }

        } else {
            Log.e(TAG, "reqSuccess: 铠甲native：空 native 列表");
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "native ad list is empty.");
            }
        }

    }
}
