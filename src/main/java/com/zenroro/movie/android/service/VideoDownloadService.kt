package com.zenroro.movie.android.service

import android.content.Context
import android.content.Intent
import com.zenroro.movie.android.TheApplication
import com.zenroro.movie.android.utils.Logger
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.util.UUID
import java.util.concurrent.Executors

/**
 * Downloads the quiz videos into the app's cache, one file per url, one at a time, and tells the
 * quiz screen about each by the broadcast ACTION_RESULT with the extras "url", "path" and "flag"
 * (true when the file is there).
 */
object VideoDownloadService {

    const val ACTION_RESULT = "com.zenroro.movie.down_task_result"

    private val executor = Executors.newSingleThreadExecutor()

    private val client by lazy { OkHttpClient() }

    private fun fileOf(ctx: Context, url: String) =
        File(File(ctx.cacheDir, "videos"), UUID.nameUUIDFromBytes(url.toByteArray()).toString() + ".mp4")

    /** The downloaded file of url, or null while it has not been downloaded. */
    fun getVideoFile(ctx: Context, url: String): File? = fileOf(ctx, url).takeIf { it.exists() }

    fun addDownloadTask(url: String) {
        val ctx = TheApplication.getApplication()?.get() ?: return
        executor.execute {
            val file = fileOf(ctx, url)
            val success = file.exists() || try {
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    val body = response.body()
                    if (!response.isSuccessful || body == null) return@use false
                    file.parentFile?.mkdirs()
                    val part = File(file.path + ".part")
                    part.outputStream().use { body.byteStream().copyTo(it) }
                    part.renameTo(file)
                }
            } catch (e: Exception) {
                Logger.error("video download failed $url: ${e.message}")
                false
            }
            ctx.sendBroadcast(Intent(ACTION_RESULT).setPackage(ctx.packageName)
                .putExtra("url", url).putExtra("path", file.path).putExtra("flag", success))
        }
    }

    fun removeVideo(ctx: Context, url: String) {
        fileOf(ctx, url).delete()
    }
}
