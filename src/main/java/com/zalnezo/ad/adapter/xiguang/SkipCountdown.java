/*
 * Drives the splash countdown on SplashView.handler2, one step per second. Each run decrements
 * countdown, shows it in skipText and posts a fresh instance. Starting from 5, the label reads 4,
 * 3, 2, 1, 0, and the run about six seconds after show sees 0, reports the close and stops
 * rescheduling.
 */
package com.zalnezo.ad.adapter.xiguang;

import com.zalnezo.ad.common.Logger;

public class SkipCountdown implements Runnable {
    public final SplashView splashView;

    public SkipCountdown(SplashView splashView) {
        this.splashView = splashView;
    }

    @Override
    public void run() {
        if (this.splashView.countdown == 0) {
            // Without a listener, nothing is dismissed or removed when the count reaches zero.
            if (this.splashView.listener != null) {
                SplashListenerImpl impl = (SplashListenerImpl) this.splashView.listener;
                Logger.info("xg splash onAdTimeOver");
                XgSplashAd.dismiss(impl.dataCallback.owner);
                try {
                    if (this.splashView.parentContainer != null) {
                        this.splashView.parentContainer.removeAllViews();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return;
        }
        this.splashView.countdown = this.splashView.countdown - 1;
        this.splashView.skipText
            .setText(String.valueOf(this.splashView.countdown));
        this.splashView.handler2.postDelayed(new SkipCountdown(splashView),
            1000);
    }
}
