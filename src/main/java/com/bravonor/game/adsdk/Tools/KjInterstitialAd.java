/*
 * Runs one interstitial ad slot from request to display. loadAd sends an encrypted switch request,
 * and onReqSuccess decodes the reply and passes its source, app id and code zone to chooseAD.
 * chooseAD then asks the own server for an ad, loads a Baidu interstitial, or builds a Tencent or
 * ByteDance wrapper. Results come back through interstitialListener (ready) and adStateListener
 * (show, click, error). error reports an exception and, while switchData and spareType are set,
 * calls chooseAD again with the spare app and code zone. showAd dispatches on adSource to
 * whichever ad object was stored.
 */
package com.bravonor.game.adsdk.Tools;

import android.app.Activity;
import android.util.Log;

import com.baidu.mobads.AdView;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.Gson;
import com.bravonor.game.adsdk.Interface.AdState;
import com.bravonor.game.adsdk.Interface.AdStateListener;
import com.bravonor.game.adsdk.Interface.InterstitialListener;
import com.bravonor.game.adsdk.Interface.KjInterstitialADListener;
import com.bravonor.game.adsdk.TTAd.TtInterstitialAd;
import com.bravonor.game.adsdk.TXAd.TxInterstitialAd;
import com.bravonor.game.adsdk.Utils.AdConfig;
import com.bravonor.game.adsdk.Utils.CryptoUtils;
import com.bravonor.game.adsdk.Utils.ParamBuilder;
import com.bravonor.game.adsdk.Utils.AppInfoHelper;
import com.bravonor.game.adsdk.api.Interface.ReqCallBack;
import com.bravonor.game.adsdk.net.AdRequester;
import com.bravonor.game.adsdk.bean.AdData;
import com.bravonor.game.adsdk.bean.AdResponse;
import com.bravonor.game.adsdk.bean.SwitchData;
import com.bravonor.game.adsdk.center.AdCenter;
import com.bravonor.game.adsdk.view.interstitial;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.comm.managers.GDTADManager;

import java.util.UUID;

public class KjInterstitialAd implements ReqCallBack {

    /**
     * Context for every SDK call, stored-value read and write, and parameter build in this class.
     */
    public Activity activity;

    /**
     * Filled by interstitialListener.readyShow once the ByteDance wrapper has a loaded ad; showAd
     * needs it non-null.
     */
    public TTNativeExpressAd ttAd;

    public UnifiedInterstitialAD qqAd;

    /**
     * Width and height are passed only to the ByteDance wrapper in chooseAD.
     */
    public int interactionAdWidth;

    public int interactionAdHeight;

    public String positionId;

    /**
     * Latest decoded switch reply; the error handler needs it non-null to fall back, and
     * onReqFailed type 0 reads its spare type and code.
     */
    public SwitchData switchData;

    /**
     * Set on the Baidu path and sent with the show and click events, and as the error code in
     * Baidu failures.
     */
    public String codeZoneId;

    /**
     * First bean of a successful ad reply; showAd reads its ad id and uuid for the show event.
     */
    public AdResponse adResponse;

    public KjInterstitialADListener listener;

    public interstitial interstitialView;

    /**
     * Set true by adState, by readyShow and by Baidu onAdReady, whichever source finishes loading.
     */
    public boolean ready;

    public InterstitialAd baiduAd;

    /**
     * Either the switch reply's uuid or a fresh random UUID with hyphens stripped, which is 32 hex
     * characters; every exception and event report carries it.
     */
    public String uuid;

    /**
     * Spare source from the switch reply; error falls back only while it is non-empty and then
     * resets it, so a further error without a new switch reply does not retry again.
     */
    public String spareType;

    /**
     * Start time for the latency values written to the log.
     */
    public long requestTime;

    public AdState adState = new AdState() {

        @Override
        public void isReady() {
            ready = true;
        }
    };

    public String adSource = "";

    /**
     * Restarts at 1 on each loadAd and grows by one per fallback; it goes out as the retry number
     * in reports.
     */
    public int retryCount = 1;

