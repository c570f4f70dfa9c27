/*
 * Creates one ad adapter per ad source on first use and caches it in a shared static map keyed by
 * the source's string form. A lookup miss gets the adapter by reflection, calling the static
 * getInstance of a class looked up by name. Only non-null results are cached, so a failed lookup
 * is tried again on the next call.
 */
package app.ad.manager;

import com.zalnezo.base.ads.AdsSource;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class AdManagerRegistry {

    public static Map<String,BaseAdAdapter> adManagers = new HashMap<>();

    public static BaseAdAdapter loadArrowManager(){
        try {
            Class amg = Class.forName("com.zalnezo.ads.arrow.ArrowADManager");
            Method m = amg.getMethod("getInstance");
            // The target is null because getInstance is static. A missing class, a missing method
            // or a result of the wrong type all end in the catch, which prints the error and
            // returns null.
            return (BaseAdAdapter) m.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static BaseAdAdapter loadTopOnManager(){
        try {
            Class amg = Class.forName("com.zalnezo.ads.topon.TopOnAdManager");
            Method m = amg.getMethod("getInstance");
            return (BaseAdAdapter) m.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static BaseAdAdapter getManager(AdsSource source){
        String sourceName = source.toString();
        BaseAdAdapter manager = adManagers.get(sourceName);
        if(manager == null){
            // A source other than these two leaves manager null, and null is returned without
            // being cached.
            switch (source){
                case SOURCE_ARROW:
                    manager = loadArrowManager();
                    break;
                case SOURCE_TOPON:
                    manager = loadTopOnManager();
                    break;
            }
            if(manager != null){
                adManagers.put(sourceName,manager);
            }
        }
        return manager;
    }

    public static BaseAdAdapter getManagerByName(String sourceName){
        return getManager(AdsSource.from(sourceName));
    }

}
