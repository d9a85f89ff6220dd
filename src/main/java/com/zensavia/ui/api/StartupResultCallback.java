/*
 * Handles the outcome of the startup activation request and records it for the rest of the SDK. On
 * success it reports init success only if the plugin check passes. It then stores the user token,
 * the server clock offset, the notice and the upgrade info in SdkConstants, and saves the help
 * info and a status of 1 in preferences. On failure it either reports init failure or skips the
 * error, depending on the code and SDK_INIT_STARTUP_FAIL_NO_SKIP; a skipped failure still depends
 * on the plugin check. The stored startup status ends as 1 after a success, and as 2 after a
 * failure unless an earlier success left it at 1.
 */
package com.zensavia.ui.api;

import android.app.Activity;

import com.zensavia.sdk.constant.SdkConstants;
import com.zensavia.sdk.helper.ActivityHelper;
import com.zensavia.sdk.helper.EventReportHelper;
import com.zensavia.sdk.helper.ResultListenerHelper;
import com.zensavia.sdk.utils.GsonUtils;
import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.ui.bean.http.startup.HelpBean;
import com.zensavia.ui.bean.http.startup.StartupResultBean;
import com.zensavia.ui.callback.StartupListener;
import com.zensavia.ui.helper.CommonHelper;
import com.zensavia.ui.helper.SpHelper;

public final class StartupResultCallback implements StartupListener {
    final HttpRequestManager api;
    final Activity activity;

    public StartupResultCallback(HttpRequestManager api, Activity activity) {
        this.api = api;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(StartupResultBean resultBean) {
        SdkLogUtils.i("HttpRequestManager", "submitStartup onSuccess");

        if (ActivityHelper.checkPluginInit(activity)) {
            ResultListenerHelper.initSuccess();
            EventReportHelper.reportEvent(activity, EventReportHelper.EventLabels.initActivateSuccess);
        } else {
            // The startup data below is stored whether or not the plugin check passes.
            api.onError(2, new Exception("SDK初始化失败"));
        }

        SdkConstants.userToken = resultBean.getUser_token();
        //保存服务器时间与本地时间的差值，以便后续签名时根据本地时间和差值生成时间戳
        long serverTimeInterval = resultBean.getTimestamp() - System.currentTimeMillis();
        SdkConstants.SERVER_TIME_INTERVAL = serverTimeInterval;
        //获取公告信息
        SdkConstants.noticeInfo = resultBean.getNotice_info();
        //强制更新信息不为空时更新
        if (resultBean.getUpgradeInfo() != null && resultBean.getUpgradeInfo().isForce != -1) {
            SdkConstants.upgradeInfo = resultBean.getUpgradeInfo();
        }

        //存储后台配置的帮助信息
        HelpBean contactInfo = resultBean.getHelp();
        if (contactInfo != null) {
            SpHelper.putString(SpHelper.SpKeys.contactInfo, GsonUtils.getGson().toJson(contactInfo));
        }

        // 1 marks a successful startup; onFailed never overwrites this value.
        SpHelper.putInteger(SpHelper.SpKeys.startupStatus, 1);
    }

    @Override
    public final void onFailed(int code, String msg) {
        SdkLogUtils.i("HttpRequestManager", "submitStartup onFailed");

        // Codes 600 and 2 always fail init whatever the skip setting; any other code fails only
        // when skipping is disabled.
        if (code == 600) {
            ResultListenerHelper.initFail(code, msg);//返回初始化失败接口
            EventReportHelper.reportEvent(activity, EventReportHelper.EventLabels.initActivateFail);

            SdkLogUtils.i("HttpRequestManager", "submitStartup onFailed：emergency");
        } else if (code == 2) {
            ResultListenerHelper.initFail(code, msg);//返回初始化失败接口
            EventReportHelper.reportEvent(activity, EventReportHelper.EventLabels.initActivateFail);

            SdkLogUtils.i("HttpRequestManager", "submitStartup onFailed：plugin init fail");
        } else if (SdkConstants.SDK_INIT_STARTUP_FAIL_NO_SKIP) {//配置不能跳过
            ResultListenerHelper.initFail(code, msg);//返回初始化失败接口
            EventReportHelper.reportEvent(activity, EventReportHelper.EventLabels.initActivateFail);

            SdkLogUtils.i("HttpRequestManager", "submitStartup onFailed：no skip");
        } else {
            SdkLogUtils.i("HttpRequestManager", "submitStartup onFailed：skip");

            //初始化失败，初始化激活接口（submitStartup）没有成功并且跳过的话，检查插件是否初始化了
            if (ActivityHelper.checkPluginInit(activity)) {
                ResultListenerHelper.initSuccess();
                EventReportHelper.reportEvent(activity, EventReportHelper.EventLabels.initActivateSuccess2);
            } else {
                //显示错误弹窗
                CommonHelper.showInitFailDialog(activity, code);
                // The listener gets code 2 here instead of the server code, which only reaches the
                // dialog.
                ResultListenerHelper.initFail(2, "SDK初始化失败");//返回初始化失败接口
                EventReportHelper.reportEvent(activity, EventReportHelper.EventLabels.initActivateFail);

                SdkLogUtils.i("HttpRequestManager", "submitStartup onFailed：skip but plugin init fail");
            }
        }

        //统一处理，设置启动接口失败
        if (SpHelper.getInteger(SpHelper.SpKeys.startupStatus, 0) != 1) {
            SpHelper.putInteger(SpHelper.SpKeys.startupStatus, 2);//接口失败
        }
    }
}
