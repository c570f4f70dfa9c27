package com.zalnezo.base.ads;

/**
 * What happened to an ad, carried by each AdMessageEvent.
 */
public enum ADMessageAction {
    REQUEST,
    REQUEST_OK,
    REQUEST_FAIL,
    SHOW_CALL,
    SHOW_SUCCESS,
    CLICK,
    INTER_VIDEO_COMPLETE,
    REWARD_VIDEO_COMPLETE,
    BUTTON_ENTER_CLICK,
    FLOAT_ENTER_CLICK
}
