/*
 * Runs the loading screen. After the user accepts the agreement, it logs in, fetches the user info
 * and plays a 1.5-second progress animation. It opens MainActivity only once both the animation
 * and the requests have finished. isAnimatorComplete and isRequestSuccess are each set on their
 * own path and both paths call triggerNext, so whichever finishes second moves on. A login or
 * user-info failure shows the network-error state with a refresh button that runs load again.
 * Server time is synced alongside, and its failure is ignored.
 */
package com.zenroro.movie.android.activity

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import com.zenroro.movie.android.R
import com.zenroro.movie.android.http.login2
import com.zenroro.movie.android.http.subscribe
import com.zenroro.movie.android.http.syncServerTime
import com.zenroro.movie.android.http.userInfo
import com.zenroro.movie.android.utils.Logger
import com.zenroro.movie.android.widget.MagicClickButton
import com.zenroro.movie.android.widget.StrokeTextView
import dagger.hilt.android.AndroidEntryPoint
import app.util2.DeviceIdHelper
import app.util2.ServerTimeUtil
import app.util2.goActivity
import app.util2.setVisible
import app.tracking.AnalyticsTracker.INSTANCE as AnalyticsTracker
import app.dialog.AgreementDialog
import app.user.UserUtils
import com.zenroro.movie.android.http.ApiService
import app.prefs.AppPrefs
import java.io.File
import javax.inject.Inject

@SuppressLint("CheckResult")
@AndroidEntryPoint
class SplashActivity : Hilt_SplashActivity() {
    @Inject
    lateinit var apiService: ApiService

    private var isAnimatorComplete = false
    private var isRequestSuccess = false
    private var animator: ValueAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.loveguessmovie.android.R.layout.activity_loading)
        this.findViewById<MagicClickButton>(R.id.mcb_refresh).setOnClickListener {
            load()
        }

        AnalyticsTracker.reportLoadingStart()

        // The dialog result is saved. Declining finishes the activity, so nothing loads until the
        // user agrees.
        if (AppPrefs.isAgreed) {
            load()
        } else {
            AgreementDialog(this).apply {
                setResultListener {
                    AppPrefs.isAgreed = it
                    this.cancel()
                    if (it) {
                        load()
                    } else {
                        finish()
                    }
                }
            }.show()
        }
    }

    fun load() {
        findViewById<ProgressBar>(R.id.sk_loading).setVisible(true)
        findViewById<StrokeTextView>(R.id.tv_loading).setVisible(true)
        // Both flags are reset so that a retry after an error must see the animation and the
        // requests finish again.
        isAnimatorComplete = false
        isRequestSuccess = false
        updateUIStatus(true)
        syncServerTime()
        login()

        // The previous animator loses its listeners before it is cancelled. Otherwise cancel would
        // call its onAnimationEnd and mark this new run complete early.
        cancelAnimator()
        findViewById<ProgressBar>(R.id.sk_loading).progress = 0
        // Progress goes from 0 to 99 over 1500 ms, so halfway through the bar shows 49. The
        // animation never sets it to 100.
        animator = ValueAnimator.ofInt(0, 99).apply {
            duration = 1500L
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    isAnimatorComplete = true
                    triggerNext()
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationRepeat(animation: Animator?) {
                }
            })
            addUpdateListener {
                val progress = it.animatedValue as Int
                findViewById<ProgressBar>(R.id.sk_loading).progress = progress
            }
        }
        animator?.start()
    }

    private fun onError() {
        //给用户展示网络错误的时候
        this.findViewById<ProgressBar>(R.id.sk_loading).postDelayed({
            updateUIStatus(false)
            cancelAnimator()
        },500)
    }

    private fun cancelAnimator(){
        animator?.apply {
            removeAllUpdateListeners()
            removeAllListeners()
            cancel()
        }
    }

    private fun triggerNext() {
        // Called both when the animation ends and when the user info succeeds. Only the call that
        // arrives second finds both flags true.
        if (isAnimatorComplete && isRequestSuccess) {
            AnalyticsTracker.reportLoadingFinish()
            goActivity(this, MainActivity::class.java, true)
        }
    }

    private fun loginSuccess() {
        getUserInfo()
    }

    private fun updateUIStatus(isLoading: Boolean) {
        // The loading views and the error views are always set to opposite visibility.
        this.findViewById<ProgressBar>(R.id.sk_loading).setVisible(isLoading, View.INVISIBLE)
        this.findViewById<StrokeTextView>(R.id.tv_loading).setVisible(isLoading, View.INVISIBLE)
        this.findViewById<StrokeTextView>(R.id.tv_network_err).setVisible(!isLoading, View.INVISIBLE)
        this.findViewById<MagicClickButton>(R.id.mcb_refresh).setVisible(!isLoading, View.INVISIBLE)
    }

    private fun login() {
        UserUtils.getUserManager().nickname = DeviceIdHelper.instance.getAndroidId(this)
        // A login failure goes straight to onError, and user info is never requested.
        login2(apiService).subscribe({
            UserUtils.getUserManager().token = it
            Logger.debug("login success  device_id ${UserUtils.getUserManager().nickname}")
            loginSuccess()
        }, {
            Logger.error("获取token 出错 -> " + it.message)
            onError()
        })
    }

    private fun getUserInfo() {
        userInfo(apiService).subscribe({
            UserUtils.getUserManager().userInfo = it
            UserUtils.getUserManager().syncBalance()
            // isRequestSuccess becomes true only after login and user info have both succeeded.
            isRequestSuccess = true
            triggerNext()
        }, {
            onError()
        })
    }

    private fun syncServerTime() {
        subscribe(apiService.syncServerTime(), {
            ServerTimeUtil.updateServerTime(it)
        }, {
            //无需处理报错
        })
    }

    /**
     * Age is compared in whole hours: the difference in ms is divided by 3,600,000 and truncated,
     * and the result must exceed 24. A file 24.9 hours old gives 24 and returns false, while one
     * 25 hours old returns true. A missing file returns false.
     */
    private fun isAbove24Hour(file: File): Boolean {
        if (!file.exists()) return false
        val diff = System.currentTimeMillis() - file.lastModified()
        return (diff / 60 / 60 / 1000) > 24 // 24小时
    }
}
