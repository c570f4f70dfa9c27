/*
 * Draws outlined text by keeping a second, unattached TextView built from the same attributes,
 * painting it with a stroke style in the outline color, and drawing it just before the normal
 * text. Text, layout params, measuring and layout are copied onto that view so both draws line up.
 * The outline color comes from the first StrokeTextView styleable attribute and defaults to opaque
 * white.
 */
package com.zenroro.movie.android.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.zenroro.movie.android.R

class StrokeTextView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attributeSet, defStyleAttr) {

    private var colors: Int =
        0
    var borderText: TextView? = null

    init {
        // Built from the same attribute set, so it shares the text size and other styling of this
        // view.
        borderText = TextView(context, attributeSet)
        init(attributeSet)
    }

    fun init(attrs: AttributeSet?) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView)
        colors = a.getColor(0, 0xFFFFFFFF.toInt())
        a.recycle()

        val tp = borderText!!.paint
        tp.strokeWidth = 2f
        tp.style = Paint.Style.STROKE
        borderText!!.setTextColor(colors)
        // Gravity is copied only once, at construction.
        borderText!!.gravity = gravity
    }

    override fun onDraw(canvas: Canvas?) {
        // The outline is drawn first, so the normal fill then covers the inner half of the stroke.
        borderText!!.draw(canvas)
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        borderText!!.layout(left, top, right, bottom)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val oText = borderText!!.text
        // Text is copied only during measurement, so the outline picks up a new text on the next
        // measure pass.
        if (oText == null || oText != text) {
            borderText!!.text = text
            postInvalidate()
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        borderText!!.measure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        super.setLayoutParams(params)
        borderText!!.layoutParams = params
    }

}
