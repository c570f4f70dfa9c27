/*
 * Shows progress, waits 1000 ms, then hides the progress if questions remain, or else requests
 * more.
 */
package com.zenroro.movie.android.fragment

import app.util2.runDelayed

/**
 * 倒计时1秒检查
 */
class CheckNextQuestionExistsTask(private val fragment: GuessFragment) : () -> Unit {
    override fun invoke() {
        fragment.showProgress()
        runDelayed(1000) {
            if (!fragment.mQuestionList.isEmpty()) {
                fragment.cancelProgress()
                return@runDelayed
            }

            // This is reached only when the list is empty, and both callbacks do nothing.
            fragment.requestNewQuestions({}, {})
        }
    }
}
