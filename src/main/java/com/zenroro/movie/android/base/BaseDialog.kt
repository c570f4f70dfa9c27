/*
 * Sets up full-screen dialogs from a subclass layout. The constructor sets the content view, sizes
 * the window and then calls initViews. Showing is limited to a host Activity that is not finishing
 * or destroyed.
 */
package com.zenroro.movie.android.base

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import com.loveguessmovie.android.R

abstract class BaseDialog : Dialog {

    private val uiHandler by lazy { Handler(Looper.getMainLooper()) }

    lateinit var hostContext: Context

    /**
     * Falls back to the shared common dialog style when no theme is given.
     */
    constructor(ctx: Context) : this(ctx, R.style.common_dialog_style)

    constructor(ctx: Context, theme: Int) : super(ctx, theme) {
        this.hostContext = ctx
        initialize()
    }

    /**
     * Runs from the base constructor, before any subclass property initializers, so getLayoutId
     * and initViews must not rely on subclass fields.
     */
    fun initialize() {
        setContentView(getLayoutId())
        adjustWindowSize()
        initViews()
    }

    /**
     * Sizes the window to the full display size in pixels and keeps the soft keyboard hidden; with
     * no window this does nothing.
     */
    open fun adjustWindowSize() {
        val wm = hostContext.applicationContext.getSystemService(Context.WINDOW_SERVICE)
                as WindowManager
        val point = Point()
        wm.defaultDisplay.getSize(point)
        val window = this.window
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            val params = window.attributes
            params.width = point.x
            params.height = point.y
            window.attributes = params
        }
    }

    abstract fun getLayoutId(): Int

    abstract fun initViews()

    @Suppress("DEPRECATION")
    fun isActivityAlive(activity: Activity): Boolean {
        // Activity.isDestroyed exists only from API 17, so older versions check only isFinishing.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            !activity.isDestroyed && !activity.isFinishing
        } else {
            !activity.isFinishing
        }
    }

    /**
     * A non-Activity host never shows the dialog, and any exception thrown while showing is
     * swallowed.
     */
    override fun show() {
        if (!isShowing && hostContext is Activity) {
            try {
                val isActivityAlive = isActivityAlive(hostContext as Activity)
                if (isActivityAlive) {
                    super.show()
                }
            } catch (ignore: Exception) {
            }
        }
    }
}
