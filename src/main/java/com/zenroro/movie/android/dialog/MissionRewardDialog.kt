/*
 * Shows a reward dialog for a FloatRedPacketInfo that cannot be closed by touching outside it or
 * by the back key. It writes the reward amount, places a native ad in ad_container, and offers an
 * action button that tries to show a rewarded ad. show() runs a one-second countdown on the
 * give-up label, which becomes clickable only at zero. The subscription is kept in disposable and
 * disposed in dismiss. If the rewarded ad appears, the dialog cancels itself, reports the view,
 * calls rvUpload and fires callback. If it does not appear, the dialog reports the failure, calls
 * showAdLoading and stays open.
 */
package com.zenroro.movie.android.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import com.zenroro.movie.android.http.ApiService
import app.http.isType1
import app.tracking.AnalyticsTracker.INSTANCE as AnalyticsTracker
import app.tracking.showAdLoading
import app.user.UserUtils
import app.util2.runDelayed
import com.zenroro.movie.android.R
import com.zenroro.movie.android.arrow.ArrowBridge
import com.zenroro.movie.android.base.BaseDialog
import com.zenroro.movie.android.http.entity.FloatRedPacketInfo
import com.zenroro.movie.android.http.rvUpload
import com.zenroro.movie.android.widget.MagicClickButton
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class MissionRewardDialog(
    context: Context,
    val api: ApiService,
    private val floatRedPacket: FloatRedPacketInfo,
) : BaseDialog(context) {

    /**
     * Holds the countdown started in show(), so dismiss can stop its ticks from writing to views
     * after the dialog closes.
     */
    var disposable: Disposable? = null

    override fun initViews() {
        setCanceledOnTouchOutside(false) // Disabled cancel in outside touch
        setCancelable(false)
    }

    override fun getLayoutId(): Int {
        return com.loveguessmovie.android.R.layout.dialog_mission_reward
    }

    override fun dismiss() {
        super.dismiss()
        disposable?.let {
            it.dispose()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The isType1 reward type gets a cash label with the amount passed through
        // UserUtils.formatPrice. Any other type gets a coin label that prints the raw reward.
        if (floatRedPacket.rewardType.isType1()) {
            findViewById<TextView>(R.id.tv_reward).text =
                "现金+${UserUtils.formatPrice(floatRedPacket.reward)}元"
        } else {
            findViewById<TextView>(R.id.tv_reward).text =
                "金币+${floatRedPacket.reward}"
        }

        findViewById<MagicClickButton>(R.id.btn_action).setOnClickListener {
            showRewardAd()
        }

        // Retry placing the native ad once if it was not ready yet
        if (!showNativeAd()) {
            runDelayed(3_000) {
                // The isShowing check keeps the delayed second attempt from placing an ad in a
                // dialog that has already closed. The result of this second attempt is ignored.
                if (isShowing) {
                    showNativeAd()
                }
            }
        }
    }

    override fun show() {
        super.show()
        // Starts out disabled, so the give-up label cannot be used until the countdown below
        // reaches zero.
        findViewById<TextView>(R.id.tv_give_up).isEnabled = false
        // Counts 3, 2, 1, 0 before the give up button becomes usable
        disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(4).map { 3 - it }
            .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The first interval tick has no delay, so the label reads 3s at once, then 2s and
                // 1s a second apart. The 0 value is immediately replaced by the give up text
                // below.
                findViewById<TextView>(R.id.tv_give_up).text = "${it}s"
                if (it != null && it == 0L) {
                    findViewById<TextView>(R.id.tv_give_up).isEnabled = true
                    findViewById<TextView>(R.id.tv_give_up).text =
                        context.resources.getString(com.loveguessmovie.android.R.string.give_up)
                    // The click listener is attached only at zero, so no dismiss path exists from
                    // this label before then.
                    findViewById<TextView>(R.id.tv_give_up).setOnClickListener {
                        dismiss()
                    }
                }
            }
    }

    private fun showRewardAd() {
        AnalyticsTracker.reportAirdropClick("ad_common")
        // A false result means no rewarded ad was shown, so the dialog stays open and the user can
        // press the button again.
        if (!ArrowBridge.showRvInterAdByPlacement(hostContext as Activity, "ad_common")) {
            AnalyticsTracker.reportAirdropViewFail("ad_common")
            hostContext.showAdLoading()
            return
        }

        // Dialog.cancel ends in dismiss(), so the countdown subscription is disposed here too,
        // before the view is reported and the upload runs.
        cancel()
        AnalyticsTracker.reportAirdropView("ad_common")
        rvUpload(api, isAdClick = false)
        notifyCallback()
    }

    /**
     * Runs callback only if one has been set. It is public, so code outside the dialog can trigger
     * the same notification.
     */
    fun notifyCallback() {
        callback?.run {
            this()
        }
    }

    /**
     * Returns whether ArrowBridge placed the native ad. onCreate uses a false result to schedule
     * one more attempt.
     */
    private fun showNativeAd(): Boolean {
        return ArrowBridge.showNative(
            hostContext as Activity, "ad_native",
            findViewById<FrameLayout>(R.id.ad_container)
        )
    }

    /**
     * Assigned by the caller and run only after the rewarded ad has actually been shown.
     */
    var callback: (() -> Unit)? = null
}
