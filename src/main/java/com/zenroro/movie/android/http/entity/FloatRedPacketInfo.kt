/*
 * Gson maps reward_type and reward into this two-field model, with no cash or coin.
 */
package com.zenroro.movie.android.http.entity

import com.google.gson.annotations.SerializedName

data class FloatRedPacketInfo(
    @SerializedName("reward_type")
    var rewardType: Int,
    @SerializedName("reward")
    var reward: Int
)
