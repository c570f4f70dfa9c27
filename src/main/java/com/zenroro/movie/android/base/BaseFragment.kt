/*
 * Keeps the inflated view for the life of the fragment object, so onCreate runs once even when
 * onCreateView is called again. Page state is driven by onPagePause and onPageResume rather than
 * by fragment lifecycle callbacks. While paused, doPendingIfAllow queues actions, and resume runs
 * them in order.
 */
package com.zenroro.movie.android.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import app.dialog.LoadingDialog
import app.util2.runDelayed

abstract class BaseFragment : Fragment() {

    companion object {
        const val STATE_RESUMED = 1
        const val STATE_PAUSED = 2
    }

    /**
     * Starts at 0, which is neither resumed nor paused, so actions run at once before the first
     * pause.
     */
    var status = 0
    var layoutView: View? = null
    val pendingIntents = arrayListOf<(() -> Unit)>()

    /**
     * Throws on first use if the fragment is not attached to an activity.
     */
    private val mLoadingDialog by lazy { LoadingDialog(activity!!) }

    abstract fun getContentViewId(): Int

    open fun onBackPressed(): Boolean {
        return false
    }

    open fun onTick(value: Long) {}

    abstract fun onCreate()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (layoutView == null) {
            layoutView = inflater.inflate(getContentViewId(), container, false)
            onCreate()
        }

        return layoutView
    }

    open fun onPagePause() {
        status = STATE_PAUSED
    }

    open fun onPageResume() {
        // Status is set before the queue runs, so an action that calls doPendingIfAllow runs
        // directly instead of adding to the list being iterated.
        status = STATE_RESUMED
        pendingIntents.forEach {
            it.invoke()
        }
        pendingIntents.clear()
    }

    fun addPendingIntent(call: () -> Unit) {
        pendingIntents.add(call)
    }

    fun isResume(): Boolean {
        return status == STATE_RESUMED
    }

    fun isPause(): Boolean {
        return status == STATE_PAUSED
    }

    /**
     * Returns null until the layout has been inflated; the result is cast to whatever type the
     * caller expects.
     */
    fun <T : View?> findViewById(@IdRes id: Int): T? {
        return layoutView?.findViewById(id)
    }

    val isAvailable: Boolean
        get() = layoutView != null

    fun doPendingIfAllow(call: () -> Unit) {
        if (!isPause()) {
            call()
        } else {
            addPendingIntent(call)
        }
    }

    /**
     * Checks the pause state when the delay ends, not when this is called.
     */
    fun doPendingIfAllow(delayedTime: Long, call: () -> Unit) {
        runDelayed(delayedTime) {
            doPendingIfAllow(call)
        }
    }

    fun showProgress() {
        if (!mLoadingDialog.isShowing) {
            mLoadingDialog.show()
        }
    }

    fun cancelProgress() {
        if (mLoadingDialog.isShowing) {
            mLoadingDialog.cancel()
        }
    }
}
