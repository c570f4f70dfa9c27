package com.zenroro.movie.android.http.entity

import com.google.gson.annotations.SerializedName

/**
 * 我的抽奖记录的Item
 */
data class LotteryRecordItem(
    //记录id，lottery_id
    @SerializedName("lottery_id")
    val lottery_id: Int,
    //记录标题
    @SerializedName("title")
    val title: String,
    //记录价格
    @SerializedName("price_text")
    val price_text: String,
    //记录图片url
    @SerializedName("image_url")
    val image_url: String,
    //记录抽取日期
    @SerializedName("lottery_date")
    val lottery_date: String,
    //获奖状态
    @SerializedName("win_status")
    val win_status: Int
)
