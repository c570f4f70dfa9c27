/*
 * Wraps the WeChat OpenSDK for login authorization and for sharing text or images to a chat
 * session. init stores the application context and reads the app id from manifest meta-data.
 * authorize parses an appid/scope string, creates and registers the IWXAPI and sends an auth
 * request. handleIntent hands incoming intents to the SDK, and handleAuthResponse turns an auth
 * response into a LoginCallback call. The api, callback, scope and authCode state lives on one
 * shared instance, so init must run before authorize.
 */
package wechat;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

public class WeChatManager {

    /**
     * init overwrites this slot, so an instance obtained from getInstance before init is a
     * different object that lacks the manifest app id.
     */
    public static WeChatManager instance;
    public static Context appContext;
    /**
     * Set only by init; authorize refuses to send a request until it is true.
     */
    public static boolean initialized;

    public interface LoginCallback {
        void onSuccess(String code);
        void onError(String errorType);
    }

    public IWXAPI api;
    public LoginCallback callback;
    /**
     * One random state per instance, sent unchanged with every auth request.
     */
    public String state = UUID.randomUUID().toString(); // 随机状态码
    /**
     * Filled by authorize and never reset, so a later call without a scope key reuses the earlier
     * scope.
     */
    public String scope = "";

    /**
     * Becomes true once initApi registers the app and is never cleared.
     */
    public boolean registered = false;
    public String appId = "";

    public static WeChatManager getInstance() {
        if (instance == null) {
            instance = new WeChatManager();
        }
        return instance;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        // Always a fresh instance, which drops any earlier api and callback.
        instance = new WeChatManager();
        // May be null when the meta-data or key is missing; the share methods then log and return.
        instance.appId = instance.readAppId(context);
        initialized = true;
    }

