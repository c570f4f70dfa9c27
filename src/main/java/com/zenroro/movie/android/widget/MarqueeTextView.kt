/*
 * Configures a single-line text view to scroll its text as a marquee that repeats without limit.
 * isFocused always reports true, so the marquee keeps running without the view really holding
 * focus.
 */
package com.zenroro.movie.android.widget

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

class MarqueeTextView @JvmOverloads constructor(
    context:Context, attrs:AttributeSet? = null, defStyleAttr:Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        this.setSingleLine()
        this.ellipsize = TextUtils.TruncateAt.MARQUEE
        this.isFocusableInTouchMode = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            focusable = View.FOCUSABLE
        }
        // A limit of -1 repeats the marquee indefinitely.
        this.marqueeRepeatLimit = -1
    }

    override fun isFocused(): Boolean {
        return true
    }

}
