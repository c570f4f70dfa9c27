/*
 * Drives one splash ad placement from a remote switch decision through to display, click and
 * dismissal. The constructor sends a switch request, and its response picks an ad network in
 * chooseAD, or falls back to the Baidu SplashAd when the switch request fails. A house ad is
 * fetched through requestAd, drawn with Glide, and attached to the host container only once its
 * image is ready. Every failure path goes through adStateListener.error, which reports the
 * exception and may retry once with the spare app and zone from the switch data. The fields
 * activity, container, adListener, skipView and adContainer are shared by all these callbacks.
 */
package com.bravonor.game.adsdk.Tools;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.baidu.mobads.AdView;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.gson.Gson;
import com.bravonor.game.adsdk.Interface.AdStateListener;
import com.bravonor.game.adsdk.Interface.KjSplashAdListener;
import com.bravonor.game.adsdk.TTAd.TtSplashAd;
import com.bravonor.game.adsdk.TXAd.TxSplashAd;
import com.bravonor.game.adsdk.Utils.DateUtils;
import com.bravonor.game.adsdk.Utils.download;
import com.bravonor.game.adsdk.Utils.CryptoUtils;
import com.bravonor.game.adsdk.Utils.ParamBuilder;
import com.bravonor.game.adsdk.Utils.AppInfoHelper;
import com.bravonor.game.adsdk.Utils.AdTrackHelper;
import com.bravonor.game.adsdk.Utils.DeviceInfo;
import com.bravonor.game.adsdk.activity.AppActivity;
import com.bravonor.game.adsdk.api.Interface.ReqCallBack;
import com.bravonor.game.adsdk.net.AdRequester;
import com.bravonor.game.adsdk.spare.SpareSplashAd;
import com.bravonor.game.adsdk.bean.AdData;
import com.bravonor.game.adsdk.bean.AdResponse;
import com.bravonor.game.adsdk.bean.FileInfo;
import com.bravonor.game.adsdk.bean.SwitchData;
import com.bravonor.game.adsdk.center.AdCenter;
import com.bravonor.game.adsdk.global.GlobalConstants;
import com.bravonor.game.adsdk.view.roundView;
import com.qq.e.comm.managers.GDTADManager;

import java.util.Date;
import java.util.UUID;

/**
 * Acts as the network callback for both the switch and ad requests, and as the Glide listener for
 * the house ad image, so all three feed their results into the same fields.
 */
public class KjSplashAd implements ReqCallBack, RequestListener {

    public Activity activity;
    public String placementId;
    public ViewGroup container;
    public KjSplashAdListener adListener;
    public ImageView imageView;
    /**
     * First bean of the last successful ad response; showKjAd, loadImage and the tracking calls
     * read it, so it must be set before any of them run.
     */
    public AdResponse adResponse;
    /**
     * Parsed switch response; error() retries only when this is non-null.
     */
    public SwitchData switchData;
    public roundView skipView;
    public RelativeLayout adContainer;
    /**
     * Spare network type from the switch response; error() clears it after its first call, so at
     * most one spare retry happens.
     */
    public String spareType;
    /**
     * Session id sent with every event; taken from the switch data or generated when that id is
     * empty or the switch request fails.
     */
    public String uuid;
    public String adSlotId;
    /**
     * Reset before each load so the interface_time logs measure only the current request.
     */
    public long loadStartTime;

    //广告内部交互回调
    public AdStateListener adStateListener=new AdStateListener() {
        @Override
        public void show(String codeZoneId, String adUuid, String adType) {
            // Reports a show raised by a network-specific splash class; the zone id and ad uuid
            // come from that class, not from adResponse.
            trackEvent("show",codeZoneId,placementId,0,"0",adUuid,adType);


        }

        @Override
        public void error(String type, String err, String spareType,String codeZoneId,String code, int retryIndex) {
            // Each error is reported before any retry, tagged with this object's retry counter as
            // well as the caller's index.
            AdRequester.reportException(CryptoUtils.encode(ParamBuilder.buildExceptionParams(activity, "exception", placementId, type,KjSplashAd.this.retryIndex + ":" + err, codeZoneId,code, uuid,retryIndex)), KjSplashAd.this);
            if (switchData!=null&&!"".equals(KjSplashAd.this.spareType)){
                KjSplashAd.this.retryIndex++;
                chooseAD(spareType,type, "",switchData.getSpareAppID(), switchData.getSpareCodeZoneId(),retryIndex+1);
            }
            KjSplashAd.this.spareType ="";
        }

        @Override
        public void click(String codeZoneId, String adUuid, String adType) {
            trackEvent("click",codeZoneId,placementId,0,"0",adUuid,adType);

        }
    };

