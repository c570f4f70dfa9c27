/*
 * Runs one rewarded-video slot. load sends an encrypted switch request, and onReqSuccess decodes
 * it and calls chooseAD, which builds a Tencent or ByteDance wrapper. Each wrapper returns its
 * loaded ad through rewardStateListener.readyShow and reports failures through error. error
 * reports an exception and retries with the spare app and code zone whenever switchData is
 * present. show plays the stored object that matches adSource.
 */
package com.bravonor.game.adsdk.Tools;

import android.app.Activity;
import android.os.SystemClock;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.gson.Gson;
import com.bravonor.game.adsdk.Interface.RewardStateListener;
import com.bravonor.game.adsdk.Interface.RewardVideoADListener;
import com.bravonor.game.adsdk.TTAd.TtRewardVideoAd;
import com.bravonor.game.adsdk.TXAd.TxRewardVideoAD;
import com.bravonor.game.adsdk.Utils.AdConfig;
import com.bravonor.game.adsdk.Utils.CryptoUtils;
import com.bravonor.game.adsdk.Utils.ParamBuilder;
import com.bravonor.game.adsdk.Utils.AppInfoHelper;
import com.bravonor.game.adsdk.api.Interface.ReqCallBack;
import com.bravonor.game.adsdk.net.AdRequester;
import com.bravonor.game.adsdk.bean.SwitchData;
import com.bravonor.game.adsdk.center.AdCenter;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.managers.GDTADManager;

import java.util.UUID;

public class KjRewardVideoAD implements ReqCallBack {

    public RewardVideoADListener listener;

    public TTRewardVideoAd ttAd;

    public RewardVideoAD gdtAd;

    public Activity activity;

    /**
     * Sent as the position id in switch, event and exception requests.
     */
    public String appId;

    public String slotId = "";

    public SwitchData switchData;

    public String uuid;

    public String adSource;

    public String spareType;

    public String codeZoneId;

    public int retryCount = 1;

    public KjRewardVideoAD(Activity activity, String appId, String slotId, int configType, RewardVideoADListener listener) {

        this.activity = activity;
        this.appId = appId;
        this.slotId = slotId;
        this.listener = listener;
        // configType is static, so the last constructed instance's value applies to all of them.
        AdConfig.configType = configType;

        init();
    }

    private void init() {
    }

    /**
     * 发起开关请求，启动广告
     */
    public void load() {

        // retryCount restarts at 1 for each fresh load cycle.
        retryCount = 1;
        String url = ParamBuilder.buildSwitchParams(activity, "gameSwitch", appId, "rewardVideo", slotId);
        url = CryptoUtils.encrypt(url);
        AdRequester.requestSwitch(url, this);
    }

    public void chooseAD(String aimAD, String appOriginAD, String spareType, String spareAppId, String spareCodeZoneId, int retryNum) {

        // Both fields are set before the tag check, so show follows the newest choice whatever the
        // branches do.
        codeZoneId = spareCodeZoneId;
        adSource = aimAD;

        if (!"".equals(aimAD)) {
            if ("".equals(aimAD)) {
                AppInfoHelper.saveString(activity, "", spareAppId);
                AppInfoHelper.saveString(activity, "", spareCodeZoneId);
                //广点通初始化
                if (!appOriginAD.equals("")) {
                    GDTADManager.getInstance().initWith(activity, spareAppId);
                }

                new TxRewardVideoAD(activity, listener, spareAppId, spareCodeZoneId, spareType,
                        rewardStateListener, retryNum);

            } else if ("tt".equals(aimAD)) {
                AppInfoHelper.saveString(activity, "", spareAppId);
                AppInfoHelper.saveString(activity, "", spareCodeZoneId);

                // ByteDance init is skipped when the retry comes from an error action named tt.
                if (!appOriginAD.equals("tt")) {
                    TTAdSdk.init(activity,
                            AdCenter.getInstance(activity).buildConfig(activity, spareAppId));
                }
                new TtRewardVideoAd(activity, listener, spareCodeZoneId, spareType,
                        rewardStateListener, retryNum);
            }
        }
    }

    @Override
    public void onReqFailed(int requstType, String errMsg) {

        switch (requstType) {

            // On the first load switchData is still null, so the error call below reports the
            // failure without retrying.
            case 1://开关

                uuid = UUID.randomUUID().toString().replaceAll("-", "");
                //生成uuid
                rewardStateListener.error("switch", errMsg, "", "", "", retryCount);
                //回调开关请求失败
                String appid = AppInfoHelper.getString(activity, "");
                // With a cached app id, ByteDance is loaded directly from stored ids. Setting
                // adSource to tt lets show play the result.
                if (!"".equals(appid) && appid != null) {
                    //开关请求失败时，若有缓存的appid则直接初始化并加载
                    TTAdSdk.init(activity, AdCenter.getInstance(activity).buildConfig(activity, appid));
                    adSource = "tt";
                    new TtRewardVideoAd(activity, listener, AppInfoHelper.getString(activity, ""), "", rewardStateListener, retryCount);
                }
                break;

            case 0:
                break;
        }

    }

