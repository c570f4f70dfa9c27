/*
 * Reacts to a successful red-packet reward result: it reports success to analytics, updates the
 * coin and cash balance, and then passes the reward toast to doPendingIfAllow with 100L. It
 * matches the level success handler apart from the analytics event and that argument.
 */
package com.zenroro.movie.android.fragment

import app.dialog.RewardToast
import app.tracking.AnalyticsTracker.INSTANCE as AnalyticsTracker
import app.user.UserUtils
import com.zenroro.movie.android.http.entity.RedPacketRvRewardResult

class RedPacketDoubleRvSuccess(private val fragment: GuessFragment) : (RedPacketRvRewardResult) -> Unit {

    override fun invoke(it: RedPacketRvRewardResult) {
        AnalyticsTracker.reportRedEnvelopeSuccess("ad_common")
        // The balance is updated immediately, outside the deferred block.
        UserUtils.getUserManager().updateBalance(it.coin, it.cash)
        fragment.doPendingIfAllow(100L) {
            RewardToast(fragment.activity!!, it.rewardType, it.reward).show()
        }
    }
}