    public InterstitialListener interstitialListener = new InterstitialListener() {

        @Override
        public void readyShow(boolean show, Object adAd, String adType) {

            // Nothing happens when show is false. A matched type stores the ad object for showAd;
            // any shown result marks the slot ready and tells the caller.
            if (show) {
                if ("tt".equals(adType)) {
                    ttAd = (TTNativeExpressAd) adAd;
                } else if ("".equals(adType)) {
                    qqAd = (UnifiedInterstitialAD) adAd;
                } else if ("gg".equals(adType)) {

                }
                ready = true;
                listener.onReady();
            }
        }
    };

    public KjInterstitialAd(Activity activity, String positionId,
                            int adWidth, int adHeight, int configType, KjInterstitialADListener listener) {

        this.activity = activity;
        this.positionId = positionId;
        this.interactionAdWidth = adWidth;
        this.interactionAdHeight = adHeight;
        this.listener = listener;
        // configType is a static field, so the value from the most recently constructed instance
        // applies to all of them.
        AdConfig.configType = configType;
    }

    public void chooseAD(String aimAD, String appOriginAD, String spareType, String spareAppId, String spareCodeZoneId, int retrynum) {

        // adSource is set before branching, so showAd picks the branch that matches the latest
        // choice even if loading later fails.
        adSource = aimAD;

        if ("".equals(aimAD)) {
            // Own-server path: the reply arrives in onReqSuccess as type 0 and builds the
            // interstitial view.
            String url = ParamBuilder.buildAdParams(activity, "inScreen", positionId);
            url = CryptoUtils.encrypt(url);
            AdRequester.requestAd(url, this);
        } else if ("".equals(aimAD)) {
            // The spare ids are stored through AppInfoHelper, and setBaiduAppSid and onReqFailed
            // read stored values back from there.
            AppInfoHelper.saveString(activity, "",spareAppId);
            // The app sid is applied before loadBaiduAd constructs the InterstitialAd.
            setBaiduAppSid();
            AppInfoHelper.saveString(activity, "", spareCodeZoneId);
            codeZoneId = spareCodeZoneId;
            loadBaiduAd("" + spareCodeZoneId);

        } else if ("".equals(aimAD)) {
            AppInfoHelper.saveString(activity, "",spareAppId);
            AppInfoHelper.saveString(activity, "", spareCodeZoneId);
            if (!appOriginAD.equals("")) {
                GDTADManager.getInstance().initWith(activity, spareAppId);
            }
            new TxInterstitialAd(activity, spareAppId, spareCodeZoneId, spareType,
                    listener, interstitialListener, adStateListener, retrynum);
        } else if ("tt".equals(aimAD)) {
            // SDK init is skipped when appOriginAD is tt, meaning an error action named tt
            // triggered this retry. The first call from onReqSuccess passes an empty origin, so
            // init runs there.
            if (!appOriginAD.equals("tt")) {
                TTAdSdk.init(activity,
                        AdCenter.getInstance(activity).buildConfig(activity, spareAppId));
            }
            new TtInterstitialAd(activity,
                    listener, spareCodeZoneId, spareType, interstitialListener, adStateListener, retrynum, interactionAdWidth, interactionAdHeight);
        }

    }

    /**
     * 载入插屏广告
     */
    public void loadAd() {
        retryCount = 1;
        String url = ParamBuilder.buildSwitchParams(activity, "gameSwitch", positionId, "inScreen", "inScreen");
        url = CryptoUtils.encrypt(url);
        AdRequester.requestSwitch(url, this);

        // Taken after the request is sent; onReqSuccess type 1 logs the elapsed time as switch
        // latency.
        requestTime = System.currentTimeMillis();
    }

