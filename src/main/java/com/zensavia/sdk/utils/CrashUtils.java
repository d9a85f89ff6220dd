/*
 * Chains a new default uncaught-exception handler in front of the existing one. On a crash it
 * renders the stack trace as text, calls the listener, and waits briefly for OkHttp calls to
 * drain. It then passes the exception to the previous handler.
 */
package com.zensavia.sdk.utils;

import com.prirarex.request.utils.HttpConfigUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

import okhttp3.Dispatcher;

/**
 * 捕获未处理异常，回调并等上报发出后交给原来的处理器
 */
public class CrashUtils {

    public interface OnCrashListener {
        void onCrash(String message, Throwable tr);
    }

    public static void init(final OnCrashListener listener) {
        // Captured before replacing, so the earlier handler still runs afterward; calling init
        // twice stacks two handlers.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // Any failure while reporting or waiting is swallowed, so the previous handler is
                // still reached.
                try {
                    StringWriter writer = new StringWriter();
                    e.printStackTrace(new PrintWriter(writer));
                    if (listener != null) {
                        listener.onCrash(writer.toString(), e);
                    }
                    // 上报只是排队：原来的处理器会结束进程，先给请求最多2秒发出去
                    Dispatcher dispatcher = HttpConfigUtils.getOkHttpClient().dispatcher();
                    // Polls every 100 ms, stopping early as soon as no call is running.
                    for (int i = 0; i < 20 && dispatcher.runningCallsCount() > 0; i++) {
                        Thread.sleep(100);
                    }
                } catch (Throwable ignored) {
                }
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }
}
