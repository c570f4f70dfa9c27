/*
 * Gson model for wheel withdrawal info; the annotations bind JSON keys to shorter property names,
 * so renaming text, startTime or endTime does not change which keys are parsed.
 */
package com.zenroro.movie.android.http.entity

import com.google.gson.annotations.SerializedName

data class WheelWithdrawInfo(
    /**
     * 是否有提现
     */
    @SerializedName("has_withdraw_reward") var hasWithdrawReward: Int,
    /**
     * 提现金额文本
     */
    @SerializedName("withdraw_amount_text") var text: String,
    /**
     * 开始时间
     */
    @SerializedName("withdraw_start_time") var startTime: Long,
    /**
     * 结束时间
     */
    @SerializedName("withdraw_lose_time") var endTime: Long
)
