package ads.network.units;

import android.content.Context;

import com.google.gson.Gson;
import com.zalnezo.ads.rest.AdNetwork;

import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * The app's ad configuration: a JSON array of ad networks with their units, kept in the asset the
 * app names with load(String) before the ad SDK starts (TheApplication names "ads_config").
 */
public class AdConfigLoader {

    public static String configName = "ads_config";

    public static void load(String name) {
        configName = name;
    }

    /**
     * Reads the named asset; with no such asset, or one that cannot be read, the list is empty.
     */
    public static AdNetworkList load(Context context) {
        try (InputStream in = context.getAssets().open(configName)) {
            AdNetwork[] networks = new Gson().fromJson(new InputStreamReader(in, "UTF-8"), AdNetwork[].class);
            return new AdNetworkList(networks == null ? new AdNetwork[0] : networks);
        } catch (Exception e) {
            e.printStackTrace();
            return new AdNetworkList(new AdNetwork[0]);
        }
    }
}
