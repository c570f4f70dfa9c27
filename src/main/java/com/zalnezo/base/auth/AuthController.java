/*
 * Authorization and WeChat-sharing operations; auth reports its results to the listener passed to
 * registerAuthCallback.
 */
package com.zalnezo.base.auth;

import androidx.annotation.Keep;

import ad.auth.AuthListener;

@Keep
public interface AuthController {
    void auth(int type, String content, String auth_tag);

    void registerAuthCallback(AuthListener callback);

    void shareImageToWxSession(String imagePath);

    void shareTextToWxSession(String text);
}