    /**
     * Counts attempts starting at 1; error() increments it before a spare retry and passes the
     * next index on.
     */
    public int retryIndex=1;

    /**
     * Creation starts loading at once: the switch request goes out first, and the container is
     * built before any response can arrive and use it.
     */
    public KjSplashAd(Activity activity, String placementId, ViewGroup container, KjSplashAdListener adListener) {
        this.activity = activity;
        this.placementId = placementId;
        this.container = container;
        this.adListener = adListener;
        retryIndex=1;

        // The reply arrives in onReqSuccess or onReqFailed with tag 1, the branch that parses
        // SwitchData.
        AdRequester.requestSwitch(CryptoUtils.encode(ParamBuilder.buildSwitchParams(activity, "switch", placementId, "splash", "splash")), this);

        loadStartTime=System.currentTimeMillis();

        initAdContainer();

    }

    /**
     * Shows an ad of the given type in container; source is the type that just failed, or empty on
     * the first call from the switch response, and decides whether a network SDK must be set up
     * again.
     */
    public void chooseAD(String type, String source, String spareType, String appID, String codeZoneId,int retryIndex){
        // Timeout defaults to 3 and a stored value of 0 counts as unset, so a stored 5 gives 5 and
        // a stored 0 keeps 3; which key is read depends on whether spareType is empty.
        int splashOverTime=3;
        if (!"".equals(spareType)){
            if (AppInfoHelper.getInt(activity,"bravonor_splash_overtime")!=0){
                splashOverTime=AppInfoHelper.getInt(activity,"bravonor_splash_overtime");
            }
        }else {
            if (AppInfoHelper.getInt(activity,"bravonor_splash_overtime_spare")!=0){
                splashOverTime=AppInfoHelper.getInt(activity,"bravonor_splash_overtime_spare");
            }
        }
        Log.i("ADstate","splashOverTime:"+splashOverTime);

        // A fresh skip view is built on every attempt, so a retry never reuses the previous
        // attempt's view.
        initSkipView();

        if ("".equals(type)){
            requestAd();
        }else if ("".equals(type)){
            AppInfoHelper.setString(activity,"",appID);
            initBaiduAppSid();
            AppInfoHelper.setString(activity,"bravonor_baidu_adZoneId_splash",codeZoneId);
            loadBaiduAd(codeZoneId);
        }else if ("".equals(type)){
            AppInfoHelper.setString(activity,"",appID);
            AppInfoHelper.setString(activity,"",codeZoneId);
            if (!source.equals("")){
                GDTADManager.getInstance().initWith(activity,appID);
            }
            new TxSplashAd(activity,appID,codeZoneId,spareType,adListener,container,adStateListener,skipView,splashOverTime,retryIndex);
        }else if ("tt".equals(type)){

            // On a retry after a failure of this same type, source equals "tt", so the SDK is not
            // initialised a second time.
            if (!source.equals("tt")){
                TTAdSdk.init(activity, AdCenter.getInstance(activity).buildConfig(activity,appID));
            }
            new TtSplashAd(activity,codeZoneId,spareType, adListener,container,adStateListener,skipView,splashOverTime,retryIndex);
        }else if ("".equals(type)){
            new SpareSplashAd(activity,codeZoneId, adListener, adStateListener,container,spareType,retryIndex);
        }
    }

