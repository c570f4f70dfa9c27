package com.zenroro.movie.android.fragment

class LevelDoubleRewardAction(private val handler: LevelDoubleRewardHandler) : () -> Unit {
    override fun invoke() {
        // Only moves on to the next question, using the handler's fragment.
        handler.fragment.onNextQuestion()
    }
}
