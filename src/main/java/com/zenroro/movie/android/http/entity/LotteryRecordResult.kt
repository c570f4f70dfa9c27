package com.zenroro.movie.android.http.entity

import com.google.gson.annotations.SerializedName

/**
 * 我的抽奖记录返回数据结构
 */
data class LotteryRecordResult(
    @SerializedName("items") var items: List<LotteryRecordItem>
)
