/*
 * Level-gated logging to logcat, tagged with the SDK version string, that also forwards debug,
 * info and error messages to an optional Logger2 callback. A message is emitted only when minLevel
 * is not NONE and minLevel's number is at least the message's level. minLevel starts at NONE, so
 * nothing is logged until setLogLevel is called.
 */
package com.zalnezo.base.common;

import android.util.Log;

import com.zalnezo.base.ArrowCore;

import common.Logger2;

public class Logger {


    public static enum LogLevel {
        NONE(0),
        ERROR(1),
        WARNING(2),
        INFO(3),
        DEBUG(4),
        VERBOSE(5);

        public int level;

        LogLevel(int level) {
            this.level = level;
        }

        public final int getLevel() {
            return level;
        }
    }


    public static String verboseCommand = "adb shell setprop log.tag.logger VERBOSE";

    public static LogLevel minLevel = LogLevel.NONE;

    public static void logDebug(String format) {
        // For example, with minLevel INFO (3), logDebug needs 3 >= 4 and is dropped, while
        // logError passes 3 >= 1.
        if (minLevel != LogLevel.NONE && minLevel.getLevel() >= LogLevel.DEBUG.getLevel()) {
            Log.d(ArrowCore.VERSION, format);

            if (logCallback != null) {
                logCallback.debug(format);
            }

        }

    }

    public static void logError(String format) {
        if (minLevel != LogLevel.NONE && minLevel.getLevel() >= LogLevel.ERROR.getLevel()) {
            Log.e(ArrowCore.VERSION, format);

            if (logCallback != null) {
                logCallback.error(format);
            }

        }
    }

    /**
     * Unlike the other log methods, this one never forwards to logCallback.
     */
    public static void logErrorWithThrowable(String format, Throwable ex) {

        if (minLevel != LogLevel.NONE && minLevel.getLevel() >= LogLevel.ERROR.getLevel()) {
            Log.e(ArrowCore.VERSION, format, ex);
        }
    }

    /**
     * Public and assigned directly; there is no setter here.
     */
    public static Logger2 logCallback = null;

    public static Logger2 getLogCallback() {
        return logCallback;
    }


    public static boolean isLoggingEnabled() {
        return minLevel != LogLevel.NONE;
    }

    public static void logInfo(String format) {
        if (minLevel != LogLevel.NONE && minLevel.getLevel() >= LogLevel.INFO.getLevel()) {
            Log.i(ArrowCore.VERSION, format);

            if (logCallback != null) {
                logCallback.info(format);
            }

        }
    }


    public static void setLogLevel(LogLevel level) {
        minLevel = level;
    }
}
