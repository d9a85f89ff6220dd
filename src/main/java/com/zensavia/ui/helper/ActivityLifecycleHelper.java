/*
 * Registered as application-wide activity callbacks, it logs each lifecycle event and keeps the
 * SDK app manager's activity list in step with creation and destruction. It also ties the float
 * view and online reporting to the one activity that Sdk.getInstance().getActivity() returns. For
 * that activity, resume shows the float view and reports "1", pause hides the float view, and stop
 * reports "0"; other activities are only logged and tracked.
 */
package com.zensavia.ui.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zensavia.sdk.core.Sdk;
import com.zensavia.sdk.utils.SdkAppManagerUtils;
import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.ui.api.HttpRequestApi;
import com.prirarex.request.HttpRequest;

public final class ActivityLifecycleHelper implements Application.ActivityLifecycleCallbacks {
    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        SdkLogUtils.i("ActivityLifecycleHelper", "onActivityCreated：" + activity);
        SdkAppManagerUtils.getAppManager().addActivity(activity);
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        SdkLogUtils.i("ActivityLifecycleHelper", "onActivityStarted：" + activity);
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        SdkLogUtils.i("ActivityLifecycleHelper", "onActivityResumed：" + activity);
        if (activity == Sdk.getInstance().getActivity()) {
            //显示浮窗
            Sdk.getInstance().showFloatView();
            HttpRequestApi.reportUserOnline(activity,"1");
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        SdkLogUtils.i("ActivityLifecycleHelper", "onActivityPaused：" + activity);
        if (activity == Sdk.getInstance().getActivity()) {
            Sdk.getInstance().hiddenFloatView();
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        SdkLogUtils.i("ActivityLifecycleHelper", "onActivityStopped：" + activity);
        // The "0" report follows stop, not pause, so a pause that resumes without stopping hides
        // and reshows the float view and sends "1" again with no "0" in between.
        if (activity == Sdk.getInstance().getActivity()) {
            HttpRequestApi.reportUserOnline(activity,"0");
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        SdkLogUtils.i("ActivityLifecycleHelper", "onActivitySaveInstanceState：" + activity);
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        SdkLogUtils.i("ActivityLifecycleHelper", "onActivityDestroyed：" + activity);
        HttpRequest.cancelTag(activity);
        SdkAppManagerUtils.getAppManager().removeActivity(activity);
    }
}
