/*
 * Shows a dialog after a correct answer with the earned reward and two exits. onCreate chooses the
 * icon and the text by whether rewardType counts as a cash reward. It also wires the next button,
 * which reports analytics, closes the dialog and runs nextCallback. The watch-ad path reports a
 * click. If the ad shows, it reports a view, closes the dialog, sends api.rvUpload(true) and runs
 * watchAdCallback one second later. show() makes the next button visible one second after the
 * dialog appears.
 */
package com.zenroro.movie.android.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zenroro.movie.android.http.ApiService
import app.http.isType1 as isCashReward
import app.tracking.AnalyticsTracker.INSTANCE as AnalyticsTracker
import app.tracking.showAdLoading
import app.user.UserUtils
import app.util2.runDelayed
import app.util2.setVisible
import com.zenroro.movie.android.arrow.ArrowBridge
import com.zenroro.movie.android.base.BaseDialog
import com.zenroro.movie.android.http.rvUpload
import com.loveguessmovie.android.R

/**
 * 答题成功弹窗
 */
class AnswerRightDialog(
    ctx: Context,
    private val api: ApiService,
    private val rewardType: Int, // 奖励类型
    private val rewardValue: Int // 奖励值
) : BaseDialog(ctx) {

    private val mWatchButton by lazy { findViewById<View>(R.id.mcb_watch_ad) }
    private val mIvIconType by lazy { findViewById<ImageView>(R.id.iv_icon_type) }
    private val mNextButton by lazy { findViewById<View>(R.id.tv_next) }
    private val mTvRewardValue by lazy { findViewById<TextView>(R.id.tv_reward_value) }

    var nextCallback: (() -> Unit)? = null
    var watchAdCallback: (() -> Unit)? = null

    private val adPlacement = "ad_common"

    override fun getLayoutId(): Int = R.layout.dialog_pass_win

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        setOnKeyListener(BackKeyListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cash rewards go through UserUtils.formatPrice and get the 元 suffix. Any other type
        // prints the raw integer, so a rewardValue of 50 shows "+50".
        if (rewardType.isCashReward()) {
            mIvIconType.setImageResource(R.drawable.pass_icon_hongbao_light)
            mTvRewardValue.text = "+" + UserUtils.formatPrice(rewardValue) + "元"
        } else {
            mIvIconType.setImageResource(R.drawable.icon_coin_light)
            mTvRewardValue.text = "+$rewardValue"
        }

        mNextButton.setOnClickListener {
            AnalyticsTracker.reportNextLevelClick()
            cancel()
            nextCallback?.invoke()
        }
        mWatchButton.setOnClickListener { onWatchAd() }
    }

    override fun show() {
        super.show()
        // The visibility change is posted on the button's own view, so it runs on the UI thread
        // 1000 ms after super.show().
        mNextButton.postDelayed({ mNextButton.setVisible(true) }, 1000)
    }

    private fun onWatchAd() {
        AnalyticsTracker.reportDoubleHongbaoClick(adPlacement)
        // When the ad cannot be shown, the failure is reported and the loading indicator appears.
        // The dialog stays open and no upload is sent.
        if (!ArrowBridge.showRvInterAdByPlacement(hostContext as Activity, adPlacement)) {
            AnalyticsTracker.reportDoubleHongbaoViewFail(adPlacement)
            showAdLoading(hostContext)
            return
        }
        AnalyticsTracker.reportDoubleHongbaoView(adPlacement)
        cancel()
        api.rvUpload(true)
        // The callback runs 1000 ms after cancel(), so the dialog is already dismissed when it
        // fires.
        runDelayed(1000) {
            watchAdCallback?.invoke()
        }
    }

    // 屏蔽返回键
    private object BackKeyListener : DialogInterface.OnKeyListener {

        /**
         * Returns true for the back key only, so back presses do nothing while the dialog is up.
         */
        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            return keyCode == KeyEvent.KEYCODE_BACK
        }
    }
}
