/*
 * Wraps the AdsHelper singleton for interstitial, native and rewarded-video placements. Each load
 * method first asks whether the ad is ready and returns if so; otherwise it requests a load and
 * stamps the placement's time in repositoryCache. The IfAllowed variants consult canReload on that
 * stamp before loading. The show methods forward straight to AdsHelper.
 */
package app.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.zalnezo.helper.ads.AdsHelper;

import ads.core.PermissionUtil;

import java.util.HashMap;

// 广告管理器，封装广告加载
public final class AdsManager{

    /**
     * Maps a placement name to the millisecond time of its last issued load request. The map is
     * shared by all three ad kinds, so an interstitial and a rewarded video using the same
     * placement string share one entry. Ready ads never update it.
     */
    public final HashMap<String, Long> repositoryCache=new HashMap<>();

    public boolean isInterstitialReady2(Activity activity,String placement_){
        return AdsHelper.getInstance().isInterstitialReady(activity, placement_);
    }

    public boolean isNativeReady2(Activity activity,String placement_){
        return AdsHelper.getInstance().isNativeReady(activity, placement_,"");
    }

    public boolean isRewardedVideoReady2(Activity activity,String placement_){
        return AdsHelper.getInstance().isRewardedVideoReady(activity, placement_);
    }

    // true when no load is recorded for the placement or the recorded time is not after now + 5 s
    public final boolean canReload(String placement){
        Long time=repositoryCache.get(placement);
        if(time==null){
            return true;
        }
        if(time<=System.currentTimeMillis()+5*1000){
            return true;
        }
        return false;
    }

    public void loadInterstitialAd(Activity activity,String placement_){
        if (isInterstitialReady2(activity,placement_)){
            return;
        }
        AdsHelper.getInstance().loadInterstitial(activity,placement_);
        // The stamp is written after the load call, so a load that throws leaves the previous
        // stamp in place.
        repositoryCache.put(placement_,System.currentTimeMillis());
    }

    public void loadInterstitialIfAllowed(Activity activity,String placement_){
        if(canReload(placement_)){
            loadInterstitialAd(activity,placement_);
        }
    }

    public void loadNativeAd(Activity activity,String placement_){
        if (isNativeReady2(activity,placement_)){
            return;
        }
        // loadNativeAd has no canReload wrapper; it is gated only by the readiness check above.
        AdsHelper.getInstance().loadNative(activity,placement_,"",0,0,0,0);
        repositoryCache.put(placement_,System.currentTimeMillis());
    }

    public void loadRewardedVideoAd(Activity activity,String placement_){
        if (isRewardedVideoReady2(activity,placement_)){
            return;
        }
        AdsHelper.getInstance().loadRewardedVideo(activity,placement_);
        repositoryCache.put(placement_,System.currentTimeMillis());
    }

    public void loadRewardedVideoIfAllowed(Activity activity,String placement_){
        if(canReload(placement_)){
            loadRewardedVideoAd(activity,placement_);
        }
    }

    public int getScreenHeight(Activity activity){
        return PermissionUtil.requestMissingPermissions(activity);
    }

    /**
     * Shows without consulting readiness or repositoryCache.
     */
    public void showInterstitialAd(Activity activity,String placement_){
        AdsHelper.getInstance().showInterstitial(activity,placement_);
    }

    public void showNativeAd(Activity activity, String placement_, ViewGroup viewGroup){
        AdsHelper.getInstance().showNative(activity,placement_,"", viewGroup);
    }

    public void showRewardedVideoAd(Activity activity,String placement){
        AdsHelper.getInstance().showRewardedVideo(activity,placement);
    }
}
