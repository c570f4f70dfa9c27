/*
 * Reacts to a failed level double-reward request: it reports the failure to analytics first, then
 * hands a toast-showing block to the fragment's doPendingIfAllow.
 */
package com.zenroro.movie.android.fragment

import app.tracking.AnalyticsTracker.INSTANCE as AnalyticsTracker
import app.util2.showToast

class LevelDoubleRewardFailure(private val fragment: GuessFragment) : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        AnalyticsTracker.reportDoubleHongbaoFail("ad_common")
        fragment.doPendingIfAllow {
            // If the fragment has no activity when the block runs, no toast is shown.
            fragment.activity?.let { activity -> showToast(activity, "获取翻倍奖励失败") }
        }
    }
}
