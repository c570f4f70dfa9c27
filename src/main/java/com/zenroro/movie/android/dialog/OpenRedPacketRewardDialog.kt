/*
 * Shows a reward dialog that the user cannot close by tapping outside or pressing back. When it is
 * created it shows the amount with a matching icon: a formatted red-packet value or a coin count,
 * depending on rewardType. It has two exits. The get-reward button closes the dialog and runs
 * dismissCallback. The watch button tries to show a rewarded interstitial ad, and only if the ad
 * is shown does it close the dialog, upload, report and run rewardCallback. Both callbacks must be
 * set before the user taps a button.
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

import app.tracking.AnalyticsTracker.INSTANCE as AnalyticsTracker
import app.tracking.showAdLoading
import app.user.UserUtils

import com.zenroro.movie.android.arrow.ArrowBridge
import com.zenroro.movie.android.base.BaseDialog
import com.zenroro.movie.android.http.rvUpload
import com.loveguessmovie.android.R

import com.zenroro.movie.android.http.ApiService
import app.http.isType1 as isRedPacketType

/**
 * 开启红包弹窗
 */
class OpenRedPacketRewardDialog(
    ctx: Context,
    private val api: ApiService,
    private val rewardType: Int,
    private val rewardAmount: Int
) : BaseDialog(ctx) {

    /**
     * Returns true only for KEYCODE_BACK, which consumes the back press so it cannot close the
     * dialog. Other keys are not consumed and pass through.
     */
    private object BackKeyListener : DialogInterface.OnKeyListener {
        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            return keyCode == KeyEvent.KEYCODE_BACK
        }
    }

    /**
     * Runs after the get-reward button has cancelled the dialog. If it is null, the dialog just
     * closes.
     */
    var dismissCallback: (() -> Unit)? = null
    /**
     * Runs only at the end of claimReward, after an ad was actually shown.
     */
    private var rewardCallback: (() -> Unit)? = null

    /**
     * These views are looked up on first use, not when the dialog is built. That first use happens
     * in onCreate after super.onCreate.
     */
    private val mGetRewardButton: View by lazy { findViewById<View>(R.id.tv_get_reward) }
    private val mIvIconType: ImageView by lazy { findViewById<ImageView>(R.id.iv_icon_type) }
    private val mTvRewardValue: TextView by lazy { findViewById<TextView>(R.id.tv_reward_value) }
    private val mWatchButton: View by lazy { findViewById<View>(R.id.mcb_watch_ad) }

    fun setRewardCallback(rewardCallback: (() -> Unit)?) {
        this.rewardCallback = rewardCallback
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_open_redpacket
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        setOnKeyListener(BackKeyListener)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The amount is formatted differently by type. With rewardAmount 50, a non-red-packet type
        // shows "+50金币", while a red-packet type shows "+" followed by UserUtils.formatPrice(50).
        if (rewardType.isRedPacketType()) {
            mTvRewardValue.text = "+" + UserUtils.formatPrice(rewardAmount)

            mIvIconType.setImageResource(R.drawable.pass_icon_hongbao_light)
        } else {
            mTvRewardValue.text = "+" + rewardAmount + "金币"

            mIvIconType.setImageResource(R.drawable.icon_coin_light)
        }

        mGetRewardButton.setOnClickListener {
            // The dialog is cancelled before the callback runs, so the callback sees it already
            // closing.
            cancel()

            dismissCallback?.invoke()
        }

        mWatchButton.setOnClickListener {
            claimReward()
        }
    }

    private fun claimReward() {
        // 上报红包点击广告
        AnalyticsTracker.reportRedEnvelopeClick("ad_common")

        val arrowBridge = ArrowBridge

        // 展示激励插屏广告
        val showAd = arrowBridge.showRvInterAdByPlacement(hostContext as Activity, "ad_common")

        // If no ad was shown, the code reports the failure and shows a loading hint. The early
        // return leaves the dialog open so the user can tap again.
        if (!showAd) {
            // 上报红包看广告失败
            AnalyticsTracker.reportRedEnvelopeViewFail("ad_common")

            // 广告未加载时展示加载提示
            showAdLoading(hostContext)
            return
        }

        // From here on, steps run only after an ad was shown: close the dialog, upload, report
        // success, then run rewardCallback last.
        cancel()

        rvUpload(api, false)

        // 上报红包看广告成功
        AnalyticsTracker.reportRedEnvelopeView("ad_common")

        rewardCallback?.invoke()
    }
}
