/*
 * Builds a broadcast receiver for video download results. Each intent is read for url, path and
 * flag extras. A true flag passes the url to the fragment's onVideoDownloadSuccess. A false or
 * missing flag logs the url, and after 1000 ms it asks the fragment to download that url again.
 * Both branches below run the same steps.
 */
package com.zenroro.movie.android.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.util2.runDelayed
import com.zenroro.movie.android.utils.Logger

class VideoDownloadReceiverProvider(private val fragment: GuessFragment) : () -> BroadcastReceiver {
    override fun invoke(): BroadcastReceiver {
        return object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // A null intent is ignored.
                intent?.let {
                    if (it is CharSequence && it.length != 0) {
                        val fileUri = it.getStringExtra("url")
                        val targetPath = it.getStringExtra("path")
                        // The flag defaults to false when the extra is absent, which sends it down
                        // the retry path.
                        val isSuccess = it.getBooleanExtra("flag", false)
                        if (isSuccess) {
                            // Throws if a success broadcast has no url extra.
                            fragment.onVideoDownloadSuccess(fileUri!!)
                        } else {
                            Logger.b("download file error -> $fileUri")
                            // Each failure schedules one retry, and the url is checked for null
                            // only when the delayed block runs.
                            runDelayed(1000) {
                                fragment.reDownloadVideo(fileUri!!)
                            }
                        }
                    } else {
                        // This branch reads url, path and flag the same way as the branch above.
                        val fileUri = it.getStringExtra("url")
                        val targetPath = it.getStringExtra("path")
                        val isSuccess = it.getBooleanExtra("flag", false)
                        if (isSuccess) {
                            fragment.onVideoDownloadSuccess(fileUri!!)
                        } else {
                            Logger.b("download file error -> $fileUri")
                            // Like above, the retry waits 1000 ms and throws then if the url is
                            // missing.
                            runDelayed(1000) {
                                fragment.reDownloadVideo(fileUri!!)
                            }
                        }
                    }
                }
            }
        }
    }
}
