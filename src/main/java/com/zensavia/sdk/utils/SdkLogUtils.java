/*
 * Writes all SDK logs under one fixed tag, putting the caller's tag and a full-width colon in
 * front of each message.
 */
package com.zensavia.sdk.utils;

import android.util.Log;

import com.zensavia.sdk.core.Sdk;

/**
 * 日志：i和printStackTrace只在开启日志时输出，open开头的自检测日志总是输出
 */
public class SdkLogUtils {

    private static final String TAG = "ZensaVia";

    public static void i(String tag, String msg) {
        // Reads the flag on each call, so a change applies from the next log line.
        if (Sdk.getInstance().isLogEnabled()) {
            Log.i(TAG, tag + "：" + msg);
        }
    }

    public static void openI(String tag, String msg) {
        Log.i(TAG, tag + "：" + msg);
    }

    public static void openE(String tag, String msg) {
        Log.e(TAG, tag + "：" + msg);
    }

    public static void printStackTrace(Throwable e) {
        // A null throwable logs nothing.
        if (Sdk.getInstance().isLogEnabled() && e != null) {
            Log.e(TAG, e.toString(), e);
        }
    }
}
