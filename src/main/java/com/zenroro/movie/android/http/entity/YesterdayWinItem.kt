/*
 * Read-only Gson model for one YesterdayWinItem entry; its nickname, title and unit text are all
 * plain strings.
 */
package com.zenroro.movie.android.http.entity

import com.google.gson.annotations.SerializedName

data class YesterdayWinItem(
    @SerializedName("nick_name") val nick_name: String,
    @SerializedName("title") val title: String,
    @SerializedName("unit_text") val unit_text: String
)
