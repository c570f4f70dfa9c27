package com.zenroro.movie.android.fragment

import app.dialog.RewardToast
import app.user.UserUtils
import com.zenroro.movie.android.http.entity.AnswerRvResult

class ForceRewardResultHandler(private val fragment: GuessFragment) : (AnswerRvResult) -> Unit {
    override fun invoke(it: AnswerRvResult) {
        // The result carries the new totals, as the other reward results do.
        UserUtils.getUserManager().updateBalance(it.coin, it.cash)
        fragment.doPendingIfAllow {
            // The activity is read when the deferred block runs and throws if the fragment is
            // detached by then.
            RewardToast(fragment.activity!!, it.rewardType, it.reward).show()
        }
    }
}
