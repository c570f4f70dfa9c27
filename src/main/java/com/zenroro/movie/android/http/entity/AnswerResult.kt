/*
 * Gson maps a JSON reply into cash and coin totals, a reward with its type code, and an optional
 * quiz_info.
 */
package com.zenroro.movie.android.http.entity

import com.google.gson.annotations.SerializedName

data class AnswerResult(
    @SerializedName("cash")
    var cash: Long,
    @SerializedName("coin")
    var coin: Long,
    @SerializedName("reward_type")
    var reward_type: Int,
    @SerializedName("reward")
    var reward: Int,
    @SerializedName("quiz_info")
    var quizInfo: QuizInfo?
)