    /**
     * The skip button only dismisses while the click guard is off, then clears the guard.
     */
    private void initSkipView() {

        skipView = new roundView(activity);

        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AdTrackHelper.isClickGuarded()) {
                    adListener.onAdDismiss();
                    AdTrackHelper.clearClickGuard();
                }
            }
        });

        skipView.init(activity);
    }

    /**
     * Wrapper view that holds the ad content and skip view; it spans GlobalConstants.Width and
     * wraps its content height.
     */
    private void initAdContainer() {
        adContainer = new RelativeLayout(activity);


        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(GlobalConstants.Width, ViewGroup.LayoutParams.WRAP_CONTENT);

        adContainer.setLayoutParams(layoutParams);
    }



    private void initBaiduAppSid() {
            AdView.setAppSid(activity, AppInfoHelper.getString(activity,""));
    }

    /**
     * Bridges Baidu splash callbacks to adListener and to the shared error and tracking path;
     * adSlotId is set in loadBaiduAd before any callback fires.
     */
    public SplashAdListener splashAdListener = new SplashAdListener() {
        @Override
        public void onAdFailed(String s) {
            // The host hears of the failure only when spareType is empty; the error call still
            // runs and may retry on the spare network.
            if ("".equals(spareType)){
                adListener.onFailed(s);
            }
            adStateListener.error("",s,spareType,adSlotId,"",retryIndex);
        }

        @Override
        public void onAdPresent() {
            Log.i("interface_time","Splash_getAD_BD："+(System.currentTimeMillis()-loadStartTime));
            // removeAllViews on the parent clears every child of that parent, not only the skip
            // view, which frees skipView to be added to adContainer.
            if (skipView!=null){
                if (skipView.getParent() != null) {
                    ((ViewGroup) skipView.getParent()).removeAllViews();
                }
            }

            adContainer.addView(skipView);

            // Exposure is tracked with the value 5 together with the skip view.
            AdTrackHelper.trackExposure(5, adListener, activity, skipView);
            adListener.onAdShow();
            trackEvent("show","",placementId,0,"0",adSlotId,"splash");
        }

        @Override
        public void onAdDismissed() {
            // A dismiss is forwarded only after a click; a dismiss without a click is not passed
            // to the host, and the flag is reset either way.
            if (adClicked){
                adListener.onAdDismiss();
            }
            adClicked=false;
        }

        @Override
        public void onAdClick() {
            adListener.onAdClick();

            adClicked = true;

            AdTrackHelper.clearClickGuard();
            trackEvent("click","",placementId,0,"0",adSlotId,"splash");

        }
    };

    /**
     * Set by onAdClick and read and cleared by onAdDismissed.
     */
    public boolean adClicked = false;

    /**
     * Records the slot id for the listener's error and tracking calls, then mounts adContainer in
     * container before SplashAd is created with it.
     */
    private void loadBaiduAd(String adPlaceId) {
        loadStartTime=System.currentTimeMillis();
        adSlotId=adPlaceId;

        // A View can have only one parent, so adContainer is detached from any earlier parent
        // before it is added again.
        if (adContainer.getParent() != null) {
            ((ViewGroup) adContainer.getParent()).removeAllViews();
        }
        container.removeAllViews();
        container.addView(adContainer);

        new SplashAd(activity,adContainer,splashAdListener,adSlotId,true);

    }

    /**
     * Builds the house ad view: an image sized to the screen width and the container's measured
     * height, stretched with FIT_XY.
     */
    private void showKjAd() {
        Log.i("interface_time","Splash_getAD_KJ："+(System.currentTimeMillis()-loadStartTime));
        imageView = new ImageView(activity);
        ViewGroup.LayoutParams pl = new ViewGroup.LayoutParams(activity.getWindowManager().getDefaultDisplay().getWidth(), container.getMeasuredHeight());
        imageView.setLayoutParams(pl);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        adContainer.addView(imageView);

        if (skipView.getParent() != null) {
            ((ViewGroup) skipView.getParent()).removeAllViews();
        }

        // The skip button is added only when getAdJump is "0".
        if ("0".equals(adResponse.getAdJump())) {
            adContainer.addView(skipView);
        }

        loadImage(imageView);
    }

    /**
     * Fetches a house ad; the reply comes back with tag 0, where AdData is parsed.
     */
    private void requestAd() {
        loadStartTime=System.currentTimeMillis();

        AdRequester.requestAd(CryptoUtils.encode(ParamBuilder.buildAdParams(activity, "splash", placementId)), this);
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        if (!activity.isFinishing()) {
            if (e!=null){
                if ("".equals(spareType)){
                adListener.onFailed(e.getMessage());
                }
                adStateListener.error("",e.getMessage(),spareType,"","",retryIndex);
            }else {
                if ("".equals(spareType)){
                    adListener.onFailed("");
                }
                adStateListener.error("","",spareType,"","",retryIndex);
            }

        }
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        if (!activity.isDestroyed()) {

            if (adContainer.getParent() != null) {
                ((ViewGroup) adContainer.getParent()).removeAllViews();
            }
            container.removeAllViews();
            container.addView(adContainer);

            adListener.onAdShow();
            trackEvent("show", "", placementId, adResponse.getAdId(), adResponse.getUuid(), "", "splash");
            AdTrackHelper.trackExposure(5, adListener, activity, skipView);
        }
        return false;
    }

    /**
     * Loading is skipped for a destroyed activity, but the click handler is still attached to
     * container.
     */
    private void loadImage(ImageView imageView) {
        if (!activity.isDestroyed()) {
            // RESOURCE caches the decoded, transformed image on disk.
            RequestOptions options = new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(activity).load(adResponse.getPicUrl())
                    .listener(KjSplashAd.this)
                    .apply(options)
                    .into(imageView);
        }
        //点击跳转
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Click tracking and onAdClick happen only while the guard is off, yet the dismiss
                // below always runs.
                if (!AdTrackHelper.isClickGuarded()) {
                    AdTrackHelper.clearClickGuard();
                    adListener.onAdClick();
                    trackEvent("click", "", placementId, adResponse.getAdId(), adResponse.getUuid(), "", "splash");
                }

                adListener.onAdDismiss();
                //判断广告是否是下载类
                if ("1".equals(adResponse.isDownApp())) {
                    FileInfo fileInfo = new FileInfo(adResponse.getAdId(), adResponse.getClickUrl(), adResponse.getAppName(), 0L, 0L, adResponse.getTargetPack());
                    download.down(activity, fileInfo);
                } else {
                    Intent intent = new Intent(activity, AppActivity.class);
                    intent.putExtra("", adResponse.getClickUrl());
                    intent.putExtra("", adResponse.getTitle());
                    activity.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onReqFailed(int tag, String errorMsg) {
        switch (tag) {
            case 0:
                adStateListener.error("getAD",errorMsg,switchData.getSpareType(),"",switchData.getCode(),retryIndex);
                break;
            case 1:
                // With no switch data, a local uuid is generated and the Baidu ad is loaded with
                // the zone id that chooseAD stored earlier under bravonor_baidu_adZoneId_splash.
                uuid=UUID.randomUUID().toString().replaceAll("-", "");
                adStateListener.error("switch",errorMsg,"","","",retryIndex);
                initBaiduAppSid();
                initSkipView();
                loadBaiduAd(AppInfoHelper.getString(activity,"bravonor_baidu_adZoneId_splash"));
                break;
        }
    }

    @Override
    public void onReqSuccess(int tag, Object msg) {
        switch (tag) {
            case 0:
                AdData adData = new Gson().fromJson(CryptoUtils.decode(msg.toString()), AdData.class);
                if (adData != null) {
                    if ("200".equals(adData.getCode())) {
                        // Only the first bean is shown; a code of "200" is taken to mean the list
                        // has at least one entry.
                        adResponse = (AdResponse) adData.getBeanList().get(0);

                        showKjAd();

                    } else {
                        String error="";
                        String code="";
                        if (adData.getMsg()!=null){
                            error= adData.getMsg();
                        }

                        if (adData.getCode()!=null){
                            code=adData.getCode();
                        }
                        adStateListener.error("getAD",error,spareType,"",code,retryIndex);
                        if ("".equals(spareType)){

                            adListener.onFailed(error);
                        }
                    }
                }

                break;
            case 1:
                Log.i("interface_time","Splash_switch："+(System.currentTimeMillis()-loadStartTime));
                switchData = new Gson().fromJson(CryptoUtils.decode(msg.toString()), SwitchData.class);
                if (switchData!=null){
                    // Uses the server uuid unless it is empty, in which case a dash-free random
                    // UUID is generated.
                    if ("".equals(switchData.getUuid())){
                        uuid=UUID.randomUUID().toString().replaceAll("-", "");
                    }else {
                        uuid=switchData.getUuid();
                    }
                    spareType=switchData.getSpareType();

                    // Only a code of "200" starts an ad; any other code reports the error and
                    // always notifies the host, whatever spareType is.
                    if ("200".equals(switchData.getCode())) {
                        chooseAD(switchData.getSource(), "", switchData.getSpareType(), switchData.getAppID(),
                                switchData.getCodeZoneId(),retryIndex);

                    } else {
                        String error="";
                        String code="";
                        String spareType="";
                        if (switchData.getMsg()!= null) {
                            error= switchData.getMsg();
                        }
                        if (switchData.getCode()!= null) {
                            code=switchData.getCode();
                        }
                        if (switchData.getSpareType()!= null) {
                            spareType=switchData.getSpareType();
                        }
                        adStateListener.error("switch",error,spareType,"",code,retryIndex);
                        adListener.onFailed(error);
                    }
                }
                break;
        }
    }

    /**
     * Sends one tracking event and, on show, a daily user report.
     */
    private void trackEvent(String action, String actionContent, String placementId, int adId, String adUuid, String adZoneId, String adType) {

        if ("click".equals(action)) {
            // A click stores "0" under the jump key before the event is sent.
            AppInfoHelper.setString(activity,"jump", "0");
        }
        AdRequester.reportEvent(CryptoUtils.encode(ParamBuilder.buildEventParams(activity, action, placementId, adId, uuid, actionContent, "", adZoneId, adType, "")), this);
        if ("show".equals(action)) {
            // The user report is sent when the stored CurrentDay is not today, and the timestamp
            // is then updated, so a second show on the same day sends nothing more.
            if (!DateUtils.isSameDay(String.valueOf(new Date().getTime()), AppInfoHelper.getString(activity,"CurrentDay"))) {
                AdRequester.reportUserApp(CryptoUtils.encode(ParamBuilder.buildUserParams(activity, "userApp", DeviceInfo.getDeviceId(activity))), this);
                AppInfoHelper.setString(activity,"CurrentDay", String.valueOf(new Date().getTime()));
            }
        }
    }
}
