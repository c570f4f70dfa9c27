/*
 * Shows a floating red-packet image that drifts through fixed waypoints while pulsing in scale.
 * showFloatRedPacket gates early appearances on a random roll, and resetAndStart clears the
 * transform. After 100 ms it starts an endless scale animation and a background thread that posts
 * updatePosition to the UI thread every 30 ms. canFloatRedPacket stops both and hides the view.
 */
package com.zenroro.movie.android.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.PointF
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import app.util2.ScreenUtil
import app.util2.toPixels
import kotlin.math.abs
import kotlin.random.Random

class FloatRedPacketImageView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : androidx.appcompat.widget.AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Two translation targets visited in order, built the first time updatePosition runs so width
     * and height are read then. The first shifts right by screen width minus view width and up by
     * half of the screen height left after the view and 80.toPixels(). The second sits
     * 15.toPixels() from the left, 200.toPixels() below the top of one screen height upward.
     */
    private val floatPosition by lazy {
        arrayOf(
                PointF(ScreenUtil.screenWidth.toFloat() - width, -(ScreenUtil.screenHeight - height - 80.toPixels()) / 2f),
                PointF(15.toPixels().toFloat(), -ScreenUtil.screenHeight.toFloat() + 200.toPixels())
        )
    }

    /**
     * maxCount, tmpSpace and isXMax describe the current leg, and a maxCount of 0 makes
     * updatePosition plan a new one.
     */
    private var maxCount = 0
    private var tmpSpace = 0f
    private var isXMax = false

    private var animatorIndex = 0

    private var mAnimatorThread: AnimatorThread? = null
    private var animator: Animator? = null
    private var failedCount = 0

    /**
     * True for 36 of the 100 values 0 to 99, so each read has about a 36% chance.
     */
    private val showTag
        get() = Random.nextInt(100) <= 35

    private fun cancelAnimator() {
        mAnimatorThread?.stopMoving()
        mAnimatorThread = null
        animator?.cancel()
        animator = null
    }

    /**
     * Each failed roll is counted; once three have failed every later call returns true, until
     * resetAndStart clears the count.
     */
    private fun isCanShowFloat(): Boolean {
        if (failedCount < 3 && !showTag) {
            ++failedCount
            return false
        }
        return true
    }

    private fun scaleEffect() {
        animator = AnimatorSet().apply {
            // repeatCount -1 loops each animator forever, and the set's 2000 ms duration applies
            // to each child, so only cancelAnimator ends the pulse.
            playTogether(
                    ObjectAnimator.ofFloat(
                            this@FloatRedPacketImageView,
                            "scaleX",
                            1F, .8F, 1F, .9F, 1F, .95F, 1F
                    ).apply { repeatCount = -1 },
                    ObjectAnimator.ofFloat(
                            this@FloatRedPacketImageView,
                            "scaleY",
                            1F, 1.1F, 1F, 1.05F, 1F, 1.02F, 1F
                    ).apply { repeatCount = -1 }
            )
            interpolator = AccelerateDecelerateInterpolator()
            duration = 2000L
            start()
        }
    }

    private fun startMoveAnimator() {
        postDelayed({
            animatorIndex = 0
            maxCount = 0

            scaleEffect()

            // A live thread is reused; otherwise a new one is started, since a finished Thread
            // cannot be started again.
            if (null == mAnimatorThread || !mAnimatorThread!!.isAlive) {
                mAnimatorThread = AnimatorThread()
                mAnimatorThread?.start()
            }
        }, 100L)
    }

    private fun updatePosition() {
        // After the last waypoint this returns at once, though the thread keeps posting it.
        if (animatorIndex >= floatPosition.size) {
            return
        }

        val space = 1.toPixels()
        var positionX = translationX
        var positionY = translationY
        var targetPoint = floatPosition[animatorIndex]
        if (positionX == targetPoint.x && positionY == targetPoint.y) {
            ++animatorIndex
            maxCount = 0
            return
        }
        // Plans a leg in steps so both axes arrive together: the axis needing more steps of size
        // space moves space per tick, and the other moves tmpSpace. With space 2 and a target 100
        // right and 50 up, spaceX is 51 and spaceY 26, so maxCount is 51. x then moves 2 per tick
        // and y moves 50/51, about 0.98.
        if (maxCount <= 0) {
            val spaceX = abs(targetPoint.x - positionX) / space + 1
            val spaceY = abs(targetPoint.y - positionY) / space + 1
            isXMax = spaceX > spaceY
            maxCount = spaceX.coerceAtLeast(spaceY).toInt()
            tmpSpace = abs(if (isXMax) targetPoint.y - positionY else targetPoint.x - positionX) / maxCount
        }
        val spaceX = if (isXMax) space.toFloat() else tmpSpace
        val spaceY = if (isXMax) tmpSpace else space.toFloat()
        // Clamping lands exactly on the target, which lets the equality check above advance
        // animatorIndex.
        if (targetPoint.x > positionX) {
            positionX = (positionX + spaceX).coerceAtMost(targetPoint.x)
        } else if (targetPoint.x < positionX) {
            positionX = (positionX - spaceX).coerceAtLeast(targetPoint.x)
        }
        translationX = positionX
        if (targetPoint.y > positionY) {
            positionY = (positionY + spaceY).coerceAtMost(targetPoint.y)
        } else if (targetPoint.y < positionY) {
            positionY = (positionY - spaceY).coerceAtLeast(targetPoint.y)
        }
        translationY = positionY
    }

    inner class AnimatorThread : Thread() {
        private var stopped = false
        fun stopMoving() {
            stopped = true
        }

        override fun run() {
            while (!stopped) {
                // Only schedules work: updatePosition runs on the UI thread through post, and
                // updates already posted can still run after stopMoving.
                post { updatePosition() }
                SystemClock.sleep(30L)
            }
        }
    }

    fun canFloatRedPacket() {
        cancelAnimator()
        // INVISIBLE hides the view but keeps its layout space.
        visibility = View.INVISIBLE
    }

    fun resetAndStart() {
        failedCount = 0
        translationX = 0f
        translationY = 0f
        scaleX = 1f
        scaleY = 1f
        visibility = View.VISIBLE
        startMoveAnimator()
    }

    fun showFloatRedPacket(isForce: Boolean = false): Boolean {
        // A visible packet counts as shown and is not restarted; isForce only skips the random
        // gate.
        if (visibility == View.VISIBLE) {
            return true
        }
        if (!isForce && !isCanShowFloat()) {
            return false
        }

        resetAndStart()

        return true
    }
}
