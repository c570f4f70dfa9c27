/*
 * Callbacks for attribution and conversion results, passed to one adapter through
 * StatsManager.setAFStatusHelper.
 */
package stats.api;

import java.util.Map;

public interface AttributionListener extends StatusHelper {
    void onAppOpenAttribution(Map<String, String> attributionData);
    void onAttributionFailure(String error);
    void onConversionDataFail(String error);
    void onConversionDataSuccess(Map<String, Object> conversionData);
}