    @Override
    public void onReqFailed(int requstType, String errMsg) {

        switch (requstType) {

            // Ad request failure. This relies on switchData from an earlier switch reply; the
            // error handler may then fall back to the spare source.
            case 0:
                Log.i("return", "get_f:" + errMsg);
                adStateListener.error("getAD", errMsg, switchData.getSpareType(), "", switchData.getCode(), retryCount);
                break;

            case 1:
                Log.i("return", "switch_f:" + errMsg);

                // No switch reply means no server uuid, so one is made here to tag the reports.
                uuid = UUID.randomUUID().toString().replaceAll("-", "");
                //生成uuid

                Log.i("ADstate", "make_uuid2：" + uuid);
                adStateListener.error("switch", errMsg, "", "", "", retryCount);
                //回调开关请求失败

                setBaiduAppSid();
                // A switch failure falls back to Baidu using the stored app sid and code zone.
                loadBaiduAd(AppInfoHelper.getString(activity, ""));
                break;
        }
    }

    @Override
    public void onReqSuccess(int requstType, Object successObj) {

        String msg = "";
        String code = "";
        // This local shadows the field; case 0 reads this.spareType explicitly.
        String spareType = "";

        switch (requstType) {
            case 0:
                AdData adData = new Gson().fromJson(CryptoUtils.decrypt(successObj.toString()), AdData.class);
                if (adData != null) {
                    // Code 200 builds the view from the first bean. The view reports readiness
                    // through adState and outcomes through adStateListener.
                    if ("200".equals(adData.getCode())) {
                        adResponse = (AdResponse) adData.getBeanList().get(0);
                        interstitialView = new interstitial(activity, listener, adState, adStateListener,
                                switchData.getSpareType(), positionId, uuid, adResponse, retryCount);
                    } else {

                        if (adData.getMsg() != null) {
                            msg = adData.getMsg();
                        }

                        if (adData.getCode() != null) {
                            code = adData.getCode();
                        }

                        // The caller hears of the failure only when no spare source is left,
                        // because otherwise error at 211 starts a fallback.
                        if ("".equals(this.spareType)) {
                            listener.onFailed(msg);
                        }
                        adStateListener.error("getAD", msg, this.spareType, "", code, retryCount);
                    }
                }
                break;

            case 1:
                Log.i("interface_time", "interstitial_switch：" + (System.currentTimeMillis() - requestTime));
                switchData = new Gson().fromJson(CryptoUtils.decrypt(successObj.toString()), SwitchData.class);
                if (switchData == null) {
                    break;
                }

                // The server's uuid is kept unless it is empty, in which case a random one is
                // used.
                if ("".equals(switchData.getUuid())) {
                    uuid = UUID.randomUUID().toString().replaceAll("-", "");
                } else {
                    uuid = switchData.getUuid();
                }
                // Stored before the code check so that error, called below or later, can fall back
                // to the spare source.
                this.spareType = switchData.getSpareType();

                if ("200".equals(switchData.getCode())) {

                    // The empty origin makes chooseAD initialise the chosen SDK.
                    chooseAD(switchData.getSource(), "", switchData.getSpareType(), switchData.getAppID(), switchData.getCodeZoneId(), retryCount);


                } else {

                    if (switchData.getMsg() != null) {
                        msg = switchData.getMsg();
                    }

                    if (switchData.getCode() != null) {
                        code = switchData.getCode();
                    }

                    if (switchData.getSpareType() != null) {
                        spareType = switchData.getSpareType();
                    }
                    // Unlike the ad reply path, a failed switch code always notifies the caller,
                    // even when a fallback follows.
                    listener.onFailed(msg);
                    adStateListener.error("switch", msg, spareType, "", code, retryCount);
                }

                break;
        }
    }

    /**
     * 展示插屏广告
     */
    public void showAd() {

        // 按广告来源标识的哈希值分派，再比对标识本身
        switch (adSource.hashCode()) {
            case 3423:
                // Each case also needs its ad object to be present, so calling before the load
                // finishes does nothing. Only the own-server view reports show here; Baidu reports
                // from onAdPresent.
                if (adSource.equals("") && interstitialView != null) {
                    interstitialView.show();

                    listener.onAdShow();
                    sendAdEvent("show", "",positionId, adResponse.getAdId(), adResponse.getUuid(), codeZoneId, "inScreen");
                }
                break;
            case 3138:
                if (adSource.equals("") && baiduAd != null) {
                    baiduAd.showAd(activity);
                }
                break;

            case 3716:
                if (adSource.equals("") && qqAd != null) {
                    qqAd.show();
                }
                break;
            case 3712:
                if (adSource.equals("tt") && ttAd != null) {
                    ttAd.showInteractionExpressAd(activity);
                }

                break;
        }
    }