    @Override
    public void onReqSuccess(int requstType, Object successObj) {

        switch (requstType) {
            case 1:
                switchData = new Gson().fromJson(CryptoUtils.decrypt(successObj.toString()), SwitchData.class);
                if (switchData != null) {
                    // The server uuid is kept unless it is empty; otherwise a random 32-hex id is
                    // made.
                    if ("".equals(switchData.getUuid())) {
                        uuid = UUID.randomUUID().toString().replaceAll("-", "");
                    } else {
                        uuid = switchData.getUuid();
                    }
                    // Stored before the code check so the error handler can fall back to the spare
                    // source.
                    spareType = switchData.getSpareType();

                    if ("200".equals(switchData.getCode())) {
                        adSource = switchData.getSource();
                        chooseAD(switchData.getSource(), "", switchData.getSpareType(), switchData.getAppID(), switchData.getCodeZoneId(), retryCount);
                    } else {
                        String msg = "";
                        // The code defaults to 0 here, not empty as in the interstitial class.
                        String code = "0";
                        String spareType = "";

                        if (switchData.getMsg() != null) {
                            msg = switchData.getMsg();
                        }

                        if (switchData.getCode() != null) {
                            code = switchData.getCode();
                        }

                        if (switchData.getSpareType() != null) {
                            spareType = switchData.getSpareType();
                        }

                        // The caller is notified before error starts any fallback.
                        listener.videoAdFailed(msg);
                        rewardStateListener.error("switch", msg, spareType, "", code, retryCount);
                    }
                }
                break;
            case 0:
                break;
        }
    }

    public void show() {

        if ("".equals(adSource)) {

            if (gdtAd != null) {
                // An ad that was already shown or has expired is not played. Either case goes
                // through error, which may fall back, and reaches the caller only without a spare.
                if (!gdtAd.hasShown()) {

                    long timestamp = SystemClock.elapsedRealtime();
                    // The ad must be more than 1000 ms from expiry. Example: with expiry at 500000
                    // and now at 499500, 499500 < 499000 is false, so it counts as expired.
                    if (timestamp < gdtAd.getExpireTimestamp() - 1000) {
                        gdtAd.showAD();
                    } else {
                        rewardStateListener.error("", "激励视频广告已过期，请再次请求广告后进行广告展示！", spareType, codeZoneId, "", retryCount);
                        if ("".equals(spareType)) {
                            listener.videoAdFailed("激励视频广告已过期，请再次请求广告后进行广告展示！");
                        }
                    }
                } else {
                    rewardStateListener.error("", "此条广告已经展示过，请再次请求广告后进行广告展示！", spareType, codeZoneId, "", retryCount);
                    if ("".equals(spareType)) {
                        listener.videoAdFailed("此条广告已经展示过，请再次请求广告后进行广告展示！");
                    }
                }
            }

        } else if ("tt".equals(adSource)) {

            // The ByteDance path does nothing until readyShow has stored ttAd.
            if (ttAd != null) {
                ttAd.showRewardVideoAd(activity);
            }
        }

    }

    /**
     * 上报广告事件
     */
    private void sendAdEvent(String eventType, String adID, String appID, int retryNum, String codezone, String responseAdId, String requestAdId) {

        // Parameters are encrypted and reported with this object as callback. The codezone
        // argument is not part of the built request.
        String url = ParamBuilder.buildEventParams(activity, eventType, appID, retryNum, uuid, adID, "", responseAdId, requestAdId, "");
        url = CryptoUtils.encrypt(url);
        AdRequester.reportEvent(url, this);
    }

    public RewardStateListener rewardStateListener = new RewardStateListener() {

        @Override
        public void readyShow(boolean show, Object object, String adType) {
            // Only stores the loaded object for show; a false result changes nothing.
            if (show) {
                if ("tt".equals(adType)) {
                    ttAd = (TTRewardVideoAd) object;
                } else if ("".equals(adType)) {
                    gdtAd = (RewardVideoAD) object;
                }
            }
        }

        @Override
        public void show(String adID, String appID, String responseId) {
            sendAdEvent("show", adID, appId, 0, "0", appID, responseId);
        }

        @Override
        public void error(String errAction, String errMsg, String spareType,
                          String errcode, String errSon, int retryNum) {
            // Every error sends an exception report with the current uuid and the given retry
            // number.
            String url = ParamBuilder.buildExceptionParams(activity, "exception", appId, errAction, errMsg, errcode, errSon, uuid, retryNum);
            url = CryptoUtils.encrypt(url);
            AdRequester.reportException(url, KjRewardVideoAD.this);
            // Unlike the interstitial class, this retries whenever switchData exists, without
            // checking spareType. The retry passes an empty spare type onward, adds one to
            // retryNum, and uses the spare ids from switchData.
            if (switchData != null) {
                retryCount++;
                chooseAD(spareType, errAction, "", switchData.getSpareAppID(), switchData.getSpareCodeZoneId(), retryNum + 1);
            }
            KjRewardVideoAD.this.spareType = "";
        }

        @Override
        public void click(String adID, String appID, String responseId) {
            sendAdEvent("click", adID, appId, 0, "0", appID, responseId);
        }
    };

}
