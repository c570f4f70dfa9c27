// Stand-in for the GameAnalytics SDK's progression status (com.gameanalytics.sdk, served by no
// registry this build reaches): the status of a level or stage, by its code.
package com.gameanalytics.sdk;

public enum GAProgressionStatus {
    Undefined(0), Start(1), Complete(2), Fail(3);

    public final int code;

    GAProgressionStatus(int code) {
        this.code = code;
    }

    /** The status of a code; Undefined for an unknown one. */
    public static GAProgressionStatus valueOf(int code) {
        for (GAProgressionStatus status : values()) {
            if (status.code == code) {
                return status;
            }
        }
        return Undefined;
    }
}
