/*
 * Holds a reply's code and message; data is typed String, so Gson reads it as text, not as an
 * object.
 */
package com.zenroro.movie.android.http.entity

import com.google.gson.annotations.SerializedName

data class HttpResponse(
    @SerializedName("code")
    var code: Int,
    @SerializedName("message")
    var message: String,
    @SerializedName("data")
    var data: String
)
