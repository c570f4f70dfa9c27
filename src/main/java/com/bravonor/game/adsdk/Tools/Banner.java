/*
 * Drives one banner slot from a server switch decision to a shown ad. The constructor sends an
 * encrypted switch request, and the decrypted SwitchData reply reaches onReqSuccess, which passes
 * the chosen source, app id and zone id to chooseAD. chooseAD either builds a BannerAd and fetches
 * house ad data once that view is focused and uncovered, or loads a Baidu, GDT or TT banner. Every
 * source reports back through adStateListener: show and click become encrypted event reports,
 * while error sends an exception report and may retry chooseAD once with the spare source. uuid,
 * spareType and switchData are shared state that the switch reply sets and every later report
 * reads.
 */
package com.bravonor.game.adsdk.Tools;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.gson.Gson;
import com.bravonor.game.adsdk.Interface.AdStateListener;
import com.bravonor.game.adsdk.Interface.BannerAdListener;
import com.bravonor.game.adsdk.TTAd.TtBannerAd;
import com.bravonor.game.adsdk.TXAd.TxBannerAd;
import com.bravonor.game.adsdk.Utils.AdConfig;
import com.bravonor.game.adsdk.Utils.download;
import com.bravonor.game.adsdk.Utils.CryptoUtils;
import com.bravonor.game.adsdk.Utils.ParamBuilder;
import com.bravonor.game.adsdk.Utils.AppInfoHelper;
import com.bravonor.game.adsdk.activity.AppActivity;
import com.bravonor.game.adsdk.api.Interface.ReqCallBack;
import com.bravonor.game.adsdk.net.AdRequester;
import com.bravonor.game.adsdk.bean.AdData;
import com.bravonor.game.adsdk.bean.AdResponse;
import com.bravonor.game.adsdk.bean.FileInfo;
import com.bravonor.game.adsdk.bean.SwitchData;
import com.bravonor.game.adsdk.center.AdCenter;
import com.qq.e.comm.managers.GDTADManager;

import java.util.UUID;

import org.json.JSONObject;

public class Banner implements ReqCallBack {
    public Activity activity;
    public BannerAdListener listener;
    public BannerAd bannerAd;
    public AdResponse adResponse;
    public String adPosId;
    public SwitchData switchData;
    /**
     * Attempt number sent with error reports; bannerAdSwitch resets it to 1 and each spare retry
     * in adStateListener.error increments it.
     */
    public int retryCount = 1;
    /**
     * Spare source from the latest switch reply; error() clears it after one fallback, and while
     * it holds the cleared value a failure goes straight to the host listener.
     */
    public String spareType;

    /**
     * Id attached to every event and exception report: the switch reply's uuid, or a random
     * 32-character hex string when that uuid is empty or the switch request failed.
     */
    public String uuid;
    public Banner(Activity activity,String adPosId,int adCount,BannerAdListener listener){
        this.activity = activity;
        this.adPosId = adPosId;
        this.listener = listener;
        // AdConfig.adCount is static, so each new Banner overwrites the value an earlier instance
        // set.
        AdConfig.adCount = adCount;
        // Sending the request from the constructor works because the adStateListener and handler
        // field initializers run before the constructor body.
        bannerAdSwitch();
    }

    public void bannerAdSwitch() {
        // Each new switch round starts attempt numbering again at 1.
        retryCount = 1;
        AdRequester.requestSwitch(CryptoUtils.encrypt(ParamBuilder.buildSwitchParams(activity, "gameSwitch", adPosId,"banner", "banner")), this);
    }


