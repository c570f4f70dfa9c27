package sdk.arrow.base.stats.device.oaid;

import android.content.Context;

import common.util.LocalStore;

/**
 * Stands in for the Arrow base SDK's OAID helper, which asks the handset makers' MSA service for
 * the device's advertising id (OAID) and keeps it in LocalStore as "arrow_key_oaid", where
 * AppInstall.getOaid reads it. No MSA service exists on this host, so no OAID is found and that key
 * stays empty; requestOaid answers with what that key holds ("" here).
 */
public class OaidHelper {

    public OaidHelper(Context context) {
    }

    public static void init(Context context) {
    }

    public void requestOaid(OaidCallback callback) {
        callback.OnIdsAvalid(LocalStore.getInstance().getString("arrow_key_oaid", ""));
    }
}
