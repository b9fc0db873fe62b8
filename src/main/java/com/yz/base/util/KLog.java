/*
 * Writes error and debug lines to Logcat under KLog or a caller's tag. String.valueOf turns a null
 * message into "null". No method here checks isDEBUG before logging.
 */
package com.yz.base.util;

import android.util.Log;

/**
 * Logcat with a fixed tag. isDEBUG also turns on the HTTP log of the network layer; it is read
 * both as a field and as a method.
 */
public final class KLog {

    private static final String TAG = "KLog";

    /**
     * Public and mutable, so any code can switch the HTTP log at runtime.
     */
    public static boolean isDEBUG = false;

    private KLog() {
    }

    public static boolean isDEBUG() {
        return isDEBUG;
    }

    public static void e() {
        Log.e(TAG, "");
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(Throwable throwable) {
        Log.e(TAG, "", throwable);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg, Throwable throwable) {
        Log.e(TAG, String.valueOf(msg), throwable);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, String.valueOf(msg), throwable);
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void json(String json) {
        // Logs the text unchanged at debug level, without pretty-printing.
        Log.d(TAG, String.valueOf(json));
    }

    public static void json(String tag, String json) {
        Log.d(tag, String.valueOf(json));
    }
}
