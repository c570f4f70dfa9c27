/*
 * Shows a full-screen splash ad before handing over to SplashActivity. The ad is skipped if a
 * saved flag is set or if no ad handler is returned. Otherwise the ad listener moves on when the
 * ad fails or passes.
 */
package com.zenroro.movie.android

import android.os.Bundle
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import app.util2.goActivity
import com.zalnezo.helper.ads.AdsHelper
import com.zenroro.movie.android.activity.SplashActivity
import com.loveguessmovie.android.R
import ad.event.AdBaseHandler
import ad.event.AdInstance
import app.prefs.AppPrefs

//启动广告页面
class AdSplashActivity : FragmentActivity() {

    private fun goNextActivity() {
        goActivity(this, SplashActivity::class.java, true);
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The flag is cleared as soon as it is read, so each time it is set it skips the ad for
        // one launch only.
        if (AppPrefs.isAdSplashDone) {
            AppPrefs.isAdSplashDone = false
            goNextActivity()
            return
        }

        // While the ad loads, the background image is stretched to fill the screen without keeping
        // its aspect ratio.
        val imageView = ImageView(this)
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        imageView.setImageResource(R.drawable.ic_splash_bg)
        setContentView(imageView)
        val handler = AdsHelper.getInstance().showSplash(this) //显示开屏广告
        if (handler == null) {
            goNextActivity()
            return
        }
        handler.bindAd(object : AdBaseHandler.AdActionListener {
            override fun onAdError(info: AdInstance, errorMsg: String) {
                this@AdSplashActivity.runOnUiThread { goNextActivity() } //在UI线程
            }

            // Unlike onAdError, this callback calls goNextActivity directly, without posting to
            // the UI thread.
            override fun onAdPass(adInfo: AdInstance) {
                goNextActivity()
            }
        })
    }


}
