/*
 * Sets up app-wide helpers at start-up and keeps a weak reference to the running application, so
 * the companion functions can reach it without a context. reset clears the stored login and
 * restarts the task at SplashActivity through a main-looper handler. handleAuthError only
 * delegates to reset.
 */
package com.zenroro.movie.android

import android.content.Intent
import android.os.Handler
import android.os.Looper
import app.user.UserUtils
import app.util2.ScreenUtil
import com.zenroro.movie.android.activity.SplashActivity
import com.zalnezo.helper.ArrowSDK
import com.zenroro.movie.android.prefs.PreferenceManager
import com.zenroro.movie.android.utils.Logger
import dagger.hilt.android.HiltAndroidApp
import ads.network.units.AdConfigLoader
import java.lang.ref.WeakReference

@HiltAndroidApp
class TheApplication : Hilt_TheApplication() {
    companion object {
        /**
         * Held weakly and set in onCreate. If it is unset or already collected, reset still clears
         * the login but starts no screen.
         */
        private var application: WeakReference<TheApplication>? = null

        val handler: Handler by lazy {
            Handler(Looper.getMainLooper())
        }

        /**
         * Clears the login and sends the user back to the loading screen, which logs in again.
         */
        fun reset() {
            UserUtils.getUserManager().token = ""
            UserUtils.getUserManager().userInfo = null
            val app = application?.get() ?: return
            // Posting to the main looper lets reset be called from any thread. The NEW_TASK and
            // CLEAR_TASK flags remove every existing activity before SplashActivity starts.
            handler.post {
                app.startActivity(Intent(app, SplashActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            }
        }

        /**
         * The game server answers code 20001 when the login token is no longer valid.
         */
        fun handleAuthError() = reset()

        fun getApplication(): WeakReference<TheApplication>? {
            return application
        }
    }

    override fun onCreate() {
        super.onCreate()
        ScreenUtil.Companion().initScreenSize(this)
        PreferenceManager.ensureInitialized(this)
        application = WeakReference(this@TheApplication)

        AdConfigLoader.load("ads_config")
        //ArrowSdk相关
        Logger.setLogLevel(Logger.LogLevel.NONE)
        ArrowSDK.setLogEnable(false)
        ArrowSDK.init(this)
    }
}
