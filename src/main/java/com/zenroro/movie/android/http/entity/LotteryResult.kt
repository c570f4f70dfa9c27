package com.zenroro.movie.android.http.entity

import com.google.gson.annotations.SerializedName

/***
 * 抽奖数据结构
 */
data class LotteryResult (
    @SerializedName("items") var items: List<LotteryItem>
)
