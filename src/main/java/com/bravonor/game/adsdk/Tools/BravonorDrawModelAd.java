/*
 * Loads a TT draw-style native ad for one DrawSlot. loadDrawModelAd sends an encrypted switch
 * request. A successful reply sets the report uuid and, for the tt source, initialises the TT SDK
 * and builds a TtDrawModelAd that reports through nativeListener. When the switch request fails,
 * values stored through AppInfoHelper are used instead, if an app id is found. Show, click and
 * error events become encrypted reports that carry the shared uuid and the slot's zone id.
 */
package com.bravonor.game.adsdk.Tools;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.gson.Gson;
import com.bravonor.game.adsdk.Interface.DrawModelListener;
import com.bravonor.game.adsdk.Interface.NativeListener;
import com.bravonor.game.adsdk.TTAd.TtDrawModelAd;
import com.bravonor.game.adsdk.Utils.CryptoUtils;
import com.bravonor.game.adsdk.Utils.ParamBuilder;
import com.bravonor.game.adsdk.Utils.AppInfoHelper;
import com.bravonor.game.adsdk.api.Interface.ReqCallBack;
import com.bravonor.game.adsdk.net.AdRequester;
import com.bravonor.game.adsdk.bean.DrawSlot;
import com.bravonor.game.adsdk.bean.SwitchData;
import com.bravonor.game.adsdk.center.AdCenter;

import java.util.UUID;

public class BravonorDrawModelAd implements ReqCallBack {
    public Activity activity;
    public DrawModelListener listener;
    public DrawSlot drawSlot;
    /**
     * Id for all reports: the switch reply's uuid, or a random 32-character hex string when that
     * uuid is empty or the request failed.
     */
    public String uuid;

    public BravonorDrawModelAd(Activity activity, DrawSlot drawSlot, DrawModelListener listener) {
        this.activity = activity;
        this.drawSlot = drawSlot;
        this.listener = listener;
    }

    /**
     * 开始拉取广告数据
     */
    public void loadDrawModelAd() {
        // Both callbacks below handle only type 1; any other type is ignored.
        AdRequester.requestSwitch(CryptoUtils.encrypt(ParamBuilder.buildSwitchParams(activity, "switch", drawSlot.getAdZoneId(), "NativeDraw", "NativeDraw")), this);
    }

    @Override
    public void onReqFailed(int type, String msg) {
        switch (type) {
            case 1:
                //切量接口错误
                Log.i("return", "switch_f:" + msg);
                // A random uuid takes the place of the server one so that the error report still
                // has an id.
                uuid = UUID.randomUUID().toString().replaceAll("-", "");
                nativeListener.error("switch",msg,"","");
                String appId = AppInfoHelper.getString(activity, "");
                // The null check comes second, but "".equals(null) is false, so a null appId still
                // skips the fallback.
                if (!"".equals(appId) && appId != null) {
                    TTAdSdk.init(activity, AdCenter.getInstance(activity).buildConfig(activity,appId));

                    new TtDrawModelAd(activity, AppInfoHelper.getString(activity, ""), drawSlot, listener, nativeListener);
                }
                break;
        }
    }

    @Override
    public void onReqSuccess(int type, Object data) {
        switch (type) {
            case 1:
                SwitchData switchData = new Gson().fromJson(CryptoUtils.decrypt(data.toString()), SwitchData.class);
                if (switchData != null) {
                    if ("".equals(switchData.getUuid()) ){
                        uuid = UUID.randomUUID().toString().replaceAll("-", "");
                    }else {
                        uuid = switchData.getUuid();
                    }

                    // Any other code notifies the host with the server message and reports a
                    // switch error, with code defaulting to "0" when the reply has none.
                    if ("200".equals(switchData.getCode())) {
                        chooseAD(switchData.getSource(), switchData.getAppID(), switchData.getCodeZoneId());
                    } else {
                        String message = "";
                        String code = "0";
                        if (switchData.getMsg() != null) {
                            message = switchData.getMsg();
                        }
                        if (switchData.getCode() != null) {
                            code = switchData.getCode();
                        }
                        listener.onError(message);
                        nativeListener.error("switch",message,"",code);
                    }
                }
                break;
        }
    }

    /**
     * 选择拉取的广告
     */
    public void chooseAD(String type, String appId, String codeZoneId) {
        // Only the tt source is handled; any other source loads nothing and tells neither the host
        // nor the server. The TT SDK is initialised on every call.
        if ("tt".equals(type)) {
            AppInfoHelper.putString(activity, "", appId);
            AppInfoHelper.putString(activity, "", codeZoneId);
            TTAdSdk.init(activity, AdCenter.getInstance(activity).buildConfig(activity,appId));
            new TtDrawModelAd(activity,codeZoneId,drawSlot,listener,nativeListener);
        }
    }

    /**
     * This field initializer runs before the constructor body, so nativeListener is ready before
     * any request can be sent.
     */
    public NativeListener nativeListener = new NativeListener() {
        @Override
        public void click(String appId, int adNum,String message,String impressionTack,String impressionUrl,String source,String adZoneId) {
            reportEvent("click", appId, drawSlot.getAdZoneId(), adNum, message, impressionTack, impressionUrl, source,adZoneId);
        }

        @Override
        public void show(String appId, int adNum,String message,String impressionTack,String impressionUrl,String source,String adZoneId){
            reportEvent("show", appId, drawSlot.getAdZoneId(), adNum, message, impressionTack, impressionUrl,source,adZoneId);
        }

        @Override
        public void error(String appId, String codeZoneId, String errorCode, String message){
            // Forwards its four strings in the order received, with ad number 0, together with the
            // slot's zone id and the current uuid.
            AdRequester.reportException(CryptoUtils.encrypt(ParamBuilder.buildExceptionParams(activity, "exception", drawSlot.getAdZoneId() , appId, codeZoneId, errorCode,message,uuid,0)), BravonorDrawModelAd.this);
        }
    };


    /**
     * 上报事件
     */
    private void reportEvent(String type, String appId, String codeZoneId, int adNum, String message, String impressionTack, String impressionUrl, String method,String source) {
        // Each event carries the zone id its caller gives and the current uuid, and is sent with
        // this object as the callback.
        AdRequester.reportEvent(CryptoUtils.encrypt(ParamBuilder.buildEventParams(activity, type, codeZoneId,adNum,uuid,appId,impressionTack, impressionUrl, method,source)), BravonorDrawModelAd.this);
    }
}
