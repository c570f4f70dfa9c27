/*
 * Wraps the WithdrawItem list that Gson reads from the items key.
 */
package com.zenroro.movie.android.http.entity

import com.google.gson.annotations.SerializedName

data class WithdrawList(
    @SerializedName("items") var items: List<WithdrawItem>
)
