/*
 * Base for per-network ad adapters. Each ad-format method does nothing or returns false or null
 * here, so a subclass overrides only the formats it supports. It also holds shared helpers: init
 * and initSDK store the application context, setCommonListener marks the adapter initialized, and
 * getAdContainer finds and caches a full-screen container in the current Activity. A per-placement
 * map lists holders for releaseAd. View ids come from unit and key for adding and removing ad
 * views. A DESTROYED lifecycle event drops the cached container.
 */
package app.ad.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalnezo.ads.rest.AdChildNetwork;
import com.zalnezo.ads.rest.AdNetwork;
import com.zalnezo.ads.rest.AdUnit;
import com.zalnezo.base.common.Logger;
import com.zalnezo.base.common.lifecycle.LifeCycleState;

import app.ad.base.common.lifecycle.ActivityTracker;
import app.ad.base.common.lifecycle.LifeCycleEvent;
import ads.core.AdLog;
import ads.mix.LoadCallback;
import ads.mix.ShowCallback;
import ads.listener.AdEventListener;
import ads.listener.AdProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseAdAdapter {

    public AdEventListener mCommonListener;
    /**
     * Becomes true only in setCommonListener, not in init or initSDK.
     */
    public boolean mInitSuccessful;
    public Context mContext;
    /**
     * Maps a placement id to the holders to release. Lists are CopyOnWriteArrayList, so a holder
     * can be added while releaseAd iterates another snapshot.
     */
    public Map<String , List<Holder>> mReleaseMap = new ConcurrentHashMap<>();
    public String appId,appKey;
    public AdNetwork mAdNetwork;
    /**
     * printMarkTime logs the milliseconds since the last markTime call, placed after the splitter.
     * For example, if marked at 1000 and printed at 1250, the log reads splitter followed by 250.
     */
    public long markTime = 0L;

    public void init(Context context, AdNetwork adNetwork){
        // Keeps the application context, so a long-lived adapter does not keep an Activity
        // reachable.
        mContext = context.getApplicationContext();
        mAdNetwork = adNetwork;
    }

    public void initSDK(Context context, String appId, String appKey, List<AdChildNetwork> adUnitNetworks){
        mContext = context.getApplicationContext();
        this.appKey = appKey;
        this.appId = appId;
    }

    public boolean isInitSuccessfull(){
        return mInitSuccessful;
    }

    public void setCommonListener(AdEventListener commonListener) {
        this.mCommonListener = commonListener;
        mInitSuccessful = true;
        Logger.logDebug("setRewardedVideoListener: "+commonListener);
    }

    public AdProvider createSplash(Activity activity,AdUnit adUnit) {
        return null;
    }

    public void markTime(){
        markTime = System.currentTimeMillis();
    }

    public void printMarkTime(String splitter){
        AdLog.logInfo(splitter+(System.currentTimeMillis()-markTime));
    }
    public String lastActName;
    public ViewGroup mAdContainerView;

    /**
     * Uses the Activity the tracker reports as current. It returns null when there is none.
     */
    public ViewGroup getAdContainer(){
        return getAdContainer(getActivity());
    }

    public ViewGroup getAdContainer(Activity activity){
        if(activity == null){
            return null;
        }
        // The cache is keyed by the simple class name and is reused only while the cached view
        // still belongs to this Activity's window.
        String actName = activity.getClass().getSimpleName();
        if(TextUtils.equals(actName,lastActName) && mAdContainerView!=null
                && mAdContainerView.getRootView() == activity.getWindow().getDecorView()){
            return mAdContainerView;
        }

        // When the content view is a FrameLayout it is used directly. Otherwise a new match-parent
        // FrameLayout is added to it and becomes the container.
        ViewGroup content = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if(content instanceof FrameLayout){
            mAdContainerView = content;
        }else{
            mAdContainerView = new FrameLayout(activity);
            content.addView(mAdContainerView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
        // Recorded only after a container is chosen, so the cache check above matches on the next
        // call for the same Activity class.
        lastActName = actName;
        return mAdContainerView;
    }

    //加载Interstitial
    public void loadInterstitial(Activity activity, AdUnit adUnit, LoadCallback callBack) {}
    //检查Interstitial是否已经准备好
    public boolean isInterstitialReady(Activity activity, AdUnit adUnit) {
        return false;
    }
    //展示Interstitial
    public void showInterstitial(Activity activity, AdUnit adUnit, ShowCallback callback) {}
    //请求RewardedVideo
    public void loadRewardedVideo(Activity activity, AdUnit adUnit, LoadCallback callBack) {}
    //检查RewardedVideo是否已经准备好
    public boolean isRewardedVideoAvailable(Activity activity, AdUnit adUnit) {
        return false;
    }
    //展示RewardedVideo
    public void showRewardedVideo(Activity activity, AdUnit adUnit, ShowCallback callback) {}

    /**
     * Calls release on every holder for the placement. Exceptions are swallowed so that one
     * failure does not stop the rest. The holders are removed from the map.
     */
    public void releaseAd(String placementId){
        // The list is removed before it is iterated, so a repeated call for the same placement
        // finds null and releases nothing twice.
        List<Holder> holders = mReleaseMap.remove(placementId);
        if(holders!=null){
            for (Holder h:holders) {
                try {
                    h.release();
                }catch (Exception e){
                }
            }
        }
    }
    public void clear(AdUnit adUnit){
    }

    public void showButton(Activity activity,AdUnit adUnit,String adKey,ViewGroup adContainer) {}
    public void showButton(Activity activity,AdUnit adUnit,String adKey,int x, int y,int screenWidth,int screenHeight) {}
    public void removeButton(Activity activity, AdUnit adUnit, String Key) {}

    public void loadNative(Activity activity, AdUnit adUnit, String adKey, LoadCallback callBack, int screenWidth, int screenHeight,int viewWidth,int viewHeight) {}

    public boolean isNativeReady(Activity activity, AdUnit adUnit, String Key) {
        return false;
    }

    public void showNative(Activity activity,ViewGroup vg,AdUnit adUnit, String adKey, ShowCallback callback) {}
    public void showBannerAd(Activity activity, AdUnit adUnit, int location, ShowCallback showCallback) {}
    public void showBannerAd(Activity activity, AdUnit adUnit, Rect rect, ShowCallback showCallback) {}
    public void showBannerAd(Activity activity, AdUnit adUnit, ViewGroup vg, ShowCallback showCallback) {}
    //移除banner
    public void removeBanner(Activity activity, AdUnit adUnit) {}

    public void showFloat(Activity activity, AdUnit adUnit, String adKey, int x, int y, int screenWidth, int screenHeight) {}
    public void showFloat(Activity activity, AdUnit adUnit, String adKey, ViewGroup parent) {}
    public void removeFloat(Activity activity, AdUnit adUnit, String adKey) {}

    public void showNative(Activity activity, AdUnit adUnit, String adKey, ShowCallback callback) {}
    public void removeNative(Activity activity, AdUnit adUnit, String adKey) {}

    /**
     * Returns width then height in pixels.
     */
    public int[] getScreenSize(Activity activity){
        Point point = new Point();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getSize(point);
        return new int[]{point.x,point.y};
    }

    public int getViewId(AdUnit adUnit, String adKey){
        // Concatenation is done before hashing, so different pairs can share an id. For example,
        // unit "a" with key "bc" and unit "ab" with key "c" both hash "abc".
        return (adUnit.unit_id+adKey).hashCode();
    }

    public Activity getActivity(){
        return ActivityTracker.getInstance().getCurrentActivity();
    }

    public int px2dp(Context context, int pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest dp. For example, 301 px at density 2.0 gives 150.5 + 0.5 = 151.0,
        // which is 151.
        return (int) (pxValue / scale + 0.5f);
    }

    public String getAdCacheKey(Activity activity,AdUnit info){
        // Activity.toString by default includes an identity hash, so the same unit in two Activity
        // instances gets different keys.
        return activity.toString() + info.name;
    }

    /**
     * Does nothing when there is no current Activity.
     */
    public void runOnUIThread(Runnable runnable){
        Activity avt = getActivity();
        if(avt!=null){
            avt.runOnUiThread(runnable);
        }
    }
    
    public void onLifeCycleChange(LifeCycleEvent event) {
        // The empty name never equals a class name, and the container is null, so the next
        // getAdContainer call rebuilds the container.
        if(event.state == LifeCycleState.DESTROYED){
            lastActName = "";
            mAdContainerView = null;
        }
    }

    /**
     * Matches by prefix. An empty startText matches every key.
     */
    public List<String> getCurrentAdKeys(Set<String> keys,String startText){
        List<String> result = new ArrayList<>();
        for (String s:keys) {
            if(s.startsWith(startText)){
                result.add(s);
            }
        }
        return result;
    }

    public <V>void removeCurrentAds(Map<String,V> map,String startText){
        // Keys are collected first and then removed, so the map is not changed while its key set
        // is being iterated.
        List<String> result = getCurrentAdKeys(map.keySet(),startText);
        if(!result.isEmpty()){
            for (String s:result) {
                map.remove(s);
            }
        }
    }

    public void removeViewAdView(ViewGroup adContainer,AdUnit adUnit,String adKey){
        if(adContainer == null){
            return;
        }
        int viewID = getViewId(adUnit,adKey);
        View subView = adContainer.findViewById(viewID);
        // The fallback compares ids of direct children of adContainer only.
        if(subView==null){
            subView = findViewByIdCustom(adContainer,viewID);
        }

        if(subView!=null){
            adContainer.removeView(subView);
        }
    }

    private View findViewByIdCustom(ViewGroup adContainer, int viewID){
        View findView = null;
        for (int i = 0;i < adContainer. getChildCount();i ++){
            if(viewID == adContainer.getChildAt(i).getId()){
                findView = adContainer.getChildAt(i);
                return findView;
            }
        }
        return findView;
    }

    public void addReleaseAd(String placementId,Holder container){
        // A list is created the first time a holder is added for a placement. Later holders are
        // appended in the order they are added.
        List<Holder> list = mReleaseMap.get(placementId);
        if(list == null){
            list = new CopyOnWriteArrayList<>();
            mReleaseMap.put(placementId,list);
        }
        list.add(container);
    }

    /**
     * release does nothing here. releaseAd calls it once for each holder registered under a
     * placement, so an override is where freeing the wrapped value goes.
     */
    public static class Holder<T>{
        public T value;

        public Holder(T value) {
            this.value = value;
        }

        public void release(){

        }
    }
}
