package sdk.arrow.base.stats.device.oaid;

import android.app.Application;

/**
 * The device's OAID, the anonymous id that phone makers' identifier services hand out; AppInstall
 * reads it from LocalStore ("arrow_key_oaid") once it is known. No such service runs on this host
 * and no registry serves its SDK, so init finds no id and the OAID reads "".
 */
public class OaidHelper {

    public static void init(Application app) {
    }
}
