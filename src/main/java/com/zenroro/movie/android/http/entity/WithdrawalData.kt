/*
 * Read-only Gson model for one withdrawal record; all three values, time included, arrive as
 * strings and are not parsed here.
 */
package com.zenroro.movie.android.http.entity

import com.google.gson.annotations.SerializedName

data class WithdrawalData(
    @SerializedName("type_name") val type_name: String,
    @SerializedName("time") val time: String,
    @SerializedName("amount_text") val amount_text: String
)
