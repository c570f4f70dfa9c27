/*
 * Reacts to a successful level double-reward result: it reports success to analytics, applies the
 * returned coin and cash to the user's balance, then hands the reward toast to doPendingIfAllow.
 */
package com.zenroro.movie.android.fragment

import app.dialog.RewardToast
import app.tracking.AnalyticsTracker.INSTANCE as AnalyticsTracker
import app.user.UserUtils
import com.zenroro.movie.android.http.entity.AnswerRvResult

class LevelDoubleRewardSuccess(private val fragment: GuessFragment) : (AnswerRvResult) -> Unit {

    override fun invoke(it: AnswerRvResult) {
        AnalyticsTracker.reportDoubleHongbaoSuccess("ad_common")
        // The balance update sits outside the deferred block, so it happens whether or not that
        // block later runs.
        UserUtils.getUserManager().updateBalance(it.coin, it.cash)
        fragment.doPendingIfAllow {
            RewardToast(fragment.activity!!, it.rewardType, it.reward).show()
        }
    }
}
