/*
 * Callback for a channel order query: a bare success signal, with failure through the inherited
 * onFailed.
 */
package com.zensavia.ui.callback;

import com.zensavia.sdk.core.listener.BaseListener;

/**
 * 渠道订单查询回调
 */
public interface ChannelPayQueryListener extends BaseListener {

    void onSuccess();
}
