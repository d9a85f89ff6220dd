/*
 * Shows short (s) or long (l) toasts from any thread. Each call reads the Application from the Sdk
 * singleton and posts the toast through SdkHandlerUtils.runOnUiThread, so it is built on the UI
 * thread with the application context instead of an activity.
 */
package com.zensavia.ui.helper;

import android.app.Application;
import android.widget.Toast;

import com.zensavia.sdk.core.Sdk;
import com.zensavia.sdk.utils.SdkHandlerUtils;

/**
 * Toast提示，可在任意线程调用
 */
public class ToastHelper {

    public static void s(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void l(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(final String msg, final int duration) {
        final Application application = Sdk.getInstance().getApplication();
        // The first argument passed is whether an Application is available.
        SdkHandlerUtils.runOnUiThread(application != null, new Runnable() {
            @Override
            public void run() {
                Toast.makeText(application, msg, duration).show();
            }
        });
    }
}