    /**
     * Expects a string like appid=X&scope=Y: it splits on & and then =, matching keys
     * case-insensitively. A pair without = or with a second = is ignored, as is "appid=" with no
     * value, because its split has one part.
     */
    public void authorize(String wxAppId_scope, LoginCallback callback) {
        // Stored before validation so every error below reaches it, replacing any previous
        // callback.
        this.callback = callback;
        String wxAppId;
        try {
            wxAppId = "";
            String[] strArr = wxAppId_scope.split("&");
            for (String str : strArr) {
                if (str.contains("=")) {
                    String[] kv = str.split("=");
                    if (kv.length == 2) {
                        switch (kv[0].toLowerCase()) {
                            case "appid":
                                wxAppId = kv[1];
                                break;
                            case "scope":
                                scope = kv[1];
                                break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Reached only when parsing throws, for example on a null input string.
            if (callback != null) {
                callback.onError("微信 wxAppId | scope 格式错误=>" + wxAppId_scope);
            }
            return;
        }

        try {
            // Checks run in order: app id, then API creation, then scope, init and registration. A
            // missing scope or init is therefore reported only after the API has already been
            // created and registered.
            if (TextUtils.isEmpty(wxAppId)) {
                if (callback != null) {
                    callback.onError("微信 wxAppId is empty");
                }
                return;
            }
            initApi(wxAppId);
            if (TextUtils.isEmpty(scope)) {
                if (callback != null) callback.onError("微信 scope is empty");
                return;
            }

            if (!initialized) {
                if (callback != null) callback.onError("Sdk is not initialized");
                return;
            }

            if (!registered) {
                if (callback != null) callback.onError("微信 Sdk is not register");
                return;
            }
            // Only sends the request; the outcome arrives later through handleAuthResponse.
            sendAuthRequest();
        } catch (Exception e) {
            // Failures here are logged and reported to the callback.
            e.printStackTrace();
            if (callback != null) callback.onError("微信 authorize failed=>" + e);
        }
    }

    /**
     * Returns an empty array if compression throws, which shareImage treats as a failure; PNG is
     * lossless, so the quality value has no effect.
     */
    public byte[] bitmapToBytes(Bitmap bitmap) {
        byte[] rawImage = new byte[0];
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            rawImage = outputStream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rawImage;
    }

    /**
     * Returns the ARROW_WX_APP_ID string from the application's manifest meta-data, or null when
     * there is no meta-data, the key is absent or the lookup throws.
     */
    public final String readAppId(Context context) {
        try {
            ApplicationInfo ai = context.getApplicationContext().getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if (bundle == null) {
                Log.e("wechat", "not set StatsConfig, meta data is empty");
                return null;
            }
            return bundle.getString("ARROW_WX_APP_ID");
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Intents are dropped while no api exists, so authorize or a share must have created one
     * first.
     */
    public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (api != null) {
            api.handleIntent(intent, handler);
        }
    }

    /**
     * Holds the last successful auth code, which shareImage sends as userOpenId when it is
     * non-empty.
     */
    public String authCode = "";

    public final void sendAuthRequest() {
        // Needs api to be set; authorize calls initApi before reaching here.
        boolean isInstalled = api.isWXAppInstalled();
        if (!isInstalled) {
            if (callback != null) callback.onError("未安装微信");
            return;
        }

        SendAuth.Req req = new SendAuth.Req();
        req.scope = scope;
        req.state = state;
        api.sendReq(req);
    }

    public void handleAuthResponse(BaseResp resp) {
        // 授权请求回调
        if (resp instanceof SendAuth.Resp && resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            String code = authResp.code;
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // The code is saved only when a callback exists, so a success with no callback
                    // leaves authCode unchanged.
                    if (callback != null) {
                        authCode = code;
                        callback.onSuccess(code);
                    }
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    if (callback != null) callback.onError("ERR_USER_CANCEL");
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    if (callback != null) callback.onError("ERR_AUTH_DENIED");
                    break;
                default:
                    // Any other error code reports the SDK's errStr text.
                    if (callback != null) callback.onError("ERR_UNKNOWN:" + authResp.errStr);
                    break;
            }
        }
    }

    /**
     * Each call creates a new IWXAPI that replaces the previous one, and sets registered whatever
     * registerApp returns.
     */
    public final void initApi(String appId) {
        // IWXAPI 是第三方app和微信通信的openapi接口
        api = WXAPIFactory.createWXAPI(appContext, appId, true);

        // 将该app注册到微信
        api.registerApp(appId);
        registered = true;
    }

    /**
     * Reuses an existing api or builds one from the manifest app id; with neither, it logs and
     * skips the share.
     */
    public void shareImage(Bitmap bitmap) {
        try {
            if (api == null) {
                if (TextUtils.isEmpty(appId)) {
                    Log.i("wechat", "shareTextToSession: api instance is null, check your appId first");
                    return;
                } else {
                    initApi(appId);
                }
            }

            WXImageObject image = new WXImageObject(bitmap);
            WXMediaMessage message = new WXMediaMessage();
            message.mediaObject = image;
            // The thumbnail is 256 pixels wide and keeps the aspect ratio, so a 1080x1920 image
            // gives 256x455.
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 256, (int) (256.f * bitmap.getHeight() / bitmap.getWidth()), true);
            // The caller's bitmap is recycled here and must not be drawn or reused afterwards.
            bitmap.recycle();

            message.thumbData = bitmapToBytes(thumb);
            // An empty thumbnail means compression failed, so nothing is sent.
            if (message.thumbData.length <= 0) {
                Log.i("wechat", "shareImageToSession: image byte array length <= 0");
                return;
            }

            //构建一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // A millisecond timestamp, so two shares sent in the same millisecond carry the same
            // transaction.
            req.transaction = String.valueOf(System.currentTimeMillis());//transaction字段用于唯一标识一个请求
            req.message = message;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            // Attaches the auth code only after a successful authorization on this instance.
            if (!TextUtils.isEmpty(authCode)) req.userOpenId = authCode;

            //调用api接口，发送请求
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same lazy API setup as shareImage, and sets the text as both the message content
     * and its description.
     */
    public void shareText(String text) {
        try {
            if (api == null) {
                if (TextUtils.isEmpty(appId)) {
                    Log.i("wechat", "shareTextToSession: api instance is null, check your appId first");
                    return;
                } else {
                    initApi(appId);
                }
            }
            WXTextObject textObj = new WXTextObject();
            textObj.text = text;

            //用 WXTextObject 对象初始化一个 WXMediaMessage 对象
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = textObj;
            msg.description = text;

            //构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());//transaction字段用于唯一标识一个请求
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;

            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
