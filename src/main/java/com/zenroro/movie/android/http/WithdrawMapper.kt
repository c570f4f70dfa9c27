/*
 * Builds a WithdrawResult from the raw withdraw response, parsing the body only when the server
 * code is 0.
 */
package com.zenroro.movie.android.http

import app.http.aesDecrypt
import app.util2.parseEntity
import com.zenroro.movie.android.http.entity.HttpResponse
import com.zenroro.movie.android.http.entity.WithdrawResult
import io.reactivex.functions.Function

object WithdrawMapper : Function<HttpResponse, WithdrawResult> {
    override fun apply(it: HttpResponse): WithdrawResult {
        // For example, code 0 parses the decrypted data and sets code 0 on the result. Code 1
        // skips the body entirely and yields WithdrawResult(1, -1, emptyList()).
        val result = if (it.code == 0) {

            val result = WithdrawResult::class.java.parseEntity(aesDecrypt(it.data))
            result.code = it.code
            result

        } else {
            WithdrawResult(it.code, -1, emptyList())
        }
        return result
    }
}
