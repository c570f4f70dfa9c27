/*
 * loadBannerAd takes unit_id from the server map, then checks that it is not empty, that the
 * context is an Activity and that the tuia SDK starts, and only then calls the subclass's
 * startLoadAd. Each failed check reports code 4001 to the load listener, when there is one, and
 * stops. The listeners are fetched from the adapter on every use.
 */
package com.lanvadex.custom.network.tuia.banner;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.anythink.banner.api.ATBannerView;
import com.anythink.banner.unitgroup.api.CustomBannerEventListener;
import com.anythink.core.api.ATCustomLoadListener;
import com.lanvadex.custom.network.tuia.TuiaATBannerAdapter;
import com.lanvadex.custom.network.tuia.TuiaInitManager;

import java.util.Map;

/**
 * Shared load path for the tuia formats shown in the banner slot, as BxmBannerProxy is for bxm.
 * Subclasses only build the view and the SDK ad in startLoadAd.
 */
public abstract class TuiaBannerProxy {
    public TuiaATBannerAdapter adapter;

    /**
     * Kept between loads: a map without unit_id reuses the id the last load set.
     */
    public String placement_id = "";

    public TuiaBannerProxy(TuiaATBannerAdapter tuiaBannerAdapter) {
        adapter = tuiaBannerAdapter;
    }

    public CustomBannerEventListener getImpressionEventListener() {
        return adapter.getImpressionEventListener();
    }

    public ATCustomLoadListener getLoadListener() {
        return adapter.getLoadListener();
    }

    public String getPlacementId() {
        return placement_id;
    }

    /**
     * The tuia SDK takes no app id here, so only unit_id is required.
     */
    public void loadBannerAd(ATBannerView parent, Context context, Map<String, Object> map) {
        if (map.containsKey("unit_id")) {
            placement_id = map.get("unit_id").toString();
        }
        if (TextUtils.isEmpty(placement_id)) {
            if (getLoadListener() != null) {
                getLoadListener().onAdLoadError("4001", "tuia unitId is empty.");
            }
            return;
        }
        if (!(context instanceof Activity)) {
            if (getLoadListener() != null) {
                getLoadListener().onAdLoadError("4001", "Context must be activity.");
            }
            return;
        }
        // The SDK is started with the placement id on each load; false from initSDK ends the load
        // with an error.
        if (TuiaInitManager.getInstance().initSDK(context, placement_id)) {
            startLoadAd((Activity) context, parent, placement_id);
        } else if (getLoadListener() != null) {
            getLoadListener().onAdLoadError("4001", "tuia initSDK failed.");
        }
    }

    abstract public void clean();

    abstract public View getBannerView();

    abstract public void startLoadAd(Activity context, ATBannerView parent, String placement_id);
}
