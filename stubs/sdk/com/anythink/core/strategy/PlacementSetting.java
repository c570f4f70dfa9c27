// Stand-in for the placement settings the real TopOn SDK fetches from TopOn's server (set on its
// dashboard): which custom network ad source fills a placement: its ad source id, network firm id,
// adapter class and the parameters handed to the adapter as serverExtra (with the ad source id under
// "adsource_id"). A host sets them with put. load creates the adapter by class name and loads it, as
// TopOn does for each of its ad formats; outcomes reach the format's API on the main thread.
package com.anythink.core.strategy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATBaseAdAdapter;
import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.core.api.AdError;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public final class PlacementSetting {
    private static final Map<String, PlacementSetting> SETTINGS = new ConcurrentHashMap<>();

    public final String adsourceId;
    public final int networkFirmId;
    public final String adapterClass;
    public final Map<String, Object> params;

    public PlacementSetting(String adsourceId, int networkFirmId, String adapterClass, Map<String, Object> params) {
        this.adsourceId = adsourceId;
        this.networkFirmId = networkFirmId;
        this.adapterClass = adapterClass;
        this.params = params;
    }

    public static void put(String placementId, PlacementSetting setting) {
        SETTINGS.put(placementId, setting);
    }

    /** What a format hears of one load. */
    public interface Result<T> {
        void onLoaded(T adapter, ATAdInfo info, CustomNativeAd[] ads);

        void onFailed(AdError error);
    }

    /** setup hands the new adapter the format's own fields before it loads. */
    public static <T extends ATBaseAdAdapter> void load(Context context, String placementId, Class<T> format,
                                                        Map<String, Object> localExtra, Consumer<T> setup, Result<T> result) {
        PlacementSetting setting = placementId == null ? null : SETTINGS.get(placementId);
        if (setting == null) {
            post(() -> result.onFailed(new AdError("4001", "no ad source for placement " + placementId, "", "")));
            return;
        }
        T adapter;
        try {
            adapter = format.cast(Class.forName(setting.adapterClass).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException | ClassCastException e) {
            post(() -> result.onFailed(new AdError("4002", "cannot create adapter " + setting.adapterClass, "", e.toString())));
            return;
        }
        setup.accept(adapter);
        Map<String, Object> serverExtra = new HashMap<>(setting.params);
        serverExtra.put("adsource_id", setting.adsourceId);
        adapter.internalLoad(context, serverExtra, localExtra == null ? new HashMap<>() : localExtra, new ATCustomLoadListener() {
            @Override
            public void onAdCacheLoaded(CustomNativeAd... ads) {
                runOnMain(() -> result.onLoaded(adapter, setting.adInfo(adapter), ads));
            }

            @Override
            public void onAdLoadError(String code, String message) {
                runOnMain(() -> result.onFailed(new AdError("4001", "network load failed", code, message)));
            }
        });
    }

    public ATAdInfo adInfo(ATBaseAdAdapter adapter) {
        return new ATAdInfo(adsourceId, networkFirmId, adapter.getNetworkPlacementId());
    }

    /** TopOn calls its hosts back on the main thread, whichever thread the network used. */
    public static void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            post(task);
        }
    }

    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
