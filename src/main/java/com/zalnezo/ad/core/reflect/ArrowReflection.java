/*
 * A process-wide singleton that passes calls to ApiClient and PrefsStore and never lets an
 * exception reach the caller. Remote config reads fall back to a default taken from the key
 * arguments. Event, network-error and referrer uploads go out at once when AdSdk is initialized.
 * Otherwise they are posted once to the main thread after 2000 ms, and initialization is not
 * checked again at that point. The user group is read from prefs and falls back to "default".
 */
package com.zalnezo.ad.core.reflect;

import android.os.Handler;
import android.os.Looper;

import common.ResultCallback;
import app.util.PrefsStore;
import com.zalnezo.ad.network.ApiClient;
import app.ad.AdSdk;

import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;

public class ArrowReflection {

    /**
     * Created eagerly when the class loads; getInstance only returns it.
     */
    public static ArrowReflection instance = new ArrowReflection();
    /**
     * Bound to the main looper, so every deferred upload runs on the main thread whatever thread
     * the caller used.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ArrowReflection getInstance() {
        return instance;
    }

    /**
     * 获取远程配置
     *
     * @param key 请求的参数key
     * @return 远程参数value
     */
    public String getRemoteConfig(String... key) {
        try {
            return ApiClient.getInstance().getRemoteConfig(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the remote call throws. The second argument then serves as the
        // default: getRemoteConfig("k", "5") yields "5", while a single key or no key yields "". A
        // normal return from ApiClient, even null, is passed straight through.
        if (key != null && key.length >= 2) {
            return key[1];
        }
        return "";
    }

    /**
     * 记录SDK事件
     *
     * @param eventName 事件名称
     * @param params    参数
     */
    public void logEvent(String eventName, Map<String, Object> params) {
        try {
            if (AdSdk.isInitialized()) {
                ApiClient.getInstance().reportEvent(eventName, params);
            } else {
                // The runnable keeps its own try because the outer try has already returned by the
                // time it runs. The report is sent after the delay even if the SDK is still not
                // initialized.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ApiClient.getInstance().reportEvent(eventName, params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 2000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 上传网络报错信息
     *
     * @param jsonArray 报错信息列表
     */
    public void uploadNetworkError(JSONArray jsonArray, ResultCallback<Boolean> callback) {
        try {
            if (AdSdk.isInitialized()) {
                ApiClient.getInstance().uploadNetworkEvents(jsonArray, callback);
            } else {
                // The callback is handed to ApiClient unchanged. If the deferred call throws, this
                // code never calls the callback itself.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ApiClient.getInstance().uploadNetworkEvents(jsonArray, callback);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 2000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 上传 referrer
     *
     * @param params 参数
     */
    public void uploadReferrer(Map<String, Object> params) {
        try {
            if (AdSdk.isInitialized()) {
                ApiClient.getInstance().uploadReferrer(params);
            } else {
                // Same one-shot 2000 ms deferral as logEvent, with no retry if it fails.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ApiClient.getInstance().uploadReferrer(params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 2000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户分组
     */
    public String getUserGroup() {
        try {
            // Throws NullPointerException when ApiClient has no instance, which sends control to
            // the catch and the "default" return. The prefs read also passes "default" as its
            // fallback value.
            Objects.requireNonNull(ApiClient.getInstance());
            return PrefsStore.getInstance().getString2("arrow_ad_user_group", "default");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "default";
    }

}
