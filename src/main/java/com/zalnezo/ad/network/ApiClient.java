/*
 * Sends signed, AES-encrypted JSON requests to tracking endpoints and keeps server-supplied
 * settings in PrefsStore. loadConfig fills the static server URL, app key and secret from manifest
 * meta-data. buildBaseParams merges caller fields with device and app properties, and
 * buildSignedBody wraps that JSON as an encrypted "params" string with a millisecond timestamp "t"
 * and an MD5 "token". Most senders read their endpoint URL from preferences at call time and send
 * nothing while it is empty. ResponseCallback unwraps the ApiResponse envelope and decrypts its
 * data before onResult, and getRemoteConfig serves cached values, starting a refresh once the
 * stored expiry has passed.
 */
package com.zalnezo.ad.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.zalnezo.ad.common.Logger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ad.manager.AppContext;

import ad.data.ApiResponse;
import ad.data.RemoteConfig;

import app.device.DeviceTool;

import app.util.AesCrypto;
import app.util.CommonUtil;
import app.util.PrefsStore;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import common.ResultCallback;

public class ApiClient {
    /**
     * These static fields are shared by every instance; they stay null until loadConfig succeeds,
     * and request signing uses whatever values they hold at that moment.
     */
    public static String baseUrl;
    public static String appKey;
    public static String appSecret;

    /**
     * The server address and keys are settings: the manifest meta-data ARROW_AD_SERVER_URL,
     * ARROW_AD_APP_KEY and ARROW_AD_APP_SECRET (16, 24 or 32 bytes, an AES key). AdSdk.init loads
     * them before the first request.
     */
    public static void loadConfig(Context context) {
        try {
            // A missing meta-data bundle or application info throws here and is caught below,
            // leaving the three static fields unchanged.
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            ApiConfig config = new ApiConfig(metaData.getString("ARROW_AD_SERVER_URL"), metaData.getString("ARROW_AD_APP_KEY"), metaData.getString("ARROW_AD_APP_SECRET"));
            baseUrl = config.url;
            appKey = config.appKey;
            appSecret = config.appSecret;
        } catch (Exception e) {
            Logger.error("Arrow server settings missing in the manifest -> " + e.getMessage());
        }
    }

    public static ApiClient getInstance() {
        // The holder class creates the single instance when it is first loaded.
        return ApiClient.InstanceHolder.INSTANCE;
    }

