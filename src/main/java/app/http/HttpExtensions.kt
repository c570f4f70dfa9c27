/*
 * Each function forwards straight to a static helper in HttpExtensionsKt, with the receiver, when
 * there is one, as the first argument, and adds no logic of its own.
 */
@file:JvmName("HttpExtensions")

package app.http

import android.content.Context
import com.zenroro.movie.android.http.entity.HttpResponse
import com.zenroro.movie.android.http.ApiObservable
import com.zenroro.movie.android.http.HttpExtensionsKt
import okhttp3.RequestBody
import org.json.JSONObject

// The Kotlin forms (extensions) of the helpers in HttpExtensionsKt, as the screens and ApiManagerKt call them.

fun Context.showNetworkError() = HttpExtensionsKt.showNetworkError(this)

/**
 * Without this name it would compile to the same static showNetworkError(Context) as the extension
 * above, and the two would clash.
 */
@JvmName("showNetworkErrorIn")
fun showNetworkError(context: Context) = HttpExtensionsKt.showNetworkError(context)

/** Reward type 1 is cash. */
fun Int.isType1(): Boolean = HttpExtensionsKt.isType1(this)

fun ApiObservable<HttpResponse>.aesData2(): ApiObservable<String> = HttpExtensionsKt.aesData2(this)

fun ApiObservable<HttpResponse>.jsonData(): ApiObservable<JSONObject> = HttpExtensionsKt.jsonData(this)

fun emptyRequestBody(): RequestBody = HttpExtensionsKt.emptyRequestBody()

fun newParamMap(): HashMap<String, Any> = HttpExtensionsKt.newParamMap()

fun Map<String, Any>.toRequestBody(): RequestBody? = HttpExtensionsKt.toRequestBody(this)

/**
 * Forwards to aesData; a null input is passed on unchanged.
 */
fun aesDecrypt(data: String?): String = HttpExtensionsKt.aesData(data)
