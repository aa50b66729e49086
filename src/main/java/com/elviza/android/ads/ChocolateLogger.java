/*
 * Logging front end of the ads SDK: each level method forwards to android.util.Log only while a
 * single static switch is on. The switch is off until enable(true) is called, so by default
 * nothing is written.
 */
package com.elviza.android.ads;

import android.content.Context;
import android.util.Log;

/**
 * Logger of the ads SDK. Writes through {@link android.util.Log}, only while logging is enabled.
 */
public class ChocolateLogger {

    /**
     * A static boolean starts as false, so logging is off until enable(true).
     */
    private static boolean enabled;

    private ChocolateLogger() {
    }

    /**
     * Does nothing; calling it or not has no effect on logging.
     */
    static void init(Context context) {
        // android.util.Log needs no set-up; logging stays as enabled by enable()
    }

    /**
     * Applies to every tag at once, from the next log call on.
     */
    static void enable(boolean enable) {
        enabled = enable;
    }

    public static void v(String tag, String msg) {
        if (enabled) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void i(String tag, String msg, Throwable t) {
        if (enabled) {
            Log.i(tag, msg, t);
        }
    }

    public static void w(String tag, String msg) {
        if (enabled) {
            Log.w(tag, msg);
        }
    }

    public static void w(String tag, String msg, Throwable t) {
        if (enabled) {
            Log.w(tag, msg, t);
        }
    }

    public static void e(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        if (enabled) {
            Log.e(tag, msg, t);
        }
    }
}
