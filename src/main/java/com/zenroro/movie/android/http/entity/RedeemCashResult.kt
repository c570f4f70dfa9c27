/*
 * Read-only Gson-mapped reply with cash and coin amounts and the redeemed cash value.
 */
package com.zenroro.movie.android.http.entity

import com.google.gson.annotations.SerializedName

data class RedeemCashResult(
    @SerializedName("cash") val cash:Long,
    @SerializedName("coin") val coin:Long,
    @SerializedName("redeem_cash") val redeem_cash:Long
)
