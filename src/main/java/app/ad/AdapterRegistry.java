/*
 * Maps ad source names to adapter class names and builds each adapter by reflection the first time
 * it is asked for. Each instance is cached per source name, so later lookups return the same
 * object. initAdapters walks the Config's source list and starts every adapter whose SDK is not
 * yet initialised. It passes the source's id, name and tag and the device channel to that adapter.
 * Both maps are concurrent and public and static, so every caller shares the same registry.
 */
package app.ad;

import android.content.Context;

import com.zalnezo.ad.common.Logger;
import com.zalnezo.ad.common.ad.ArrowSource;

import sdk.arrow.ad.common.ads.AdAdapter;
import sdk.arrow.ad.common.ads.AdConfig;
import app.device.DeviceTool;
import ad.source.AdSourceInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdapterRegistry {

    /**
     * Cache of built adapters keyed by ArrowSource name; only successful creations are stored
     * here.
     */
    public static Map<String, AdAdapter> adapterInstances = new ConcurrentHashMap<>();
    /**
     * Source name to fully qualified adapter class, filled once in the static block; a source
     * missing from this map has no adapter.
     */
    public static Map<String, String> adapterClassNames = new ConcurrentHashMap<>();

    static {
        adapterClassNames.put(ArrowSource.PANGOLIN.getName(), "com.zalnezo.ad.adapter.pangolin.PangolinADAdapter");
        adapterClassNames.put(ArrowSource.GDT.getName(), "com.zalnezo.ad.adapter.gdt.GdtAdAdapter");
        adapterClassNames.put(ArrowSource.TUIA.getName(), "com.zalnezo.ad.adapter.tuia.TuiaAdAdapter");
        adapterClassNames.put(ArrowSource.BC.getName(), "com.zalnezo.ad.adapter.bc.BCAdAdapter");
        adapterClassNames.put(ArrowSource.YIMA.getName(), "com.zalnezo.ad.adapter.yima.YMAdAdapter");
        adapterClassNames.put(ArrowSource.XIGUANG.getName(), "com.zalnezo.ad.adapter.xiguang.XiGuangAdAdapter");
        adapterClassNames.put(ArrowSource.MANGO.getName(), "com.zalnezo.ad.adapter.mango.MangoAdAdapter");
        adapterClassNames.put(ArrowSource.BAIDU.getName(), "com.zalnezo.ad.adapter.baidu.BaiduAdAdapter");
        adapterClassNames.put(ArrowSource.BRAVONOR.getName(), "com.zalnezo.ad.adapter.bravonor.BravoNorAdAdapter");
        adapterClassNames.put(ArrowSource.BIANXIANMAO.getName(), "com.zalnezo.ad.adapter.bianxianmao.BianxianmaoAdAdapter");
        adapterClassNames.put(ArrowSource.WUTONG.getName(), "com.zalnezo.ad.adapter.wutong.WutongAdAdapter");
        adapterClassNames.put(ArrowSource.KS.getName(), "com.zalnezo.ad.adapter.ks.KsAdAdapter");
    }

    /**
     * Returns the cached adapter when there is one; otherwise it loads the class, calls its
     * constructor that takes an ArrowSource and caches the result. It returns null when no class
     * is mapped or creation throws. A failed lookup is not cached, so the next call tries again.
     */
    public static AdAdapter getAdapter(ArrowSource source) {
        AdAdapter adapter = adapterInstances.get(source.getName());
        if (adapter != null) return adapter;
        try {
            String clz = adapterClassNames.get(source.getName());
            if (clz == null) {
                Logger.error(source.getName() + " cratePlatform err -> not find adapter");
                return null;
            }
            // Any reflection failure, such as a class missing from the build or a missing
            // constructor, lands in the catch block and leaves adapter null.
            adapter = (AdAdapter) Class.forName(clz).getConstructor(ArrowSource.class).newInstance(source);

        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(source.getName() + " cratePlatform err -> \n" + e.getMessage());
        }
        if (adapter != null) {
            adapterInstances.put(source.getName(), adapter);
        }
        return adapter;
    }

    /**
     * A null list is a no-op; entries whose adapter cannot be built or is already initialised are
     * skipped.
     */
    public static void initAdapters(List<AdSourceInfo> adapters) {
        if (adapters == null) return;
        Context context = AdSdk.getAppContext();
        for (AdSourceInfo adSourceInfo : adapters) {
            AdAdapter adapter = getAdapter(adSourceInfo.getSource());
            if (adapter != null && !adapter.isInitComplete()) {
                AdConfig.Builder builder = new AdConfig.Builder();
                // The source id is passed as the app id and the source name as the app key.
                builder.setAppId(adSourceInfo.getSourceId());
                builder.setAppKey(adSourceInfo.getSourceName());
                builder.setChannel(DeviceTool.getChannel(context));
                builder.setTag(adSourceInfo.getTag());
                adapter.initSDK(context, builder.build());
            }
        }
    }
}
