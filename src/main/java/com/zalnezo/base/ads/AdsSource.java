package com.zalnezo.base.ads;

/**
 * Ad networks. toString gives the "source" string the ads_config asset names a network by; an
 * unknown or null string gives SOURCE_UNKONWN.
 */
public enum AdsSource {
    SOURCE_ARROW("arrow"),
    SOURCE_TOPON("topon"),
    SOURCE_PANGOLIN("pangolin"),
    SOURCE_GDT("gdt"),
    SOURCE_KS("ks"),
    SOURCE_BC("bc"),
    SOURCE_TUIA("tuia"),
    SOURCE_YIMA("yima"),
    SOURCE_XIGUANG("xiguang"),
    SOURCE_MANGO("mango"),
    SOURCE_BAIDU("baidu"),
    SOURCE_BRAVONOR("bravonor"),
    SOURCE_BIANXIANMAO("bianxianmao"),
    SOURCE_WUTONG("wutong"),
    SOURCE_SIGMOB("sigmob"),
    SOURCE_MINTEGRAL("mintegral"),
    SOURCE_UNKONWN("unknown");

    public String source;

    AdsSource(String source) {
        this.source = source;
    }

    public static AdsSource from(String source) {
        for (AdsSource adsSource : values()) {
            if (adsSource.source.equals(source)) {
                return adsSource;
            }
        }
        return SOURCE_UNKONWN;
    }

    @Override
    public String toString() {
        return source;
    }
}
