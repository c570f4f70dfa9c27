/*
 * Gson model for a wheel reward response that maps the server's snake_case keys onto camelCase
 * properties; cash, coin and rewardId are parsed as Long, rewardType and reward as Int.
 */
package com.zenroro.movie.android.http.entity

import com.google.gson.annotations.SerializedName

data class WheelRewardResult(
    /**
     * 现金
     */
    @SerializedName("cash") var cash: Long,
    /**
     * 金币
     */
    @SerializedName("coin") var coin: Long,
    /**
     * 奖励id
     */
    @SerializedName("reward_id") var rewardId: Long,
    /**
     * 奖励类型
     */
    @SerializedName("reward_type") var rewardType: Int,
    /**
     * 奖励数量
     */
    @SerializedName("reward") var reward: Int
)
