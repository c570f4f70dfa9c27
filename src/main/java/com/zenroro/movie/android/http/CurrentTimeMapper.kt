/*
 * Reads "current_time" from the decoded JSON. getLong throws JSONException if the key is missing
 * or not numeric.
 */
package com.zenroro.movie.android.http

import io.reactivex.functions.Function
import org.json.JSONObject

object CurrentTimeMapper : Function<JSONObject, Long> {

    override fun apply(it: JSONObject): Long {
        return it.getLong("current_time")
    }
}
