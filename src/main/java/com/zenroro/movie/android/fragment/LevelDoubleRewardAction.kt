/*
 * Two callables: the action hands a retry object to the fragment's gate, and the retry then moves
 * the fragment to the next question.
 */
package com.zenroro.movie.android.fragment

class LevelDoubleRewardAction(val fragment: GuessFragment) : () -> Unit {

    override fun invoke() {
        fragment.doPendingIfAllow(LevelDoubleRewardRetry(this))
    }
}

class LevelDoubleRewardRetry(private val handler: LevelDoubleRewardAction) : () -> Unit {
    override fun invoke() {
        handler.fragment.onNextQuestion()
    }
}
