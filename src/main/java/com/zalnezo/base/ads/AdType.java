package com.zalnezo.base.ads;

/**
 * Ad formats. The code is the "type" of a unit in the ads_config asset; an unknown code gives
 * UNKNOWN.
 */
public enum AdType {
    SPLASH(1),
    BANNER(2),
    INTERSTITIAL(3),
    REWARDVIDEO(4),
    NATIVE(5),
    FLOAT(6),
    BUTTON(7),
    UNKNOWN(-1);

    public int type;

    AdType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static AdType from(int type) {
        for (AdType adType : values()) {
            if (adType.type == type) {
                return adType;
            }
        }
        return UNKNOWN;
    }
}
