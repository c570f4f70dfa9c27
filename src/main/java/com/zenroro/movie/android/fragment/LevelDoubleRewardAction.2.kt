package com.zenroro.movie.android.fragment

class LevelDoubleRewardAction(private val fragment: GuessFragment) : () -> Unit {

    override fun invoke() {
        // The retry object receives this action itself rather than the fragment.
        fragment.doPendingIfAllow(LevelDoubleRewardRetry(this))
    }
}
