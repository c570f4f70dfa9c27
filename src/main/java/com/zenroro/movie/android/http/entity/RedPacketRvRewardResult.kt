/*
 * Gson-mapped reply with cash and coin amounts plus a reward type and value.
 */
package com.zenroro.movie.android.http.entity

import com.google.gson.annotations.SerializedName

data class RedPacketRvRewardResult(
    @SerializedName("cash") var cash:Long,
    @SerializedName("coin") var coin:Long,
    @SerializedName("reward_type") var rewardType:Int,
    @SerializedName("reward") var reward:Int
)
