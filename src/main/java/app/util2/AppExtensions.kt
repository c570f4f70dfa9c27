/*
 * Each function forwards to a static helper in AppExtKt with the receiver first, some under
 * another name (inflate, toPx, toCountDown, setSpan, fixPrice, toEntity); the defaults here are
 * what a Kotlin caller gets when it leaves an argument out.
 */
@file:JvmName("AppExtensions")

package app.util2

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.text.SpannableString

// The Kotlin forms (extensions, default arguments) of the helpers in AppExtKt, as the screens call them.

fun runDelayed(delay: Long, callback: () -> Unit) = AppExtKt.runDelayed(delay, callback)

fun Context.showToast(message: String) = AppExtKt.showToast(this, message)

/**
 * Renamed for the JVM because it would otherwise share the static signature showToast(Context,
 * String) with the extension above.
 */
@JvmName("showToastTo")
fun showToast(context: Context, message: String) = AppExtKt.showToast(context, message)

/**
 * By default a hidden view is GONE; pass View.INVISIBLE to keep its space.
 */
fun View.setVisible(visible: Boolean, hiddenState: Int = View.GONE) = AppExtKt.setVisible(this, visible, hiddenState)

fun goActivity(activity: Activity, cls: Class<out Activity>, finish: Boolean = false) = AppExtKt.goActivity(activity, cls, finish)

fun Context.inflateView(layoutId: Int, parent: ViewGroup? = null, attach: Boolean = false): View =
    AppExtKt.inflate(this, layoutId, parent, attach)

fun ViewGroup.inflateWithParent(layoutId: Int, attach: Boolean = false): View = AppExtKt.inflate(this, layoutId, attach)

fun Int.toPixels(): Int = AppExtKt.toPx(this)

fun Number.toCountDownText(): String = AppExtKt.toCountDown(this)

fun formatCountDown(seconds: Long): String = AppExtKt.toCountDown(seconds)

fun String.applySpan(span: Any, start: Int, end: Int, flags: Int): SpannableString = AppExtKt.setSpan(this, span, start, end, flags)

fun openBrowser(context: Context, url: String) = AppExtKt.openBrowser(context, url)

fun String.formatPrice(): String = AppExtKt.fixPrice(this)

/**
 * Same JVM clash as showToastTo, here with the formatPrice(String) extension.
 */
@JvmName("formatPriceOf")
fun formatPrice(price: String): String = AppExtKt.fixPrice(price)

fun <T> Class<T>.parseEntity(json: String): T = AppExtKt.toEntity(this, json)
