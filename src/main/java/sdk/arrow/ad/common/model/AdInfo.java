/*
 * Identifies the ad behind an event. The source is fixed at construction. placementId,
 * appAdSourceId and priority stay null until their setters are called, as the adapters'
 * buildAdInfo does for the first two.
 */
package sdk.arrow.ad.common.model;

import com.zalnezo.ad.common.ad.ArrowSource;

/**
 * Which source served an ad, for which placement. Every listener event carries one.
 */
public class AdInfo {
    public ArrowSource source;
    public String placementId;
    public String appAdSourceId;
    public String priority;

    public AdInfo(ArrowSource source) {
        this.source = source;
    }

    public ArrowSource getSource() {
        return source;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setAppAdSourceId(String appAdSourceId) {
        this.appAdSourceId = appAdSourceId;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }
}
