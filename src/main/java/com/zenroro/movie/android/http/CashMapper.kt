/*
 * Turns the wheel-withdraw response into a pair of server code and cash amount, using -1 for the
 * amount whenever it cannot be read.
 */
package com.zenroro.movie.android.http

import android.text.TextUtils
import app.http.aesDecrypt
import com.zenroro.movie.android.http.entity.HttpResponse
import com.zenroro.movie.android.http.entity.TwoEntity
import io.reactivex.functions.Function
import org.json.JSONObject

object CashMapper : Function<HttpResponse, TwoEntity<Int, Long>> {
    override fun apply(it: HttpResponse): TwoEntity<Int, Long> {
        // For example, code 0 with data that decrypts to {"cash":150} gives (0, 150). Code 2,
        // empty data, or a decrypt or JSON error such as a missing cash key gives (code, -1).
        val dayCash = if (!TextUtils.isEmpty(it.data) && it.code == 0) {
            try {
                JSONObject(aesDecrypt(it.data)).getLong("cash")
            } catch (e: Exception) {
                -1L
            }
        } else {
            -1L
        }
        return TwoEntity(it.code, dayCash)
    }
}
