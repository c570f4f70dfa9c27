/*
 * Opens a network-error dialog whose callback retries the first question load.
 */
package com.zenroro.movie.android.fragment

import app.dialog.NetworkErrorDialog

/**
 * 展示网络错误提示弹窗，
 * 回调时再次加载题目
 */
class InitLoadQuestionAction(private val fragment: GuessFragment) : () -> Unit {
    override fun invoke() {
        // Throws if the fragment has no activity.
        NetworkErrorDialog(fragment.activity!!) {
            fragment.initLoadQuestion()
        }.show()
    }
}
