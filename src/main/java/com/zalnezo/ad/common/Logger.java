/*
 * Logs SDK messages to Android logcat under one fixed tag, filtered by a static level that starts
 * at NONE. The level can be raised by setLevel, or once at class load from the log.tag.logger
 * system property. A message passes when its severity number is at or below the current level's
 * number, so higher levels let more through. debug, info and error also forward passing messages
 * to an optional listener, while the throwable and long-message variants write to logcat only.
 */
package com.zalnezo.ad.common;

import android.util.Log;

import common.Logger2;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Logger {
    /**
     * Every method reads this shared level, and NONE (0) turns off all output. With INFO (3), for
     * example, info and error calls print but debug calls are dropped.
     */
    public static LogLevel logLevel = LogLevel.NONE;
    public static Logger2 listener;


    /**
     * Sets the property that loadLogLevel reads; the value must match an enum constant name
     * exactly.
     */
    public static String helpCommand = "adb shell setprop log.tag.logger VERBOSE";

    static {
        // Runs once when the class is first used, so a property changed later takes effect only
        // through setLevel.
        loadLogLevel();
    }

    public static void debug(String log) {
        if (logLevel == LogLevel.NONE) {
            return;
        }
        if (logLevel.getLevel() >= LogLevel.DEBUG.getLevel()) {
            Log.d("ArrowAD 1.0.2.1", log);
            if (listener != null) {
                listener.debug(log);
            }
        }
    }

    /**
     * String.format runs before the level check, so the arguments are formatted even when the
     * message is then dropped.
     */
    public static void debugFormat(String s, Object... obj) {
        debug(String.format(s, obj));
    }


    public static void error(String log) {
        if (logLevel == LogLevel.NONE) {
            return;
        }
        if (logLevel.getLevel() >= LogLevel.ERROR.getLevel()) {
            Log.e("ArrowAD 1.0.2.1", log);
            if (listener != null) {
                listener.error(log);
            }
        }
    }

    public static void errorWithThrowable(String log, Throwable throwable) {
        if (logLevel == LogLevel.NONE) {
            return;
        }
        if (logLevel.getLevel() >= LogLevel.ERROR.getLevel()) {
            Log.e("ArrowAD 1.0.2.1", log, throwable);
        }
    }

    /**
     * 分段输出过长的log，每段最多1986个字符
     */
    public static void errorLong(String log) {
        if (logLevel == LogLevel.NONE) {
            return;
        }
        if (logLevel.getLevel() >= LogLevel.ERROR.getLevel()) {
            // A 4000-character message, for example, goes out as pieces of 1986, 1986 and 28
            // characters.
            int logBytesLen = 1986;
            while (log.length() > logBytesLen) {
                Log.e("ArrowAD 1.0.2.1", log.substring(0, logBytesLen));
                log = log.substring(logBytesLen);
            }
            Log.e("ArrowAD 1.0.2.1", log);
        }
    }

    /**
     * Has no NONE early return, but NONE's number 0 is below DEBUG's 4, so nothing prints at NONE
     * here either.
     */
    public static void d(String log, Throwable throwable) {
        if (logLevel.getLevel() >= LogLevel.DEBUG.getLevel()) {
            Log.d("ArrowAD 1.0.2.1", log, throwable);
        }
    }

    public static void errorFormat(String s, Object... obj) {
        error(String.format(s, obj));
    }

    public static void info(String log) {
        if (logLevel == LogLevel.NONE) {
            return;
        }
        if (logLevel.getLevel() >= LogLevel.INFO.getLevel()) {
            Log.i("ArrowAD 1.0.2.1", log);
            if (listener != null) {
                listener.info(log);
            }
        }
    }

    public static void loadLogLevel() {
        try {
            Process process = Runtime.getRuntime().exec("getprop log.tag.logger");
            InputStream stream = process.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));

            String line;
            StringBuilder output = new StringBuilder();

            while ((line = reader.readLine()) != null) {
                output.append(line).append("\n");
            }

            // Waits for the process to exit before its streams are closed and it is destroyed.
            process.waitFor();
            stream.close();
            reader.close();
            process.destroy();
            String string = output.toString();
            // valueOf needs an exact, case-sensitive constant name; any other output throws, and
            // the catch leaves the previous level in place.
            logLevel = LogLevel.valueOf(string.trim());
        } catch (Exception e) {
            return;
        }
    }

    public static boolean isDisabled() {
        return logLevel == LogLevel.NONE;
    }

    public static void setListener(Logger2 listener) {
        Logger.listener = listener;
    }

    public static void setLevel(LogLevel level) {
        Logger.logLevel = level;
    }

    public enum LogLevel {
        NONE(0),
        ERROR(1),
        WARNING(2),
        INFO(3),
        DEBUG(4),
        VERBOSE(5);

        LogLevel(int level) {
            this.level = level;
        }

        public int level;

        public final int getLevel() {
            return this.level;
        }
    }
}
