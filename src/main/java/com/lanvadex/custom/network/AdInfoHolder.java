package com.lanvadex.custom.network;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The network placement (unit_id) each TopOn ad source loaded with, by its ad source id, which
 * TopOn hands the adapters in serverExtra under "adsource_id". The stats ask for it by name
 * (app.analytics.AppUtils.getPlacementId) to report an ad's network_placement_id.
 */
public class AdInfoHolder {
    private static final Map<String, String> PLACEMENTS = new ConcurrentHashMap<>();

    /**
     * A null map, or one without both ids, adds nothing.
     */
    public static void parseAndAdd(Map<String, Object> serverExtra) {
        if (serverExtra == null) {
            return;
        }
        Object adsourceId = serverExtra.get("adsource_id");
        Object unitId = serverExtra.get("unit_id");
        if (adsourceId != null && unitId != null) {
            PLACEMENTS.put(adsourceId.toString(), unitId.toString());
        }
    }

    /**
     * An ad source that never loaded gives "".
     */
    public static String getPlacementId(String adsourceId) {
        String placementId = adsourceId == null ? null : PLACEMENTS.get(adsourceId);
        return placementId == null ? "" : placementId;
    }
}
