/*
 * Routes ad calls from screens to one lazily created AdsManager, and cash-out tracking to one
 * StatsLogger. Show methods first check that an ad is ready and show it if so. They then schedule
 * a reload of the same placement through runDelayed. The reload waits 1000 ms after a show and
 * runs with no delay when nothing was shown. Rewarded video is preferred over an interstitial,
 * with the interstitial as the fallback.
 */
package com.zenroro.movie.android.arrow

import android.app.Activity
import android.view.ViewGroup
import app.ads.AdsManager
import app.ads.StatsLogger
import app.util2.runDelayed
import com.zenroro.movie.android.utils.Logger

object ArrowBridge {
    /**
     * Exposes the object itself as a static field, so Java callers can write ArrowBridge.instance;
     * getInstance gives the same object.
     */
    @JvmField
    val instance = this

    fun getInstance() = this

    /**
     * Asks for the permissions the ads need that are not granted yet; gives how many were asked
     * for (0 when all are granted).
     */
    fun getAvailableCount(act: Activity) = adCtr.getScreenHeight(act)

    /** Marks the user as one who cashes out. */
    fun track() = statsCtr.logCashOutUser()

    /**
     * Both managers are built on first access, so no ad or stats work starts until a method here
     * is first called.
     */
    val adCtr by lazy { AdsManager() }
    val statsCtr by lazy { StatsLogger() }

    fun isRewardReady(act: Activity, placementName: String): Boolean {
        return adCtr.isRewardedVideoReady2(act, placementName)
    }

    fun preloadReward(act: Activity, placementName: String) {
        adCtr.loadRewardedVideoIfAllowed(act, placementName)
    }

    fun isInterReady(act: Activity, placementName: String): Boolean {
        return adCtr.isInterstitialReady2(act, placementName)
    }

    fun preloadInter(act: Activity, placementName: String) {
        adCtr.loadInterstitialIfAllowed(act, placementName)
    }

    fun isNativeReady(act: Activity, placementName: String): Boolean {
        return adCtr.isNativeReady2(act, placementName)
    }

    fun preloadNative(act: Activity, placementName: String) {
        adCtr.loadNativeAd(act, placementName)
    }

    /**
     * Returns true only when a ready native ad was handed to the container; in both cases the
     * placement is queued for reloading.
     */
    fun showNative(act: Activity, placementName: String, container: ViewGroup): Boolean {
        var isNativeReady = isNativeReady(act, placementName)
        var isShowNative = false
        if (isNativeReady) {
            isShowNative = true
            adCtr.showNativeAd(act, placementName, container)
        }
        var delay = 0L
        if (isNativeReady) {
            delay = 1000L
        }
        runDelayed(delay) {
            preloadNative(act, placementName)
        }
        return isShowNative
    }

    /**
     * Returns true when either ad type was shown, not only a rewarded one. For example, if reward
     * is not ready and inter is, the interstitial is shown, the method returns true, and both
     * types reload after 1000 ms.
     */
    fun showRvInterAdByPlacement(act: Activity, placement: String): Boolean {
        var isReward = isRewardReady(act, placement)
        val isShowReward = if (isReward) {
            adCtr.showRewardedVideoAd(act, placement)
            Logger.log("ad showReward $placement")
            true
        } else {
            var isInter = isInterReady(act, placement)
            if (isInter) {
                adCtr.showInterstitialAd(act, placement)
                Logger.log("ad showInter $placement")
                true
            } else {
                false
            }
        }
        // Reload both ad types, waiting a moment if one was just shown
        val delay = if (isShowReward) 1000L else 0L

        runDelayed(delay) {
            preloadReward(act, placement)
            preloadInter(act, placement)
        }
        return isShowReward
    }
}
