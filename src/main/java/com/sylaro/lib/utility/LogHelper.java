/*
 * Wraps android.util.Log with one static switch shared by every caller: d and i write only while
 * it is on, while w and e always write.
 */
package com.sylaro.lib.utility;

import android.util.Log;

/**
 * Logging over android.util.Log; debug and info lines are written only while debug is enabled.
 */
public class LogHelper {

    /**
     * Off by default, so debug and info lines stay silent until setDebugEnable(true) is called.
     */
    private static boolean debugEnable = false;

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    public static void d(String tag, String msg) {
        if (debugEnable) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (debugEnable) {
            Log.i(tag, msg, tr);
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
