/*
 * Pairs a cash amount with withdrawal options; code has no annotation, so Gson derives its JSON
 * key from the field name.
 */
package com.zenroro.movie.android.http.entity

import com.google.gson.annotations.SerializedName

data class WithdrawResult(
    var code: Int,
    /**
     * 提现金额
     */
    @SerializedName("cash") val cash: Long,
    /**
     * 提现列表
     */
    @SerializedName("items") var items: List<WithdrawItem>
)
