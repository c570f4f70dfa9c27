package com.zalnezo.ad.common.base;

/**
 * Why an ad could not be loaded or shown. AdError2 takes the code, and the message unless the
 * caller gives its own.
 */
public enum ErrorCode {
    ADSLOT_ERROR(1000, "ad slot not set or invalid"),
    PLATFORM_ERROR(1001, "ad platform error"),
    NOAD_READY(1002, "no ad ready"),
    NOAD(1003, "no ad"),
    NETWORK_ERROR(1004, "network error"),
    AD_DISABLE(1005, "ads disabled by the server"),
    TIME_OUT(1006, "time out");

    public final int code;
    public final String message;

    ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
