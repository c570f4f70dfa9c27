/*
 * Holds AnswerResult's cash, coin and reward fields minus quiz_info; here reward_type maps to
 * camel-case rewardType.
 */
package com.zenroro.movie.android.http.entity

import com.google.gson.annotations.SerializedName

data class AnswerRvResult(
    @SerializedName("cash")
    var cash: Long,
    @SerializedName("coin")
    var coin: Long,
    @SerializedName("reward_type")
    var rewardType: Int,
    @SerializedName("reward")
    var reward: Int
)
