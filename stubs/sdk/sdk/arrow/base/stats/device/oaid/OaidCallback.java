package sdk.arrow.base.stats.device.oaid;

import androidx.annotation.NonNull;

/**
 * Stands in for the Arrow base SDK's OAID answer: called with the id found ("" when none).
 */
public interface OaidCallback {
    void OnIdsAvalid(@NonNull String oaid);
}
