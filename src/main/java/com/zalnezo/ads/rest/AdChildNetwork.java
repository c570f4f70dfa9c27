package com.zalnezo.ads.rest;

/**
 * A network mediated under an AdNetwork; source_name is an ArrowSource name.
 */
public class AdChildNetwork {
    public String app_id;
    public String app_key;
    public String source_name;
    public String app_secret;
}
