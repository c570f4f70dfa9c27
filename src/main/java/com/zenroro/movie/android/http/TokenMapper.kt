/*
 * Pulls the "token" string from the login JSON. A missing key throws JSONException inside the map
 * step.
 */
package com.zenroro.movie.android.http

import io.reactivex.functions.Function
import org.json.JSONObject

object TokenMapper : Function<JSONObject, String> {
    override fun apply(it: JSONObject): String {
        return it.getString("token")
    }
}
