/*
 * Reacts to a failed red-packet double reward: it reports the failure to analytics, then passes a
 * toast-showing block to doPendingIfAllow with the argument 100L.
 */
package com.zenroro.movie.android.fragment

import app.tracking.AnalyticsTracker.INSTANCE as AnalyticsTracker
import app.util2.showToast

class RedPacketDoubleRvFailure(private val fragment: GuessFragment) : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        AnalyticsTracker.reportRedEnvelopeFail("ad_common")
        fragment.doPendingIfAllow(100L) {
            // Nothing is shown if the fragment has no activity at that point.
            fragment.activity?.let { activity -> showToast(activity, "获取奖励失败") }
        }
    }
}
