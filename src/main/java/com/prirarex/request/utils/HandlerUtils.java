/*
 * Runs code on the Android main thread through one Handler bound to the main Looper.
 */
package com.prirarex.request.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程调度
 */
public class HandlerUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * 条件成立时在主线程执行；已在主线程时直接执行
     */
    public static void runOnUiThread(boolean condition, Runnable runnable) {
        // Callers pass listener != null here, so a missing listener is never called.
        if (!condition) {
            return;
        }
        // On the main thread the runnable runs at once, synchronously; on any other thread it is
        // queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }
}
