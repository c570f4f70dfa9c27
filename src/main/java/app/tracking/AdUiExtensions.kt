@file:JvmName("AdUiExtensions")

package app.tracking

import android.content.Context

// The Kotlin forms of AdUiKt.showADLoading, as the screens call it.

fun Context.showAdLoading() = AdUiKt.showADLoading(this)

@JvmName("showAdLoadingIn")
fun showAdLoading(context: Context) = AdUiKt.showADLoading(context)
