package com.zalnezo.ads.rest;

import java.util.List;

/**
 * One network of the ads_config asset: its source (an AdsSource string), credentials, the child
 * networks it mediates and its units.
 */
public class AdNetwork {
    public String source;
    public String app_id;
    public String app_key;
    public List<AdChildNetwork> mChilds;
    public List<AdUnit> units;
}
