/*
 * Lays out a 3x3 grid whose eight outer cells show reward titles and whose center cell is a start
 * button, then animates a highlight around those outer cells. Assigning mLuckyData rebuilds every
 * cell from the view's current width. startSpin runs a decelerating animator whose running count,
 * taken modulo 8 and mapped through slotOrder, picks the selected cell, stopping on the slotOrder
 * position in mRewardIndex. The spinning flag blocks a second spin until the animator ends or the
 * view is detached, and onLuckyAnimationEnd reports the finish.
 */
package com.zenroro.movie.android.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import app.util2.inflateView
import app.util2.toPixels
import com.zenroro.movie.android.http.entity.WheelReward
import com.loveguessmovie.android.R

class LuckyDrawView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Invoked when the center start button is clicked.
     */
    var onStartClick: (() -> Unit)? = null
    var onLuckyAnimationEnd: (() -> Unit)? = null

    private var spinning = false
    private var spinAnimator: ValueAnimator? = null
    /**
     * Indexed by grid cell, 0 to 8 in row-major order, with cell 4 being the start button.
     */
    private val slots: Array<SlotHolder?> = arrayOfNulls(9)
    // Outer cells of the 3x3 grid in clockwise order, starting at the top left
    private val slotOrder = arrayOf(0, 1, 2, 5, 8, 7, 6, 3)

    /**
     * Position in slotOrder (0..7) where the spin stops, which is also the index into mLuckyData
     * of the reward that is landed on.
     */
    var mRewardIndex = 1
    /**
     * Position in slotOrder that is currently selected; -1 until the first animation frame. It is
     * kept between spins, so the next spin's first frame clears the old highlight.
     */
    private var highlightIndex = -1
    var mLuckyData: List<WheelReward>? = null
        set(value) {
            field = value
            rebuildSlots()
        }

    inner class SlotHolder(val view: View, val titleView: TextView? = null)

    private fun rebuildSlots() {
        removeAllViews()
        slots.fill(null)
        val data = mLuckyData ?: return
        val itemMargin = 8.toPixels()
        /**
         * Width is read when the data is assigned, so cell sizes depend on the view already having
         * a measured width; for example, width 316 with a margin of 8 gives 100-pixel cells.
         */
        val itemSize = (width - itemMargin * 2) / 3

        for (i in 0..8) {
            val params = FrameLayout.LayoutParams(itemSize, itemSize)
            params.leftMargin = (i % 3) * (itemSize + itemMargin)
            // Column and row come from i % 3 and i / 3; with 100-pixel cells and a margin of 8,
            // cell 5 sits at left 216, top 108.
            params.topMargin = (i / 3) * (itemSize + itemMargin)

            // The center cell holds the start button
            if (i == 4) {
                val centerButton = MagicClickButton(context).apply {
                    clickStyle = presetClickStyle
                    setImageResource(R.drawable.lucky_draw_btn_start)
                    // the button's word, over its image
                    addView(TextView(context).apply {
                        setText(R.string.title_lucky_draw)
                        setTextColor(Color.WHITE)
                        gravity = Gravity.CENTER
                    }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
                    setOnClickListener { dispatchStartClick() }
                }
                slots[i] = SlotHolder(centerButton)
            } else {
                val itemView = context.inflateView(R.layout.item_lucky_draw)
                slots[i] = SlotHolder(itemView, itemView.findViewById(com.lechuan.midunovel.view.R.id.tv_title))
            }
            addView(slots[i]!!.view, params)
        }

        for (index in 0..7) {
            val slotIndex = slotOrder[index]
            val slot = slots[slotIndex] ?: continue
            // Walking slotOrder gives data entries 0..7 clockwise from the top left; data needs at
            // least eight entries or this indexing throws. Each "/" in a title is followed by a
            // line break.
            slot.titleView?.text = data[index].title.replace("/", "/\n")
        }
    }

    private fun dispatchStartClick() {
        onStartClick?.invoke()
    }

    private fun cancelSpin() {
        spinAnimator?.apply {
            cancel()
            removeAllListeners()
            removeAllUpdateListeners()
        }
    }

    fun startSpin() {
        // Blocks a new spin while one is running; the flag is cleared in onAnimationEnd or on
        // detach.
        if (spinning) return
        spinning = true
        cancelSpin()

        val startIndex = 0
        val targetIndex = mRewardIndex
        val loopRounds = 3
        // The animator counts past three full laps plus the target; with mRewardIndex 1 it runs
        // 0..25, and 25 % 8 = 1 lands on grid cell 1, the top middle.
        spinAnimator = ValueAnimator.ofInt(startIndex, targetIndex + loopRounds * 8).apply {
            interpolator = DecelerateInterpolator()
            duration = 3000L
            addUpdateListener { animator ->
                val realIndex = (animator.animatedValue as Int) % 8
                if (highlightIndex >= 0) {
                    slots[slotOrder[highlightIndex]]?.view?.setSelected(false)
                }
                slots[slotOrder[realIndex]]?.view?.setSelected(true)
                highlightIndex = realIndex
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator?) {
                    spinning = false
                    onLuckyAnimationEnd?.invoke()
                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationRepeat(animation: Animator?) {

                }

                override fun onAnimationStart(animation: Animator?) {

                }
            })
        }
        spinAnimator?.start()
    }

    /**
     * Stops a running spin and clears the flag, so startSpin can run again after the view is
     * reattached.
     */
    override fun onDetachedFromWindow() {
        cancelSpin()
        spinning = false
        super.onDetachedFromWindow()
    }

}
