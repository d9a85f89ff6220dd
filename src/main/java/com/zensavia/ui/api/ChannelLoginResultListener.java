/*
 * Adapts LoginCallback for channel logins. On success, the channel's userfrom value and the server
 * result go to HttpRequestApi.handleLoginSuccess. On failure, the game gets a login failure with
 * the same code and message. A log line follows each dispatch.
 */
package com.zensavia.ui.api;

import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.helper.ResultListenerHelper;
import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.ui.bean.http.login.LoginResultBean;
import com.zensavia.ui.callback.LoginCallback;

/**
 * 渠道登录成功后按渠道的 userfrom 保存登录状态
 */
public final class ChannelLoginResultListener implements LoginCallback {
    final HttpRequestManager api;
    /**
     * Read on each success for its "userfrom" entry.
     */
    final CustomData customData;

    public ChannelLoginResultListener(HttpRequestManager api, CustomData customData) {
        this.api = api;
        this.customData = customData;
    }

    @Override
    public final void onSuccess(String account, String password, LoginResultBean loginResultBean) {
        // The account and password arguments are not used; only userfrom and the result bean are
        // passed on.
        HttpRequestApi.handleLoginSuccess(customData.getString("userfrom"), loginResultBean);
        SdkLogUtils.i("HttpRequestManager", "channelLogin onSuccess");
    }

    @Override
    public final void onFailed(int code, String msg) {
        ResultListenerHelper.loginFail(code, msg);
        SdkLogUtils.i("HttpRequestManager", "channelLogin onFailed");
    }
}