    /**
     * One shared client with 20-second connect, read and write timeouts serves every request of
     * this class.
     */
    public OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS).build();

    public String getRemoteConfig(String... params) {
        String result = "";
        // The cached value is read before any refresh, and the refresh is queued asynchronously
        // through sendPost, so a stale call still returns the old cache and new values appear only
        // on a later call.
        String configInfo = PrefsStore.getInstance().getString2("arrow_ad_remote_config", "");
        // 判断是否需要更新远程配置
        long validTime = PrefsStore.getInstance().getLong2("arrow_ad_remote_config_valid_time", 0L);
        long nowSecond = System.currentTimeMillis() / 1000;
        // The expiry is stored in seconds, and its default of 0 makes the first call always start
        // a refresh.
        boolean valid = nowSecond <= validTime;
        if (!valid) {
            // 更新远程配置
            updateRemoteConfig();
        }
        // Without arguments the whole cached JSON object text is returned, or "{}" when nothing is
        // cached.
        if (params == null || params.length == 0) {
            if (TextUtils.isEmpty(configInfo)) {
                return "{}";
            }
            return configInfo;
        } else {
            // params[0] is the key and an optional params[1] is the default; for example
            // getRemoteConfig("k", "x") returns "x" when "k" is absent, and also when the cache is
            // empty because new JSONObject("") throws and is caught.
            if (params.length >= 2) {
                result = params[1];
            }
            try {
                JSONObject obj = new JSONObject(configInfo);

                result = obj.optString(params[0], result);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 构建基础参数
     */
    public final JSONObject buildBaseParams(Map<String, Object> advertiseParams) {
        JSONObject params = new JSONObject();
        try {
            // Caller entries are written first, so a base field with the same key overwrites them.
            if (advertiseParams != null) {
                for (Map.Entry<String, Object> entry : advertiseParams.entrySet()) {
                    params.put(entry.getKey(), entry.getValue());
                }
            }
            // AppContext's holder must already carry a context before any request body is built.
            Context context = AppContext.Holder.instance.context;

            params.put("imei", DeviceTool.getImei(context));
            params.put("android_id", DeviceTool.getAndroidId(context));
            params.put("oaid", DeviceTool.getOaid(context));
            params.put("mac", DeviceTool.getMacAddress2(context));
            params.put("gaid", DeviceTool.getGaid(context));
            // idfa is always sent as an empty string.
            params.put("idfa", "");
            params.put("app_uid", DeviceTool.getUserId(context));
            params.put("package_name", DeviceTool.getPackageName2(context));
            params.put("channel", DeviceTool.getChannel(context));
            String network = DeviceTool.getNetworkType(context);
            // The network type is lowercased, and sent as "" when it is unknown.
            params.put("network", !TextUtils.isEmpty(network) ? network.toLowerCase() : "");
            params.put("app_version", DeviceTool.getVersionName(context));
            params.put("app_build", DeviceTool.getVersionCode(context));
            params.put("sdk_version", "1.0.2.1");
            params.put("os", DeviceTool.getOsName());
            params.put("device_type", DeviceTool.getDeviceType(context));
            params.put("device_brand", DeviceTool.getBrand());
            params.put("device_model", DeviceTool.getModel());
            params.put("os_version", DeviceTool.getOsVersion());
            params.put("install_time", DeviceTool.getFirstInstallTime(context));
            params.put("screen", DeviceTool.getScreenWidth(context) + "x" + DeviceTool.getScreenHeight(context));
            params.put("region", DeviceTool.getCountry2(context));
            params.put("operator", DeviceTool.getSimOperator(context));
            params.put("tz", DeviceTool.getTimezoneOffset());
            params.put("os_api_level", DeviceTool.getSdkInt());
            params.put("dpi", DeviceTool.getDensityDpi(context));
            params.put("imsi", DeviceTool.getImsi(context));

            Logger.error("base params : " + params.toString());

        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.error("请求配置 参数出问题-> " + ex.getMessage());
        }
        return params;
    }

    /**
     * 更新远程配置信息
     */
    public final void updateRemoteConfig() {
        try {
            String url = PrefsStore.getInstance().getString2("arrow_ad_remote_config_url", "");
            // Without a stored config URL no request is made and the cached config and expiry are
            // left as they are.
            if (TextUtils.isEmpty(url)) return;
            // With isAsync false, onResult runs on the OkHttp callback thread.
            sendPost(url, buildSignedBody(null), new ResponseCallback(false) {
                @Override
                public void onResult(boolean success, String data) {
                    try {
                        // 更新远程配置数据
                        RemoteConfig remoteConfig = new Gson().fromJson(data, RemoteConfig.class);
                        if (remoteConfig == null) {
                            return;
                        }
                        String groupLog;
                        // An empty group list is stored as "default"; otherwise the groups are
                        // joined with commas, so ["a","b"] is stored as "a,b".
                        if (remoteConfig.userGroups == null || remoteConfig.userGroups.length == 0) {
                            //去除记录
                            PrefsStore.getInstance().putString2("arrow_ad_user_group", "default");
                            groupLog = "delete user group";
                        } else {
                            StringBuilder userGroup = new StringBuilder(remoteConfig.userGroups[0]);
                            for (int i = 1; i < remoteConfig.userGroups.length; i++) {
                                userGroup.append(",").append(remoteConfig.userGroups[i]);
                            }
                            PrefsStore.getInstance().putString2("arrow_ad_user_group", userGroup.toString());
                            groupLog = "update user group:" + userGroup.toString();
                        }
                        Logger.error(groupLog);

                        String updateLog;
                        // All items are flattened into one JSON object, so for a duplicate key the
                        // last item wins.
                        if (remoteConfig.remoteConfig == null || remoteConfig.remoteConfig.size() == 0) {
                            //去除记录
                            PrefsStore.getInstance().putString2("arrow_ad_remote_config", "");
                            updateLog = "delete remote config";
                        } else {
                            JSONObject object = new JSONObject();
                            for (RemoteConfig.RemoteConfigItem item : remoteConfig.remoteConfig) {
                                object.put(item.key, item.value);
                            }
                            PrefsStore.getInstance().putString2("arrow_ad_remote_config", object.toString());
                            updateLog = "update remote:" + object.toString();
                        }
                        Logger.error(updateLog);
                        // validDuration is in seconds and 0 means 600; at a current time of 1000 s
                        // the stored expiry becomes 1600. The expiry changes only when parsing
                        // succeeds.
                        int validDuration = remoteConfig.validDuration == 0 ? 600 : remoteConfig.validDuration;
                        PrefsStore.getInstance().putLong2("arrow_ad_remote_config_valid_time", System.currentTimeMillis() / 1000 + validDuration);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    // A transport failure leaves the expiry in the past, so the next
                    // getRemoteConfig call tries again.
                    Logger.error("onFailure: updateRemoteConfig");
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void reportEvent(final String eventName, Map<String, Object> params) {
        boolean isExist = false;
        String eventNames = PrefsStore.getInstance().getString2("arrow_ad_tk_af_events", "");
        if (!TextUtils.isEmpty(eventNames)) {
            try {
                // The stored list comes from setAfEvents with a trailing comma, which split drops,
                // so "a,b," gives ["a","b"].
                String[] eventNameArray = eventNames.split(",");
                List<String> eventNameList = Arrays.asList(eventNameArray);
                // The match uses the trimmed name, while event_name below carries the name as
                // passed.
                isExist = eventNameList.contains(eventName.trim());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (isExist) {
            //如果没有设置监听的事件名，则不会上传
            JSONArray arrays = new JSONArray();
            try {
                JSONObject item = new JSONObject();
                item.put("event_name", eventName);
                JSONObject valueObj = new JSONObject();
                if (params != null && params.keySet().size() > 0) {
                    for (String key : params.keySet()) {
                        valueObj.put(key, params.get(key));
                    }
                }
                // event_value is sent as a JSON string nested inside the item, not as an object.
                item.put("event_value", valueObj.toString());
                arrays.put(item);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            HashMap<String, Object> datas = new HashMap<>();
            // The body always carries a "data" array holding one item, or no item if building it
            // failed.
            datas.put("data", arrays);

            String url = PrefsStore.getInstance().getString2("arrow_ad_url_tk_af", "");
            if (TextUtils.isEmpty(url)) return;
            sendPost(url, buildSignedBody(datas), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.error("上传事件失败：" + eventName);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    if (response == null) {
                        Logger.error("上传事件失败，response=null, event:" + eventName);
                    } else if (response.code() == 200) {
                        Logger.error("上传事件成功:event:" + eventName);
                    } else {
                        Logger.error("上传事件失败，code=" + response.code() + "; event:" + eventName + "; msg=" + response.message());
                    }
                    // Closing the response releases its connection, for success and error codes
                    // alike.
                    if (response != null) response.close();
                }
            });
        }
    }

    public final void sendPost(String url, String body, Callback callback) {

        Logger.debug("sendRequest url : " + url);
        MediaType JSON = MediaType.parse("application/json");
        // enqueue is asynchronous, so the callback runs later on an OkHttp thread and this method
        // returns at once.
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, body)).build();
        httpClient.newCall(request).enqueue(callback);
    }


    public void setAfEvents(String[] eventNames) {
        String events;
        if (eventNames == null) {
            events = "";
        } else {
            StringBuilder builder = new StringBuilder();
            for (String eventName : eventNames) {
                if (!TextUtils.isEmpty(eventName)) {
                    // Names are trimmed, empty ones skipped and each followed by a comma, so {"
                    // a", "", "b"} is stored as "a,b,"; null stores "" and disables event
                    // reporting.
                    builder.append(eventName.trim()).append(",");
                }
            }
            events = builder.toString();
        }
        PrefsStore.getInstance().putString2("arrow_ad_tk_af_events", events);
    }

    public void uploadNetworkEvents(final JSONArray params, final ResultCallback<Boolean> callback) {
        String url = PrefsStore.getInstance().getString2("arrow_ad_url_tk_network", "");
        // The callback gets false at once when no URL is stored or params is null, and true only
        // for HTTP 200; a null callback is allowed throughout.
        if (TextUtils.isEmpty(url)) {
            Logger.error("上传网络错误事件，url is empty");
            if (callback != null) callback.call(false);
            return;
        }
        if (params == null) {
            Logger.error("上传网络错误事件，params is empty");
            if (callback != null) callback.call(false);
            return;
        }

        HashMap<String, Object> datas = new HashMap<>();
        datas.put("data", params);
        sendPost(url, buildSignedBody(datas), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.error("上传网络错误事件：failed " + e.getMessage());
                if (callback != null) {
                    callback.call(false);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only the HTTP status is checked, and the response body is never read.
                if (response == null) {
                    Logger.error("上传网络错误事件: response is empty");
                    if (callback != null) callback.call(false);
                } else if (response.code() == 200) {
                    Logger.error("上传网络错误事件 : success ");
                    if (callback != null) callback.call(true);
                } else {
                    Logger.error("上传网络错误事件 : failed " + response.code());
                    if (callback != null) callback.call(false);
                }
                if (response != null) response.close();
            }
        });
    }


    public final String buildSignedBody(Map<String, Object> advertiseParams) {
        JSONObject body = new JSONObject();
        try {

            JSONObject params = buildBaseParams(advertiseParams);
            long time = System.currentTimeMillis();
            String paramText = params.toString();
            // The token is the MD5 of the plain JSON text followed by appKey and the same
            // millisecond value that is sent as "t".
            String sign = CommonUtil.md5(paramText + appKey + time);
            // Only the encrypted text of the parameters goes into the body, with appSecret as the
            // AES key.
            String aesParams = AesCrypto.encrypt(paramText, appSecret);

            body.put("params", aesParams);
            body.put("t", time);
            body.put("token", sign);

        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.error("请求配置 参数出问题-> " + ex.getMessage());
        }
        return body.toString();
    }

    /**
     * 更新归因
     *
     */
    public void uploadReferrer(Map<String, Object> params) {
        // Once a 200 response has set the flag, later calls return at once; any other outcome
        // leaves it false, so the next call sends again.
        boolean isUpload = PrefsStore.getInstance().getBoolean2("arrow_ad_referrer_state", false);
        if (isUpload) return;
        String paramStr = "";
        if (params != null && params.keySet().size() > 0) {
            for (String key : params.keySet()) {
                if (!TextUtils.isEmpty(key)) {
                    Object obj = params.get(key);
                    String value;

                    if (obj != null) {
                        String temp = obj.toString();
                        // Each non-null value is Base64-encoded without padding and its line
                        // breaks are removed, so {"src": "ab"} becomes "src=YWI"; a null value
                        // gives "key=", and empty keys are skipped.
                        value = new String(android.util.Base64.encode(temp.getBytes(), Base64.NO_PADDING));
                        value = value.replace("\r", "").replace("\n", "");
                    } else {
                        value = "";
                    }

                    // Pairs are joined with "&" in the map's iteration order.
                    if (TextUtils.isEmpty(paramStr)) {
                        paramStr = key + "=" + value;
                    } else {
                        paramStr = paramStr + "&" + key + "=" + value;
                    }
                }
            }
        }

        JSONObject body = new JSONObject();
        try {
            Map<String, Object> temp = new HashMap<>();
            temp.put("attribute", paramStr);
            // The encoded pairs travel as the single "attribute" field of the base parameters and
            // are signed the same way as in buildSignedBody.
            JSONObject paramBody = buildBaseParams(temp);
            long time = System.currentTimeMillis();
            String paramText = paramBody.toString();
            String sign = CommonUtil.md5(paramText + appKey + time);
            String aesParams = AesCrypto.encrypt(paramText, appSecret);
            body.put("params", aesParams);
            body.put("t", time);
            body.put("token", sign);

        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.error("uploadReferrer 参数出问题-> " + ex.getMessage());
        }
        String bodyStr = body.toString();
        // This endpoint comes from baseUrl plus a fixed path instead of a stored preference.
        sendPost(baseUrl + "/v1/ad/user/attribute", bodyStr, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.error("上传归因失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    Logger.error("上传归因失败，response=null");

                } else if (response.code() == 200) {
                    Logger.error("上传归因成功");
                    PrefsStore.getInstance().putBoolean2("arrow_ad_referrer_state", true);
                } else {
                    Logger.error("上传归因失败，code=" + response.code() + "; msg=" + response.message());
                }
                if (response != null) response.close();
            }
        });
    }

    public static class ApiConfig {
        public String url;
        public String appKey;
        public String appSecret;

        public ApiConfig(String url, String appKey, String appSecret) {
            this.url = url;
            this.appKey = appKey;
            this.appSecret = appSecret;
        }
    }

    public static abstract class ResponseCallback implements Callback {
        /**
         * When true, each response is handled on a new thread instead of the OkHttp callback
         * thread.
         */
        public boolean isAsync = false;

        public ResponseCallback(boolean isAsync) {
            this.isAsync = isAsync;
        }

        public final void handleResponse(Response response, Call call) {
            try {
                Type t = new TypeToken<ApiResponse<String>>() {
                }.getType();

                // res.code is the envelope's code, not the HTTP status, so an HTTP error reported
                // inside a 200 envelope still counts as a failure.
                String body = response.body().string();
                ApiResponse<String> res = new Gson().fromJson(body, t);
                Logger.debugFormat("onResponse : code : %d ,msg :%s url %s ", res.code, res.message, call.request().url());

                boolean success = res.code == 200;
                // data is decrypted only for envelope code 200 with a non-empty payload, and is ""
                // otherwise.
                String data = success && !TextUtils.isEmpty(res.data) ? AesCrypto.decrypt(res.data, appSecret) : "";
                onResult(success, data);
            } catch (Exception ex) {
                // Any parse or decryption error is reported to the subclass as onResult(false,
                // "").
                ex.printStackTrace();
                Logger.error("onResponse 解析出错 -> " + ex.getMessage());
                onResult(false, "");
            }
        }

        public abstract void onResult(boolean success, String data);

        @Override
        public void onResponse(final Call call, final Response response) throws IOException {

            if (isAsync) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        handleResponse(response, call);
                    }
                }).start();
            } else {
                handleResponse(response, call);
            }
        }
    }

    public static class InstanceHolder {
        public static ApiClient INSTANCE = new ApiClient();
    }
}
