/*
 * Gson maps a reward type, reward amount, cash total and an items array of LotteryRecordItem into
 * this mutable model.
 */
package com.zenroro.movie.android.http.entity

import com.google.gson.annotations.SerializedName

data class DrawRewardResult(
    @SerializedName("reward_type")
    var reward_type: Int,
    @SerializedName("reward")
    var reward: Int,
    @SerializedName("cash")
    var cash: Long,
    @SerializedName("items")
    var items: MutableList<LotteryRecordItem>
)
