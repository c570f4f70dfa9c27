// Stand-in for TopOn's (AnyThink SDK) ATAdInfo: which ad source of the placement filled an ad, its
// network and that network's own placement id.
package com.anythink.core.api;

public class ATAdInfo {
    private final String adsourceId;
    private final int networkFirmId;
    private final String networkPlacementId;

    public ATAdInfo(String adsourceId, int networkFirmId, String networkPlacementId) {
        this.adsourceId = adsourceId;
        this.networkFirmId = networkFirmId;
        this.networkPlacementId = networkPlacementId;
    }

    public String getAdsourceId() {
        return adsourceId;
    }

    public int getNetworkFirmId() {
        return networkFirmId;
    }

    public String getNetworkPlacementId() {
        return networkPlacementId;
    }
}
