/*
 * Pulls the "sign" string from the decoded JSON. getString throws JSONException if the key is
 * absent.
 */
package com.zenroro.movie.android.http

import io.reactivex.functions.Function
import org.json.JSONObject

object SignMapper : Function<JSONObject, String> {

    override fun apply(it: JSONObject): String {
        return it.getString("sign")
    }
}
