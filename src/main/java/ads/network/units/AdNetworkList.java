/*
 * Holds a list of ad networks built from an array and answers lookups over all their ad units. The
 * constructor copies each network's source onto its units before storing the network. The lookup
 * methods walk networks in list order, and units in each network's own order. They skip networks
 * whose unit list is null and return a new ArrayList each time.
 */
package ads.network.units;

import com.zalnezo.ads.rest.AdNetwork;
import com.zalnezo.ads.rest.AdUnit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 应用广告列表
 */
public class AdNetworkList {
    /**
     * A CopyOnWriteArrayList lets lookups iterate a snapshot, so networks added during a lookup
     * never cause a ConcurrentModificationException.
     */
    public List<AdNetwork> networks = new CopyOnWriteArrayList<>();

    public AdNetworkList(AdNetwork[] networks) {
        // A null array throws a NullPointerException here; null elements pass through assignSource
        // unchanged and are stored.
        for (AdNetwork network : networks) {
            this.networks.add(assignSource(network));
        }
    }

    //将广告平台的来源写入其下每个广告单元
    public final AdNetwork assignSource(AdNetwork network) {
        if (network != null && network.units != null) {
            for (AdUnit unit : network.units) {
                // Overwrites whatever source the unit had, so each unit always reports the source
                // of the network it sits in.
                unit.source = network.source;
            }
        }
        return network;
    }

    //获取全部广告列表
    public List<AdUnit> getAllUnits() {
        List<AdUnit> allUnits = new ArrayList<>();
        for (AdNetwork network : networks) {
            if (network.units != null) {
                allUnits.addAll(network.units);
            }
        }
        return allUnits;
    }

    //根据广告类型获取广告单元列表
    public List<AdUnit> getUnitsByType(int adType) {
        List<AdUnit> units = new ArrayList<>();
        for (AdNetwork network : networks) {
            if (network.units != null) {
                for (AdUnit unit : network.units) {
                    if (unit.type == adType) {
                        units.add(unit);
                    }
                }
            }
        }
        return units;
    }

    //根据广告类型和名称获取广告单元列表
    public List<AdUnit> getUnitsByTypeAndName(int adType, String name) {
        List<AdUnit> units = new ArrayList<>();
        for (AdNetwork network : networks) {
            if (network.units != null) {
                for (AdUnit unit : network.units) {
                    if (unit.type == adType) {
                        // Name is compared only after the type matches; a null name argument
                        // matches nothing, because equals(null) is false.
                        if (unit.name.equals(name)) {
                            units.add(unit);
                        }
                    }
                }
            }
        }
        return units;
    }
}
