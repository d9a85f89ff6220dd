/*
 * Adapts ChannelLoginVerifyListener. On success, the server's status string is wrapped in a new
 * CustomData and passed to the plugin method channelLoginVerifySuccess through PluginSdk with type
 * 1. On failure, the game receives a login failure carrying the same code and message. Logging
 * comes after each dispatch.
 */
package com.zensavia.ui.api;

import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.helper.ResultListenerHelper;
import com.zensavia.sdk.plugin.PluginSdk;
import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.ui.bean.base.ChannelBaseResultBean;
import com.zensavia.ui.callback.ChannelLoginVerifyListener;

/**
 * 渠道登录验证通过后交回渠道的用户插件（类型1），失败算登录失败
 */
public final class ChannelLoginVerifyResultListener implements ChannelLoginVerifyListener {
    final HttpRequestManager api;

    public ChannelLoginVerifyResultListener(HttpRequestManager api) {
        this.api = api;
    }

    @Override
    public final void onVerifySuccess(ChannelBaseResultBean resultBean) {
        // A fresh CustomData per call, carrying only the status key, which may be null if the
        // response had none.
        CustomData customData = new CustomData();
        customData.put("status", resultBean.getStatus());
        PluginSdk.invokeMethod(1, "channelLoginVerifySuccess", customData);
        SdkLogUtils.i("HttpRequestManager", "channelLoginVerify onSuccess");
    }

    @Override
    public final void onFailed(int code, String msg) {
        ResultListenerHelper.loginFail(code, msg);
        SdkLogUtils.i("HttpRequestManager", "channelLoginVerify onFailed");
    }
}
