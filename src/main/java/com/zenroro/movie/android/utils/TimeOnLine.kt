/*
 * Keeps a clock shifted from the device clock toward server time and reports it to callbacks once
 * a second. Creating the lazy singleton starts a thread that loops forever, sleeping 1000 ms and
 * then calling every listener with currentTime on that background thread.
 */
package com.zenroro.movie.android.utils

import android.os.SystemClock
import app.callback.ResultCallback
import java.util.concurrent.CopyOnWriteArrayList

class TimeOnLine {

    private val ticker = object : Runnable {
        override fun run() {
            while (true) {
                SystemClock.sleep(1000)
                            onTick(this@TimeOnLine)
            }
        }
    }

    companion object {
        private fun onTick(line: TimeOnLine) {
            line.notifyListeners()
        }
        val instance by lazy { TimeOnLine() }

        fun getInstanceLazy() = instance
    }

    /**
     * Copy-on-write lets the ticker iterate while other threads add or remove callbacks.
     */
    private val listeners = CopyOnWriteArrayList<ResultCallback<Long>>()
    private var serverTimeOffset = 0L

    init {
        Thread(ticker).start()
    }

    val currentTime: Long
        get() = System.currentTimeMillis() + serverTimeOffset

    fun notifyListeners() {
        for (l in listeners) {
            l.onCall(currentTime)
        }
    }

    fun addListener(tick: ResultCallback<Long>) {
        if (listeners.contains(tick))
            return
        listeners.add(tick)
    }

    fun setServerTime(timeStamp: Long) {
        // timeStamp is in seconds, so a stamp of 100 while the device reads 95,000 ms gives an
        // offset of 5000 ms.
        serverTimeOffset = timeStamp * 1000 - System.currentTimeMillis()
    }

    fun removeListener(tick: ResultCallback<Long>) {
        listeners.remove(tick)
    }
}
