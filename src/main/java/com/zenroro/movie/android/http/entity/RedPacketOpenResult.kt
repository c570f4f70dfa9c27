/*
 * Gson-mapped reply with cash and coin amounts, reward fields and a red packet list.
 */
package com.zenroro.movie.android.http.entity

import com.google.gson.annotations.SerializedName

/**
 * The list property maps from the JSON key "items".
 */
data class RedPacketOpenResult(
    @SerializedName("cash")
      var cash:Long,
    @SerializedName("coin")
      var coin:Long,
    @SerializedName("reward_type")
      var rewardType:Int,
    @SerializedName("reward")
      var reward:Int,
    @SerializedName("items")
      var redPacketData:List<RedPacketItem>
)
