package sdk.arrow.ad.common.model;

import com.zalnezo.ad.common.base.ErrorCode;

/**
 * A load or show failure: a code and a message. Without a message the ErrorCode's own is used.
 */
public class AdError2 {
    public int code;
    public String message;

    public AdError2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public AdError2(ErrorCode errorCode, String message) {
        this(errorCode.code, message);
    }

    public AdError2(ErrorCode errorCode) {
        this(errorCode.code, errorCode.message);
    }

    public String getMessage() {
        return message;
    }
}
