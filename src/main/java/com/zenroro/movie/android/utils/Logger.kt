package com.zenroro.movie.android.utils

import android.util.Log

/**
 * The game's log: each message goes to android.util.Log under the tag "movie" when the level set
 * by setLogLevel allows it (a message of level L is written while the set level is at least L).
 */
object Logger {

    enum class LogLevel { NONE, ERROR, INFO, DEBUG }

    private const val TAG = "movie"

    private var level = LogLevel.DEBUG

    @JvmStatic
    fun setLogLevel(level: LogLevel) {
        this.level = level
    }

    @JvmStatic
    fun log(msg: String) = debug(msg)

    @JvmStatic
    fun d(msg: String) = debug(msg)

    @JvmStatic
    fun a(msg: String) = debug(msg)

    @JvmStatic
    fun b(msg: String) = info(msg)

    @JvmStatic
    fun e(msg: String) = error(msg)

    @JvmStatic
    fun debug(msg: String) {
        if (level >= LogLevel.DEBUG) Log.d(TAG, msg)
    }

    @JvmStatic
    fun info(msg: String) {
        if (level >= LogLevel.INFO) Log.i(TAG, msg)
    }

    @JvmStatic
    fun error(msg: String) {
        if (level >= LogLevel.ERROR) Log.e(TAG, msg)
    }
}
