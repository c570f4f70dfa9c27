/*
 * Gson reads id, the display strings, image_url, need_rv_count, current_rv_count and
 * is_participate_in into read-only vals; is_participate_in stays an Int, so callers compare
 * numbers rather than a Boolean.
 */
package com.zenroro.movie.android.http.entity

import com.google.gson.annotations.SerializedName

data class LotteryItem(
    @SerializedName("id")
    val id: Int,
    @SerializedName("title")
    val title: String,
    @SerializedName("price_text")
    val price_text: String,
    @SerializedName("describe")
    val describe: String,
    @SerializedName("image_url")
    val image_url: String,
    @SerializedName("need_rv_count")
    val need_rv_count: Int,
    @SerializedName("current_rv_count")
    val current_rv_count: Int,
    @SerializedName("is_participate_in")
    val is_participate_in: Int,
)
