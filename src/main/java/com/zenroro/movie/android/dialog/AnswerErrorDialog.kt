/*
 * Shows a dialog after a wrong answer that the user cannot dismiss and that offers two exits:
 * continue to the next question, or watch a rewarded ad. The next button closes the dialog and
 * then runs nextCallback. The watch button asks ArrowBridge to show an ad for "ad_common". Only
 * when that call returns true does it close the dialog, send api.rvUpload(false) and run
 * watchAdCallback. Both callbacks must be set before the user taps.
 */
package com.zenroro.movie.android.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.zenroro.movie.android.http.ApiService
import app.tracking.showAdLoading
import com.zenroro.movie.android.arrow.ArrowBridge
import com.zenroro.movie.android.base.BaseDialog
import com.zenroro.movie.android.http.rvUpload
import com.loveguessmovie.android.R

/**
 * 答题失败弹窗
 */
class AnswerErrorDialog(ctx: Context, val api: ApiService) : BaseDialog(ctx) {

    private val mWatchButton by lazy { findViewById<View>(R.id.mcb_watch_ad) }
    private val mNextButton by lazy { findViewById<View>(R.id.tv_next) }
    var nextCallback: (() -> Unit)? = null
    var watchAdCallback: (() -> Unit)? = null

    override fun getLayoutId(): Int = R.layout.dialog_pass_lose

    override fun initViews() {
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        setOnKeyListener(BackKeyListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mNextButton.setOnClickListener {
            cancel()
            nextCallback?.invoke()
        }
        mWatchButton.setOnClickListener {
            // The cast needs the host context to be an Activity, or it throws ClassCastException.
            // A false result shows the ad loading indicator and leaves the dialog open, so the
            // user can tap again.
            if (!ArrowBridge.showRvInterAdByPlacement(hostContext as Activity, "ad_common")) {
                showAdLoading(hostContext)
                return@setOnClickListener
            }

            cancel()
            api.rvUpload(false)
            watchAdCallback?.invoke()
        }
    }

    // 屏蔽返回键
    private object BackKeyListener : DialogInterface.OnKeyListener {

        /**
         * Returning true consumes only the back key, and every other key passes through. This
         * works with setCancelable(false).
         */
        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            return keyCode == KeyEvent.KEYCODE_BACK
        }
    }
}
