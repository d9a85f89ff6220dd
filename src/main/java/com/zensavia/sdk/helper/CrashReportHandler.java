/*
 * Forwards every crash from CrashUtils to HttpRequestApi.reportErrorLog as a bug report tied to
 * the Sdk singleton's current activity.
 */
package com.zensavia.sdk.helper;

import com.zensavia.sdk.core.Sdk;
import com.zensavia.sdk.utils.CrashUtils;
import com.zensavia.ui.api.HttpRequestApi;

public final class CrashReportHandler implements CrashUtils.OnCrashListener {
    @Override
    public final void onCrash(String message, Throwable tr) {
        // Only the message string is sent to the server; the Throwable argument is not passed
        // along.
        HttpRequestApi.reportErrorLog(Sdk.getInstance().getActivity(), message, "",
            "BUG_REPORT#闪退日志上报", "");
    }
}
