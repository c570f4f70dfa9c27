/*
 * Runs a lucky-draw wheel dialog. onCreate starts two looping light animations and loads
 * rewardData into LuckyDrawView after a 100 ms delay, along with its start and animation-end
 * handlers. It also tries to show a native ad. A caller must feed elapsed time through
 * updateCountdown: that sets rewardLoaded and the countdown text, and until remaining time is
 * positive, the start button only shows a toast. A start tap calls api.wheelSpin, stores the
 * result and maps its rewardId to a wheel index, then spins. When the spin animation ends, the
 * dialog closes and lastResult is handed to onResultCallback.
 */
package com.zenroro.movie.android.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.zenroro.movie.android.http.ApiService
import app.http.showNetworkError
import app.tracking.AnalyticsTracker.INSTANCE as AnalyticsTracker
import app.user.UserUtils
import app.util2.formatCountDown
import app.util2.runDelayed
import app.util2.showToast
import com.zenroro.movie.android.arrow.ArrowBridge
import com.zenroro.movie.android.base.BaseDialog
import com.zenroro.movie.android.http.entity.WheelReward
import com.zenroro.movie.android.http.entity.WheelRewardResult
import com.zenroro.movie.android.http.subscribe
import com.zenroro.movie.android.http.wheelSpin
import com.zenroro.movie.android.widget.LuckyDrawView
import com.loveguessmovie.android.R

class ApplyLuckyDrawDialog(
    ctx: Context,
    val api: ApiService,
    private val rewardData: List<WheelReward>
) : BaseDialog(ctx) {

    private val mCloseBtn by lazy { findViewById<View>(R.id.mcb_close) }
    private val mTvTimeAlert by lazy { findViewById<TextView>(R.id.tv_time_alert) }
    private val mLuckyDrawView by lazy { findViewById<LuckyDrawView>(R.id.lucky_draw_view) }
    /**
     * Stays false until updateCountdown sees positive remaining time, and turns false again once
     * that time runs out.
     */
    private var rewardLoaded = false
    /**
     * Blocks repeat wheelSpin requests while one is in flight. It is cleared on both success and
     * error.
     */
    private var spinning = false
    /**
     * Set in the success path before startSpin, so it is non-null when the animation-end handler
     * dereferences it with !!.
     */
    private var lastResult: WheelRewardResult? = null

    private val mLightArray by lazy {
        arrayOf(
            findViewById<ImageView>(R.id.iv_light1),
            findViewById<ImageView>(R.id.iv_light2)
        )
    }

    var onResultCallback: ((WheelRewardResult) -> Unit)? = null

    override fun getLayoutId(): Int = R.layout.dialog_apply_lucky_draw

    override fun initViews() {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mCloseBtn.setOnClickListener {
            cancel()
        }

        // Both frames are shared by the two light views, but each view gets its own
        // AnimationDrawable. Each one switches frames every 500 ms and loops forever.
        val light1 = ResourcesCompat.getDrawable(hostContext.resources, R.drawable.light_1, null)
        val light2 = ResourcesCompat.getDrawable(hostContext.resources, R.drawable.light_2, null)
        mLightArray.forEach { lightImage ->
            val animation = AnimationDrawable().apply {
                addFrame(light1!!, 500)
                addFrame(light2!!, 500)
                isOneShot = false
            }
            lightImage.setImageDrawable(animation)
            animation.start()
        }

        // Until this delayed block runs, the wheel has no reward data and no start or end
        // handlers.
        mLuckyDrawView.postDelayed({
            mLuckyDrawView.mLuckyData = rewardData
            mLuckyDrawView.onStartClick = { onStartLuckyClick() }
            mLuckyDrawView.onLuckyAnimationEnd = {
                cancel()
                onResultCallback?.invoke(lastResult!!)
            }
        }, 100)

        // Makes one retry 3000 ms later if the first ad attempt returns false, and only while the
        // dialog is still showing.
        if (!showNativeAd()) {
            runDelayed(3000) {
                if (isShowing) {
                    showNativeAd()
                }
            }
        }
    }

    // 未找到对应奖励时默认落在下标 5
    private fun findRewardIndex(rewardId: Long): Int {
        var index = 5
        // The loop never breaks, so the last matching entry wins. With ids [10, 20, 30], rewardId
        // 20 gives 1, while 99 gives 5 even though the list has only three entries.
        for (i in rewardData.indices) {
            if (rewardId == rewardData[i].id) {
                index = i
            }
        }
        return index
    }

    @SuppressLint("CheckResult")
    private fun onStartLuckyClick() {
        // Eligibility is checked before the analytics call, so taps from users who are not
        // eligible are not reported. Taps made during a request are still reported before the
        // spinning guard.
        if (!rewardLoaded) {
            showToast(hostContext, "请继续答题获取抽奖资格")
            return
        }
        AnalyticsTracker.reportTurntableClick()
        if (spinning) {
            return
        }
        spinning = true

        subscribe(api.wheelSpin(), {
            spinning = false
            lastResult = it
            val rewardIndex = findRewardIndex(it.rewardId)
            mLuckyDrawView.mRewardIndex = rewardIndex
            mLuckyDrawView.startSpin()
        }, {
            showNetworkError(hostContext)
            spinning = false
        })

    }

    fun updateCountdown(elapsed: Long) {
        val quizInfo = UserUtils.getUserManager().quizInfo()
        quizInfo?.let {
            // The remaining time is in seconds, because elapsed is in milliseconds. For example,
            // 600 − 125000/1000 = 475, so the user is eligible and 475 is shown formatted in red.
            // If quizInfo is null, neither the flag nor the text changes.
            val remainTime = it.wheelRewardLoseReward - (elapsed / 1000)
            if (remainTime > 0) {
                rewardLoaded = true
                mTvTimeAlert?.text = Html.fromHtml(
                    context.getString(R.string.lucky_apply_alert)
                            + "<font color=\"#EE0B0B\">" + formatCountDown(remainTime) + "</font>"
                )
            } else {
                rewardLoaded = false
                mTvTimeAlert?.text = "抽奖已经失效"
            }
        }
    }

    private fun showNativeAd(): Boolean {
        // Returns whether a native ad for "ad_native" was placed into ad_container. onCreate uses
        // that result to decide whether to retry.
        return ArrowBridge.showNative(
            hostContext as Activity,
            "ad_native",
            findViewById<FrameLayout>(com.zenroro.movie.android.R.id.ad_container)
        )
    }
}