    /**
     * 上报广告事件
     */
    private void sendAdEvent(String eventType,String adID, String appID, int retryNum, String codezone, String responseAdId, String requestAdId) {

        // The event is encrypted and sent with this object as callback. The codezone argument is
        // not used in the built parameters.
        String url = ParamBuilder.buildEventParams(activity, eventType,appID, retryNum, uuid,adID,"" ,responseAdId , requestAdId, "");
        url = CryptoUtils.encrypt(url);
        AdRequester.reportEvent(url, this);

    }

    private void loadBaiduAd(String adID) {

        // Reset here so the log line in onAdPresent measures the time from load to display.
        requestTime = System.currentTimeMillis();
        baiduAd = new InterstitialAd(activity,adID);
        baiduAd.setListener(new InterstitialAdListener() {

            @Override
            public void onAdReady() {
                ready = true;
                listener.onReady();
            }

            @Override
            public void onAdPresent() {
                Log.i("interface_time", "interstitial_getAD_BD：" + (System.currentTimeMillis() - requestTime));
                listener.onAdShow();
                sendAdEvent("show", "",positionId, 0, "0", codeZoneId, "inScreen");

            }

            @Override
            public void onAdClick(InterstitialAd interstitialAd) {

                sendAdEvent("click", "",positionId, 0, "0", codeZoneId, "inScreen");
                listener.onAdClick();

            }

            @Override
            public void onAdDismissed() {
                // Reloading after dismissal leaves baiduAd holding a fresh ad for the next showAd.
                baiduAd.loadAd();
                listener.onAdDismiss();
            }

            @Override
            public void onAdFailed(String errMsg) {

                // Same rule as the ad reply path: the caller is told only when no spare source
                // remains; error below may fall back.
                if ("".equals(spareType)) {
                    listener.onFailed(errMsg);
                }

                adStateListener.error("", errMsg, spareType, codeZoneId, "", retryCount);
            }

        });
        //加载插屏广告
        baiduAd.loadAd();
    }

    private void setBaiduAppSid() {
        AdView.setAppSid(activity, AppInfoHelper.getString(activity,""));
    }

    /**
     * Field initialisers run before the constructor body, so this listener exists before chooseAD
     * or any callback can use it.
     */
    public AdStateListener adStateListener = new AdStateListener() {

        @Override
        public void show(String adID, String appID, String responseId) {
            sendAdEvent("show", adID,positionId, 0, "0", appID, responseId);
        }

        @Override
        public void error(String errAction, String errMsg, String spareType,
                          String errcode, String errSon, int retryNum) {

            // The exception report includes the current uuid and the retry number it was given.
            String url = ParamBuilder.buildExceptionParams(activity, "exception", positionId, errAction, errMsg, errcode, errSon, uuid,
                    retryNum);
            url = CryptoUtils.encrypt(url);
            AdRequester.reportException(url, KjInterstitialAd.this);
            // Fallback example: a primary failure with retryNum 1 is reported as 1, retryCount
            // becomes 2, and the spare wrapper is built with retry number 2. The spare type passed
            // on is empty, so the spare attempt has no further fallback.
            if (switchData != null && !"".equals(KjInterstitialAd.this.spareType)) {
                retryCount++;
                chooseAD(spareType, errAction, "", switchData.getSpareAppID(), switchData.getSpareCodeZoneId(), retryNum + 1);
            }
            KjInterstitialAd.this.spareType = "";
        }

        @Override
        public void click(String adID, String appID, String responseId) {
            sendAdEvent("click", adID,positionId, 0, "0", appID, responseId);
        }
    };

}
