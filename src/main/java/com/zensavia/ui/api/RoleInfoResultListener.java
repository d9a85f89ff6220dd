/*
 * Forwards the outcome of a role-info submission to the game through ResultListenerHelper, passing
 * failure code and message through unchanged.
 */
package com.zensavia.ui.api;

import com.zensavia.sdk.helper.ResultListenerHelper;
import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.ui.callback.RoleInfoListener;

/**
 * 角色信息上报结果交给游戏
 */
public final class RoleInfoResultListener implements RoleInfoListener {
    final HttpRequestManager api;

    public RoleInfoResultListener(HttpRequestManager api) {
        this.api = api;
    }

    @Override
    public final void onSubmitSuccess() {
        // The log line comes after the game callback, so a throwing callback skips it.
        ResultListenerHelper.submitRoleInfoSuccess();
        SdkLogUtils.i("HttpRequestManager", "submitRoleInfo onSuccess");
    }

    @Override
    public final void onFailed(int code, String msg) {
        ResultListenerHelper.submitRoleInfoFail(code, msg);
        SdkLogUtils.i("HttpRequestManager", "submitRoleInfo onFailed");
    }
}
