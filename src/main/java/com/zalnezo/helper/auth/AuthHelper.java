/*
 * Forwards auth and share calls to an auth controller that is loaded by reflection when the object
 * is built. The constructor looks up the class "com.zalnezo.auth.AuthControllerImp" and calls its
 * static getInstance(Activity). Each interface method then delegates to that controller only if
 * loading worked.
 */
package com.zalnezo.helper.auth;

import android.app.Activity;

import androidx.annotation.Keep;

import com.zalnezo.base.auth.AuthController;
import com.zalnezo.base.common.Logger;

import java.lang.reflect.Method;

import ad.auth.AuthListener;

@Keep
public class AuthHelper implements AuthController {
    public Activity activity;
    public AuthController mController;

    public AuthHelper(Activity activity) {
        this.activity = activity;
        // Any failure here (class absent, no such method, invocation error, bad cast) is only
        // printed, so mController stays null and every later call becomes a no-op.
        try {
            Class<AuthController> mClass = (Class<AuthController>) Class.forName("com.zalnezo.auth.AuthControllerImp");
            Method method = mClass.getMethod("getInstance", Activity.class);
            mController = (AuthController) method.invoke(null, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void auth(int authType, String extra, String tag) {
        if (mController != null) {
            mController.auth(authType, extra, tag);
        } else {
            // auth is the only method that logs the null case; registerAuthCallback and the share
            // methods return silently.
            Logger.logDebug("auth mController == null ");
        }
    }

    @Override
    public void registerAuthCallback(AuthListener authListener) {
        if (mController != null) {
            mController.registerAuthCallback(authListener);
        }
    }

    @Override
    public void shareImageToWxSession(String s) {
        if (mController != null) {
            mController.shareImageToWxSession(s);
        }
    }

    @Override
    public void shareTextToWxSession(String s) {
        if (mController != null) {
            mController.shareTextToWxSession(s);
        }
    }
}
