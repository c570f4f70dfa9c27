/*
 * When a red-packet reward fails, reports the failure under the ad_common key, then shows a
 * failure toast through the fragment's pending gate.
 */
package com.zenroro.movie.android.fragment

import app.tracking.AnalyticsTracker.INSTANCE as AnalyticsTracker
import app.util2.showToast

class FloatRedPacketRewardErrorHandler(private val fragment: GuessFragment) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        AnalyticsTracker.reportAirdropFail("ad_common")
        fragment.doPendingIfAllow(100) {
            // No toast is shown if the fragment has no activity.
            fragment.activity?.let {
                showToast(it, "获奖奖励失败")
            }
        }
    }
}
