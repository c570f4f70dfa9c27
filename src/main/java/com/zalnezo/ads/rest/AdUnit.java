package com.zalnezo.ads.rest;

/**
 * One ad unit of the ads_config asset. name is the placement id the app asks for, type an
 * AdType code, is_video 1 for a video unit. source is copied from the network by AdNetworkList.
 */
public class AdUnit {
    public String name;
    public String unit_id;
    public int type;
    public int is_video;
    public String source;
}
