/*
 * Shared base for the bianxianmao formats placed in a banner slot. loadBannerAd reads app_id and
 * unit_id from the server map, checks them and the context, initializes the SDK through
 * BxmInitManager, and then hands off to the subclass's startLoadAd. Listeners are not stored here:
 * each getter asks the owning BxmBannerAdapter on every call, so subclasses reach whatever
 * listener the adapter holds at that moment.
 */
package com.lanvadex.custom.network.bianxianmao.banner;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.anythink.banner.api.ATBannerView;
import com.lanvadex.custom.network.bianxianmao.BxmBannerAdapter;
import com.lanvadex.custom.network.bianxianmao.BxmInitManager;

import com.anythink.banner.unitgroup.api.CustomBannerEventListener;
import com.anythink.core.api.ATCustomLoadListener;

import java.util.Map;

public abstract class BxmBannerProxy {
    public BxmBannerAdapter adapter;

    /**
     * Set only when the map contains unit_id. Otherwise it keeps its previous value, which starts
     * as the empty string.
     */
    public String placement_id = "";

    public CustomBannerEventListener getCustomBannerListener() {
        return adapter.getCustomBannerListener();
    }

    public ATCustomLoadListener getLoadListener() {
        return adapter.getLoadListener();
    }

    public String getPlacementId() {
        return placement_id;
    }

    public BxmBannerProxy(BxmBannerAdapter bxmBannerAdapter) {
        adapter = bxmBannerAdapter;
    }


    public void loadBannerAd(ATBannerView parent, Context context, Map<String, Object> map) {
        String app_id = "";
        // This local copy is what gets validated. The field is updated only when the key is
        // present.
        String placement_id = "";
        if (map.containsKey("app_id")) {
            app_id = map.get("app_id").toString();
        }
        if (map.containsKey("unit_id")) {
            placement_id = map.get("unit_id").toString();
            this.placement_id = placement_id;
        }

        // Example: a map with only app_id leaves placement_id empty, so error 4001 is reported and
        // nothing loads.
        if (TextUtils.isEmpty(app_id) || TextUtils.isEmpty(placement_id)) {
            if (getLoadListener() != null) {
                getLoadListener().onAdLoadError("4001", "bxm appid or unitId is empty.");
            }
            return;
        }
        // The SDK ad is built with an Activity, so any other context is rejected before init.
        if (!(context instanceof Activity)) {
            if (getLoadListener() != null) {
                getLoadListener().onAdLoadError("4001", "Context must be activity.");
            }
            return;
        }
        // Init receives the application context. startLoadAd runs only when initSDK returns true.
        if (BxmInitManager.getInstance().initSDK(context.getApplicationContext(), app_id)) {
            startLoadAd((Activity) context, parent, placement_id);
        } else {
            if (getLoadListener() != null) {
                getLoadListener().onAdLoadError("4001", "bxm initSDK failed.");
            }
        }
    }

    abstract public void clean();

    abstract public View getBannerView();

    abstract public void startLoadAd(Activity context, ATBannerView parent, String placement_id);
}
