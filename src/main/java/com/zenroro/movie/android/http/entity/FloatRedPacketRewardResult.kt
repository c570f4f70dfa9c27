/*
 * Same JSON mapping as AnswerRvResult, field for field: cash and coin as Long, rewardType and
 * reward as Int.
 */
package com.zenroro.movie.android.http.entity

import com.google.gson.annotations.SerializedName

data class FloatRedPacketRewardResult(
    @SerializedName("cash")
    var cash: Long,
    @SerializedName("coin")
    var coin: Long,
    @SerializedName("reward_type")
    var rewardType: Int,
    @SerializedName("reward")
    var reward: Int
)
