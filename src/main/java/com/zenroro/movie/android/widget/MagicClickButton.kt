package com.zenroro.movie.android.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

/**
 * The game's button: a container for its label or icon views (or an image set with
 * setImageResource) that shrinks a little while it is pressed, as clickStyle says.
 */
class MagicClickButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    companion object {
        const val CLICK_STYLE_NONE = 0
        const val CLICK_STYLE_SCALE = 1
        const val PRESSED_SCALE = 0.92f
    }

    /** The style a button gets unless told otherwise. */
    val presetClickStyle = CLICK_STYLE_SCALE

    var clickStyle = presetClickStyle

    private var imageView: ImageView? = null

    init {
        isClickable = true
    }

    fun setImageResource(resId: Int) {
        val image = imageView ?: ImageView(context).also {
            imageView = it
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        image.setImageResource(resId)
    }

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        if (clickStyle == CLICK_STYLE_SCALE) {
            val scale = if (pressed) PRESSED_SCALE else 1f
            scaleX = scale
            scaleY = scale
        }
    }
}
