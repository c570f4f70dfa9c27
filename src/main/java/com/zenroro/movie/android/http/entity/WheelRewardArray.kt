/*
 * Wraps the JSON "items" array as a list of wheel rewards.
 */
package com.zenroro.movie.android.http.entity

import com.google.gson.annotations.SerializedName

data class WheelRewardArray(
    @SerializedName("items")
    val items: List<WheelReward>
)
