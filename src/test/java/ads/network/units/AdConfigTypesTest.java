/*
 * Parses an ad config JSON with Gson into AdNetwork objects and wraps them in AdNetworkList. It
 * checks that units are found by type code and by type plus name. It also checks that each unit
 * carries the source of the network it belongs to.
 */
package ads.network.units;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.zalnezo.ads.rest.AdNetwork;
import com.zalnezo.ads.rest.AdUnit;
import com.zalnezo.base.ads.AdType;
import com.zalnezo.base.ads.AdsSource;

import org.junit.Test;

import java.util.List;

public class AdConfigTypesTest {

    @Test
    public void configUnitsAreFoundByTypeCodeAndTheirNetworkSource() {
        // Two networks: the first has one child entry and two units named ad_common, of types 4
        // and 3; the second has one unit of type 5. No unit names its own source, so the source
        // checks below test that units inherit it.
        String json = "[{\"source\":\"arrow\",\"app_id\":\"a1\",\"app_key\":\"k1\","
                + "\"mChilds\":[{\"app_id\":\"c1\",\"app_key\":\"ck\",\"source_name\":\"gdt\",\"app_secret\":\"s\"}],"
                + "\"units\":[{\"name\":\"ad_common\",\"unit_id\":\"u4\",\"type\":4,\"is_video\":1},"
                + "{\"name\":\"ad_common\",\"unit_id\":\"u3\",\"type\":3,\"is_video\":0}]},"
                + "{\"source\":\"topon\",\"units\":[{\"name\":\"ad_native\",\"unit_id\":\"t5\",\"type\":5}]}]";
        AdNetworkList config = new AdNetworkList(new Gson().fromJson(json, AdNetwork[].class));

        // Of the two ad_common units only u4 has the rewarded type, so exactly one comes back.
        List<AdUnit> rewarded = config.getUnitsByTypeAndName(AdType.REWARDVIDEO.getType(), "ad_common");
        assertEquals(1, rewarded.size());
        assertEquals("u4", rewarded.get(0).unit_id);
        assertEquals(AdsSource.SOURCE_ARROW, AdsSource.from(rewarded.get(0).source));
        assertEquals("gdt", config.networks.get(0).mChilds.get(0).source_name);

        AdUnit nativeUnit = config.getUnitsByType(AdType.NATIVE.getType()).get(0);
        assertEquals(AdsSource.SOURCE_TOPON, AdsSource.from(nativeUnit.source));
    }
}
