/*
 * Passes a quiz-info failure's message to Logger.b with a fixed prefix, and nothing is rethrown.
 */
package com.zenroro.movie.android.fragment

import com.zenroro.movie.android.utils.Logger

object QuizInfoErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Logger.b("获取 quizinfo 错误 ${throwable.message}")
    }
}
