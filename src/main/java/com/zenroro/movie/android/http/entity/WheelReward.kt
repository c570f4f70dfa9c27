/*
 * Gson-mapped wheel reward entry with an id and a title.
 */
package com.zenroro.movie.android.http.entity

import com.google.gson.annotations.SerializedName

data class WheelReward(
    @SerializedName("id")
    val id: Long,
    @SerializedName("title")
    val title: String,
)
