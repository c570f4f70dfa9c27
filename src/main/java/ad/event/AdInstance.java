/*
 * Mutable record of one ad: id, slot, type and source, a fallback source, a free-form extras map,
 * a placement and a consumed flag.
 */
package ad.event;

import com.zalnezo.base.ads.AdType;
import com.zalnezo.base.ads.AdsSource;

import java.util.HashMap;

public class AdInstance {
    public String adId;
    public AdsSource source;
    public AdsSource fallbackSource;
    public AdType adType;
    public HashMap<String, Object> extras = new HashMap<>();
    public boolean consumed = false;
    public String placement;
    public String slotId;

    public AdInstance(String adId, String slotId, AdType adType, AdsSource source) {
        this.adId = adId;
        this.adType = adType;
        this.source = source;
        this.slotId = slotId;
        // The fallback starts equal to the primary source until a caller reassigns it.
        this.fallbackSource = source;
    }

    /**
     * The first write wins, so an existing key keeps its old value.
     */
    public void putExtra(String key, Object value) {
        if (!this.extras.containsKey(key)) this.extras.put(key, value);
    }
}
