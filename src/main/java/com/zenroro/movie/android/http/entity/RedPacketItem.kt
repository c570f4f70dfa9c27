/*
 * Holds one red packet entry that Gson maps from JSON, with its id and cooldown fields.
 */
package com.zenroro.movie.android.http.entity

import com.google.gson.annotations.SerializedName

data class RedPacketItem(
    @SerializedName("id")
    var id:Long,
    @SerializedName("is_cd")
    var isCd:Int,
    @SerializedName("cd_start_time")
    var cdStartTime:Long,
    @SerializedName("cd_end_time")
    var cdEndTime:Long
)
