/*
 * Decodes the response to a WeChat binding request into BindWeChatResult and keeps the server's
 * status code.
 */
package com.zenroro.movie.android.http

import app.http.aesDecrypt
import app.util2.parseEntity
import com.zenroro.movie.android.http.entity.BindWeChatResult
import com.zenroro.movie.android.http.entity.HttpResponse
import io.reactivex.functions.Function

object BindWeChatMapper : Function<HttpResponse, BindWeChatResult> {
    override fun apply(it: HttpResponse): BindWeChatResult {
        // Decrypts and parses data whatever the code is. The response code then overwrites any
        // code parsed from the body.
        val result = BindWeChatResult::class.java.parseEntity(aesDecrypt(it.data))
        result.code = it.code
        return result
    }
}
