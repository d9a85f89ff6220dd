/*
 * Log helpers that check HttpConfigUtils.isLogEnabled on every call rather than caching the flag.
 */
package com.prirarex.request.utils;

import android.util.Log;

/**
 * 日志输出，只有配置开启日志时才打印
 */
public class HttpPrintUtils {

    private static final String TAG = "HttpRequest";

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (HttpConfigUtils.isLogEnabled()) {
            // String.valueOf turns a null message into the text null.
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void exception(Exception e) {
        printStackTrace(e);
    }

    public static void printStackTrace(Throwable e) {
        // A null throwable is skipped.
        if (HttpConfigUtils.isLogEnabled() && e != null) {
            Log.e(TAG, e.toString(), e);
        }
    }
}
