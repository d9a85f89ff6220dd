/*
 * Logout callback: a bare success signal, with failures through the inherited onFailed.
 */
package com.zensavia.ui.callback;

import com.zensavia.sdk.core.listener.BaseListener;

/**
 * 退出登录回调
 */
public interface LogoutCallback extends BaseListener {

    void onSuccess();
}
