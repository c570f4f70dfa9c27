/*
 * Runs user authorization through Alipay (type 0) or WeChat (type 1) and reports each outcome to
 * the single registered AuthListener, tagged with the caller's auth_tag. Alipay's authV2 runs on a
 * new thread and its result map is judged in onAuthDeal. WeChat goes through WeChatManager's
 * LoginCallback into onWeChatAuthDeal. The held Activity serves both paths and the share methods.
 * registerAuthCallback must be called before auth, since outcomes that arrive while mCallback is
 * null are dropped.
 */
package com.zalnezo.auth;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Keep;

import com.alipay.sdk.app.AuthTask;
import com.zalnezo.base.auth.AuthController;
import com.zalnezo.base.common.Logger;

import ad.auth.AuthListener;
import ad.auth.AuthResult;

import wechat.WeChatManager;

import java.io.FileInputStream;
import java.util.Map;

/**
 * Process-wide singleton. The Activity from the latest getInstance call with a non-null
 * Activity is kept.
 */
@Keep
public class AuthControllerImp implements AuthController {
    public Activity activity;
    public AuthListener mCallback;

    /**
     * WeChatManager.init runs only once, with the first caller's activity, because getInstance
     * builds a single instance.
     */
    public AuthControllerImp(Activity activity) {
        this.activity = activity;
        WeChatManager.init(activity);
    }

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile AuthControllerImp INSTANCE;

    public static AuthControllerImp getInstance(Activity activity) {
        if (INSTANCE == null) {
            synchronized (AuthControllerImp.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AuthControllerImp(activity);
                }
            }
        }
        // A null activity on the very first call leaves activity null and passes null to
        // WeChatManager.init.
        if (activity != null) {
            INSTANCE.activity = activity;
        }
        return INSTANCE;
    }

    private void onAuthDeal(Map<String, String> authResult, String auth_tag) {
        try {
            AuthResult authResult2 = new AuthResult(authResult, true);
            // Both checks must hold; for example, status "9000" with code "202" is reported as
            // error 101.
            if (TextUtils.equals(authResult2.resultStatus(), "9000") && TextUtils.equals(authResult2.resultCode(), "200")) {
                if (mCallback != null) {
                    mCallback.authResult(authResult2, auth_tag);
                }
            } else {
                // 其他状态值则为授权失败
                if (mCallback != null) {
                    mCallback.authError(101, " 授权失败：支付宝状态码" + authResult2.resultStatus(), auth_tag);
                }
            }
        } catch (Exception e) {
            // This also catches exceptions thrown by the listener's own authResult, which then
            // receives authError 99 as well.
            e.printStackTrace();
            if (mCallback != null) {
                mCallback.authError(99, "sdk 内部错误 " + e.getMessage(), auth_tag);
            }
        }
    }

    private void onWeChatAuthDeal(String authType, String code, String err_msg, String auth_tag) {
        try {
            if (mCallback != null) {
                mCallback.authWeChatResult(authType, code, err_msg, auth_tag);
            }
        } catch (Exception e) {
            // If the listener itself throws, it is called a second time with an empty code.
            e.printStackTrace();
            if (mCallback != null) {
                mCallback.authWeChatResult(authType, "", "sdk 内部错误 " + e.getMessage(), auth_tag);
            }
        }
    }

    @Override
    public void auth(int type, final String authContent, final String auth_tag) {
        Logger.logDebug("auth method : type " + type + " authContent " + authContent + " auth_tag" + auth_tag);
        if (type == 0) { //支付宝授权
            Runnable authRunnable = new Runnable() {

                @Override
                public void run() {
                    // 构造AuthTask 对象
                    AuthTask authTask = new AuthTask(activity);
                    // 调用授权接口，获取授权结果
                    Map<String, String> result = authTask.authV2(authContent, true);
                    // Runs on the worker thread, so Alipay outcomes reach the listener off the
                    // thread that called auth.
                    onAuthDeal(result, auth_tag);
                }
            };
            Thread authThread = new Thread(authRunnable);
            authThread.start();
        } else if (1 == type) {
            try {
                // The host app must contain its own package-named wxapi.WXEntryActivity; if it
                // cannot be loaded, authorize is never reached.
                Class.forName(activity.getPackageName() + ".wxapi.WXEntryActivity");
            } catch (Exception e) {
                e.printStackTrace();
                onWeChatAuthDeal(authContent, "", "WXEntryActivity Not Found", auth_tag);
                return;
            }
            WeChatManager.getInstance().authorize(authContent, new WeChatManager.LoginCallback() {
                @Override
                public void onSuccess(String code) {
                    onWeChatAuthDeal(authContent, code, "", auth_tag);
                }

                @Override
                public void onError(String err_msg) {
                    onWeChatAuthDeal(authContent, "", err_msg, auth_tag);
                }
            });
        } else {
            // Any type other than 0 or 1 becomes error 100.
            if (mCallback != null) {
                mCallback.authError(100, "不支持的授权类型", auth_tag);
            }
        }
    }

    @Override
    public void registerAuthCallback(AuthListener listener) {
        // Replaces any earlier listener.
        this.mCallback = listener;
    }

    @Override
    public void shareImageToWxSession(String imagePath) {
        try (FileInputStream inputStream = new FileInputStream(imagePath)) {
            Bitmap bmp = BitmapFactory.decodeStream(inputStream);
            // decodeStream returns null for data it cannot decode as an image, so nothing is
            // shared.
            if (bmp == null) {
                Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
                return;
            }
            WeChatManager.getInstance().shareImage(bmp);
        } catch (Exception e) {
            // A missing or unreadable file ends here without a toast.
            e.printStackTrace();
        }
    }

    @Override
    public void shareTextToWxSession(String text) {
        WeChatManager.getInstance().shareText(text);
    }
}