    /**
     * lastSource is the source argument of the error that triggered a retry, and the first call
     * from onReqSuccess passes a fixed value; it is only compared to decide whether an SDK must be
     * initialised again. retryCount is handed to the wrapper objects so their own errors report
     * the same attempt number.
     */
    public void chooseAD(String adSource, String lastSource, String spareType, String appId, String codeZoneId, int retryCount) {
        if ("".equals(adSource)) {
            if (!activity.isFinishing()) {
                // The house banner goes to the host through listener.AdView before any data is
                // fetched, so the host can place it. Ad data is requested only when the window has
                // focus and nothing drawn above overlaps the banner; otherwise handler checks
                // again every 2000 ms.
                bannerAd = new BannerAd(activity, adPosId, spareType, listener, retryCount);
                bannerAd.setBannerListener(adStateListener);
                listener.AdView(bannerAd);
                if (activity.hasWindowFocus() && !isViewCovered(bannerAd)) {
                    loadBannerAd();
                } else {
                    handler.sendEmptyMessageDelayed(0, 2000);
                }
            }
        } else if ("".equals(adSource)) {
            AppInfoHelper.putString(activity, "", appId);
            initBaiduSid();
            // The Baidu zone id is saved under a fixed key so that onReqFailed can load a Baidu
            // banner with it when a later switch request fails.
            AppInfoHelper.putString(activity, "bravonor_baidu_adZoneId_banner", codeZoneId);
            loadBaiduBanner(codeZoneId);
        }else if ("".equals(adSource)) {
            AppInfoHelper.putString(activity, "", appId);
            AppInfoHelper.putString(activity, "", codeZoneId);
            if (!lastSource.equals("")){
                GDTADManager.getInstance().initWith(activity, appId);
            }
            // Neither TxBannerAd nor TtBannerAd is kept here; each receives listener and
            // adStateListener to report through.
            new TxBannerAd(activity,appId,codeZoneId,spareType,listener,adStateListener,retryCount);
        }else if ("tt".equals(adSource)) {
            // TT SDK init is skipped when lastSource is tt, so a retry whose error source was tt
            // reuses the earlier init.
            if (!lastSource.equals("tt")){
                TTAdSdk.init(activity, AdCenter.getInstance(activity).buildConfig(activity,appId));
            }
            new TtBannerAd(activity,codeZoneId,spareType,listener,adStateListener,retryCount);
        }
    }

    /**
     * view显示的高度是否大于等于实际高度
     */
    public boolean getVisible(View view) {
        // getLocalVisibleRect is false when no part of the view is on screen; otherwise rect holds
        // the visible part, and any clipped height gives false: a measured 150 px with 100 px
        // visible fails 100 >= 150.
        boolean localVisible = false;
        Rect rect = new Rect();
        localVisible = view.getLocalVisibleRect(rect);
        if (localVisible) {
            if (rect.height() >= view.getMeasuredHeight()) {
                return true;
            }
            return false;// view的高度被遮挡了
        } else {
            return false;// view被完全遮挡了
        }
    }

    /**
     * Treats the banner as covered when any view drawn after one of its ancestors, at any level,
     * overlaps its on-screen rectangle. By default, children with a higher index are drawn later
     * and so sit on top, which is why only those siblings are checked. A single overlapping pixel
     * counts as covered.
     */
    public boolean isViewCovered(View view) {
        Rect currentViewRect = new Rect();
        View currentView = view;
        while (true) {
            //如果当前view的根容器不是ViewGroup，循环结束（表示已找到根容器）
            if (!(currentView.getParent() instanceof ViewGroup)) {
                break;
            }
            ViewGroup currentParent = (ViewGroup) currentView.getParent();
            //依次遍历view所在容器的下一层中，是否有目标view
            for (int i = indexOfChild(currentView, currentParent) + 1; i < currentParent.getChildCount(); i++) {
                Rect otherViewRect = new Rect();
                // The rectangle compared at every level is the banner's own, not the current
                // ancestor's.
                view.getGlobalVisibleRect(currentViewRect);
                currentParent.getChildAt(i).getGlobalVisibleRect(otherViewRect);
               if (Rect.intersects(currentViewRect, otherViewRect)) {
                   return true;    //被遮挡了
               }
            }
            currentView = currentParent;
        }
        return false;
    }

