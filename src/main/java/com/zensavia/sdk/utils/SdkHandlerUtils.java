/*
 * Thin static facade that forwards main-thread scheduling to the network library's HandlerUtils
 * and adds no logic of its own.
 */
package com.zensavia.sdk.utils;

import com.prirarex.request.utils.HandlerUtils;

/**
 * 主线程调度，与网络库共用同一个主线程Handler
 */
public class SdkHandlerUtils {

    /**
     * 条件成立时在主线程执行；已在主线程时直接执行
     */
    public static void runOnUiThread(boolean condition, Runnable runnable) {
        HandlerUtils.runOnUiThread(condition, runnable);
    }

    /**
     * The delay is in milliseconds and passes through unchanged.
     */
    public static void postDelayed(Runnable runnable, long delayMillis) {
        HandlerUtils.postDelayed(runnable, delayMillis);
    }
}
