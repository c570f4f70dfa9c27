/*
 * Gson binds nick_name and avatar by annotation; the unannotated code is matched by its field
 * name.
 */
package com.zenroro.movie.android.http.entity

import com.google.gson.annotations.SerializedName

data class BindWeChatResult(
    var code: Int,
    @SerializedName("nick_name")
    val nick_name: String,
    @SerializedName("avatar")
    val avatar: String
)
