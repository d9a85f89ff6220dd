package com.zensavia.sdk.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 捕获未处理异常，回调后交给原来的处理器
 */
public class CrashUtils {

    public interface OnCrashListener {
        void onCrash(String message, Throwable tr);
    }

    public static void init(final OnCrashListener listener) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                try {
                    StringWriter writer = new StringWriter();
                    e.printStackTrace(new PrintWriter(writer));
                    if (listener != null) {
                        listener.onCrash(writer.toString(), e);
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
