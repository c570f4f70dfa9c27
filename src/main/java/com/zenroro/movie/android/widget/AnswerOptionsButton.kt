/*
 * Inflates an answer button whose look follows a numeric flag. Flag 1 is blue with no mark and is
 * the starting look, 2 is green with the true icon, and 3 is red with the false icon.
 * setOptionsFlag picks the text colour, shadow colour, background drawable and mark. applyStyle
 * puts them on the label, the background view and the mark image, and text reads and writes the
 * label.
 */
package com.zenroro.movie.android.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.util2.setVisible
import com.loveguessmovie.android.R

class AnswerOptionsButton @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    @Retention(AnnotationRetention.SOURCE)
    annotation class Flag

    private val mTvLabel by lazy { findViewById<TextView>(R.id.tv_label) }
    private val mIvFlag by lazy { findViewById<ImageView>(R.id.iv_flag) }
    private val mIvIcon by lazy { findViewById<View>(R.id.v_icon) }

    /**
     * Inflation must come before setOptionsFlag, because the lazy views are found among the
     * children this inflation adds.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_options_button, this)
        setOptionsFlag(1)
    }

    /**
     * Any other value leaves the current style unchanged.
     */
    fun setOptionsFlag(flag: Int) {
        when (flag) {
            3 -> {
                applyStyle(
                        Color.parseColor("#CF3442"),
                        Color.parseColor("#FFC4CA"),
                        R.drawable.btn_red,
                        R.drawable.icon_false
                )
            }
            2 -> {
                applyStyle(
                        Color.parseColor("#4E8C24"),
                        Color.parseColor("#D9FFA4"),
                        R.drawable.btn_green,
                        R.drawable.icon_true
                )
            }
            1 -> {
                applyStyle(
                        Color.parseColor("#3076E8"),
                        Color.parseColor("#BCECFF"),
                        R.drawable.btn_blue
                )
            }
        }
    }

    fun applyStyle(textColor: Int,
                   shadowColor: Int,
                   iconBgResId: Int,
                   flagResId: Int = 0) {
        mTvLabel.setTextColor(textColor)
        // Shadow radius 3, offset 1 right and 1 down, drawn in shadowColor.
        mTvLabel.setShadowLayer(3f, 1f, 1f, shadowColor)
        mIvIcon.setBackgroundResource(iconBgResId)
        // A flagResId of 0 means no mark: the image is hidden and keeps whatever drawable it had.
        mIvFlag.setVisible(flagResId != 0)
        if (flagResId != 0) mIvFlag.setImageResource(flagResId)
    }

    var text: CharSequence
        set(value) {
            mTvLabel.text = value
        }
        get() {
            return mTvLabel.text
        }
}
