/*
 * When a red-packet reward succeeds, reports it, applies the returned coin and cash to the user
 * balance, then shows a reward toast once the fragment's gate allows.
 */
package com.zenroro.movie.android.fragment

import app.dialog.RewardToast
import app.tracking.AnalyticsTracker.INSTANCE as AnalyticsTracker
import app.user.UserUtils
import com.zenroro.movie.android.http.entity.FloatRedPacketRewardResult

class FloatRedPacketRewardHandler(private val fragment: GuessFragment) : (FloatRedPacketRewardResult) -> Unit {
    override fun invoke(it: FloatRedPacketRewardResult) {
        AnalyticsTracker.reportAirdropSuccess("ad_common")
        UserUtils.getUserManager().updateBalance(it.coin, it.cash)
        fragment.doPendingIfAllow(100) {
            // The activity must still be attached when this deferred block runs, or it throws.
            RewardToast(fragment.activity!!, it.rewardType, it.reward).show()
        }
    }
}
