/*
 * Queues a move to the next question behind the fragment's gate, and also shows a hint about
 * double rewards right away.
 */
package com.zenroro.movie.android.fragment

import app.util2.showToast

class ForceRewardAction(private val fragment: GuessFragment) : () -> Unit {
    override fun invoke() {
        fragment.doPendingIfAllow {
            fragment.onNextQuestion()
        }
        fragment.activity?.let {
            showToast(it, "观看视频可以获得翻倍奖励")
        }
    }
}
