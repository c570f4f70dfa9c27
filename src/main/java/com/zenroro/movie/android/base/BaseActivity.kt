/*
 * Gives every subclass one loading dialog, built on first use; show and cancel act only when its
 * current state differs, so repeated calls do nothing.
 */
package com.zenroro.movie.android.base

import androidx.appcompat.app.AppCompatActivity
import app.dialog.LoadingDialog

open class BaseActivity : AppCompatActivity() {

    private val mLoadingDialog by lazy { LoadingDialog(this) }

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
