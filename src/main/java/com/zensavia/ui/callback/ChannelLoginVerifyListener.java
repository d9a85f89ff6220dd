/*
 * Callback for channel login verification. Failures arrive through the inherited onFailed, as
 * ChannelLoginVerifyResultListener shows.
 */
package com.zensavia.ui.callback;

import com.zensavia.sdk.core.listener.BaseListener;
import com.zensavia.ui.bean.base.ChannelBaseResultBean;

/**
 * 渠道登录验证回调
 */
public interface ChannelLoginVerifyListener extends BaseListener {

    void onVerifySuccess(ChannelBaseResultBean resultBean);
}
