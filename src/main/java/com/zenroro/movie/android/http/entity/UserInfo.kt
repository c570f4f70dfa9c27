/*
 * Gson-mapped user profile where uid, account type and first-login flag are fixed, while name,
 * avatar and balances can change.
 */
package com.zenroro.movie.android.http.entity

import com.google.gson.annotations.SerializedName

data class UserInfo(
    @SerializedName("uid")
    val uid:Int,
    @SerializedName("account_type")
    val account_type:Int,
    @SerializedName("nick_name") var nick_name:String,
    @SerializedName("avatar") var avatar:String,
    @SerializedName("cash") var cash:Long,
    @SerializedName("coin") var coin:Long,
    @SerializedName("first_login") val first_login:Int
) {
    /**
     * Wraps the two string fields in single quotes, unlike the generated data class form.
     */
    override fun toString(): String {
        return "UserInfo(uid=$uid, account_type=$account_type, nick_name='$nick_name', avatar='$avatar', cash=$cash, coin=$coin, first_login=$first_login)"
    }
}