    /**
     * 根据指定View和容器，找出index
     */
    private int indexOfChild(View view, ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) == view)
                return i;
        }
        return parent.getChildCount();
    }

    @Override
    public void onReqFailed(int type, String msg) {
        switch (type) {
            case 0:
                // The guard is needed because the reported spare type and code are read from
                // switchData.
                if (switchData != null) {
                    adStateListener.error("getAD",msg,switchData.getSpareType(),"",switchData.getCode(),retryCount);
                }
                break;
            case 1:
                Log.i("return", "switch_f:" + msg);
                // Without a switch reply there is no server uuid, so a random one is made for the
                // reports, and then a Baidu banner is tried with values stored earlier through
                // AppInfoHelper.
                uuid = UUID.randomUUID().toString().replaceAll("-", "");
                adStateListener.error("switch",msg,"","","",retryCount);
                initBaiduSid();
                loadBaiduBanner(AppInfoHelper.getString(activity, "bravonor_baidu_adZoneId_banner"));
                break;
        }
    }

    @Override
    public void onReqSuccess(int type, Object data) {
        String code = "";
        String message = "";
        String spareNext ="";
        switch (type) {
            case 0:
                // The reply is decrypted and then parsed by Gson. Code 200 takes the first bean as
                // the ad, so get(0) needs a non-empty list. It then starts the picture load
                // through bannerAd, which is assigned only when chooseAD built the house banner.
                AdData adData = new Gson().fromJson(CryptoUtils.decrypt(data.toString()), AdData.class);
                if (adData != null) {
                    if ("200".equals(adData.getCode())) {
                        adResponse = (AdResponse) adData.getBeanList().get(0);
                        bannerAd.setAdResponse(adResponse);
                    } else {
                        if (adData.getMsg() != null) {
                            message = adData.getMsg();
                        }
                        if (adData.getCode() != null){
                            code = adData.getCode();
                        }

                        // The host hears of the failure only when no spare remains, because
                        // error() below retries whenever spareType is still set.
                        if ("".equals(spareType)){
                            listener.onFailed(message);
                        }
                        adStateListener.error("getAD",message,spareType,"",code,retryCount);
                    }
                }
                break;
            case 1:
                switchData = new Gson().fromJson(CryptoUtils.decrypt(data.toString()), SwitchData.class);
                if (switchData != null) {
                    if ("".equals(switchData.getUuid()) ){
                        uuid = UUID.randomUUID().toString().replaceAll("-", "");
                    }else {
                        uuid = switchData.getUuid();
                    }
                    // spareType is saved before chooseAD so that failures from the chosen source
                    // can find it.
                    spareType = switchData.getSpareType();
                    if ("200".equals(switchData.getCode())) {
                        // Any code other than 200 fails to the host and reports a switch error,
                        // and that error still falls back to the spare source if the reply named
                        // one.
                        chooseAD(switchData.getSource(), "", switchData.getSpareType(), switchData.getAppID(), switchData.getCodeZoneId(), retryCount);
                    } else {
                        if (switchData.getMsg() != null) {
                            message = switchData.getMsg();
                        }
                        if (switchData.getCode() != null){
                            code = switchData.getCode();
                        }
                        if (switchData.getSpareType()!=null){
                            spareNext = switchData.getSpareType();
                        }
                        listener.onFailed(message);
                        adStateListener.error("switch",message,spareNext,"",code,retryCount);
                    }
                }
                break;
        }
    }

    //事件监听
    public AdStateListener adStateListener = new AdStateListener() {
        // A null appId reports nothing. The appId value BannerAd passes marks a house ad and
        // reports the ad id from adResponse, while any other appId reports ad id 0.
        @Override
        public void show(String appId, String adZoneId, String type) {
            if (appId!=null){
                if ("".equals(appId)){
                    Log.i("state_banner","show1"+isViewCovered(bannerAd));
                    Log.i("state_banner","show2");
                    postEvent("show", "", adPosId, adResponse.getAdId(), adResponse.getUuid(), adZoneId, type);
                }else {
                    postEvent("show", appId, adPosId, 0, "", adZoneId, type);
                }

            }
        }

        @Override
        public void click(String appId, String adZoneId, String type) {
            if (appId!=null){
                if ("".equals(appId)){
                    postEvent("click", "", adPosId, adResponse.getAdId(), adResponse.getUuid(), adZoneId, type);
                    // Download ads, where isDownApp is "1", are fetched through download.down; any
                    // other ad opens AppActivity with the click URL and title. adResponse must
                    // already be set, which BannerAd's click handler checks.
                    if ("1".equals(adResponse.isDownApp())) {
                        FileInfo fileInfo = new FileInfo(adResponse.getAdId(), adResponse.getClickUrl(), adResponse.getAppName(), 0, 0, adResponse.getTargetPack());
                        download.down(activity, fileInfo);
                    } else {
                        Intent intent = new Intent(activity, AppActivity.class);
                        intent.putExtra("", adResponse.getClickUrl());
                        intent.putExtra("", adResponse.getTitle());
                        activity.startActivity(intent);
                    }
                }else {
                    postEvent("click", appId, adPosId, 0, "", adZoneId, type);
                }
            }

        }

        @Override
        public void error(String source, String message, String spareSource, String codeZoneId, String code, int adNum){
            // Every error is first reported with the shared uuid. Then, if a switch reply exists
            // and a spare is still pending, chooseAD runs once more with the spare app and zone
            // ids and attempt adNum+1, passing a cleared spare type so that the spare's own
            // failures reach the host directly. Clearing spareType afterwards makes later errors
            // skip the retry until a new switch reply sets it again.
            AdRequester.reportException(CryptoUtils.encrypt(ParamBuilder.buildExceptionParams(activity, "exception", adPosId , source, message, codeZoneId, code, uuid, adNum)), Banner.this);
            if (switchData!=null&&!"".equals(spareType)){
                retryCount++;
                chooseAD(spareSource, source, "", switchData.getSpareAppID(), switchData.getSpareCodeZoneId(), adNum+1);
            }
            spareType="";
        }
    };

    /**
     * A Handler made with the no-argument constructor binds to the looper of the thread that
     * builds this Banner. Message 0 keeps polling every 2000 ms until the window has focus and the
     * banner is uncovered, then requests ad data; it stops if the activity is destroyed.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (activity.isDestroyed()) {
                        return;
                    }

                    Log.i("state_banner","show3"+isViewCovered(bannerAd));
                    if (activity.hasWindowFocus() && !isViewCovered(bannerAd)) {
                        Log.i("state_banner","show4");
                        loadBannerAd();
                    } else {
                        handler.sendEmptyMessageDelayed(0, 2000);
                    }
            }
        }
    };

    /**
     * 获取广告数据
     */
    private void loadBannerAd() {
        // The reply arrives in this object's onReqSuccess, where it is parsed as AdData.
        AdRequester.requestAd(CryptoUtils.encrypt(ParamBuilder.buildAdParams(activity, "banner", adPosId)), this);
    }

    /**
     * 上报事件
     */
    private void postEvent(String type, String appId, String adPosId, int adId, String adUuid, String adZoneId, String source){
        // Event reports are encrypted like every other request and carry the switch uuid.
        AdRequester.reportEvent(CryptoUtils.encrypt(ParamBuilder.buildEventParams(activity, type, adPosId, adId, uuid, appId, "", adZoneId, source, "")), Banner.this);
    }
    private void initBaiduSid() {
        // Sets Baidu's app sid from a value read through AppInfoHelper.
        AdView.setAppSid(activity, AppInfoHelper.getString(activity, ""));
    }

    private void loadBaiduBanner(String codeZoneId) {
        // The AdView goes to the host through listener.AdView once its listener is set. Show and
        // click are forwarded to the host and reported with ad id 0, and a failure takes the same
        // spare-retry path as the other sources.
        AdView adView = new AdView(activity, codeZoneId);
        adView.setListener(new AdViewListener() {

            @Override
            public void onAdShow(JSONObject jsonObject) {
                listener.onAdShow();
                postEvent("show", "", adPosId, 0, "0", codeZoneId, "banner");
            }

            @Override
            public void onAdReady(AdView adView) {
            }

            @Override
            public void onAdFailed(String s) {
                if ("".equals(spareType)){
                    listener.onFailed(s);
                }

                adStateListener.error("",s,spareType,codeZoneId,"",retryCount);
            }

            @Override
            public void onAdClick(JSONObject jsonObject) {
                listener.onAdClick();
                postEvent("click", "", adPosId, 0, "0", codeZoneId, "banner");
            }

            @Override
            public void onAdSwitch() {

            }

            @Override
            public void onAdClose(JSONObject jsonObject) {

            }
        });
        listener.AdView(adView);
    }
}
