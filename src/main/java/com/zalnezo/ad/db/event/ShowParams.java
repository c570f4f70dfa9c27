/*
 * Four ad event actions, each holding a fixed integer code from 1 to 4.
 */
package com.zalnezo.ad.db.event;

public enum ShowParams {
    ACTION_REQUEST(1),
    ACTION_IMPRESSION(2),
    ACTION_CLICK(3),
    ACTION_REQUEST_SUCCESS(4);

    public final int code;

    ShowParams(int code) {
        this.code = code;
    }
}
