/*
 * Wraps the JSON "items" array as a list of red packet entries.
 */
package com.zenroro.movie.android.http.entity

import com.google.gson.annotations.SerializedName

data class RedPacketList(
    @SerializedName("items") var items:List<RedPacketItem>
)
