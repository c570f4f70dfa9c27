/*
 * Gson model for one withdrawal option; unlike the wheel entities, its properties are read-only
 * and keep the JSON keys' snake_case names as written.
 */
package com.zenroro.movie.android.http.entity

import com.google.gson.annotations.SerializedName

data class WithdrawItem(
    /**
     * 商品id
     */
    @SerializedName("sku_id") val sku_id: Long,
    /**
     * 提现类型
     */
    @SerializedName("type") val type: Int,
    /**
     * 提现金额
     */
    @SerializedName("price") val price: Long,
    /**
     * 显示提现多少钱
     */
    @SerializedName("price_text") val price_text: String,
    /**
     * 提现描述
     */
    @SerializedName("describe") val describe: String
)
