package com.zensavia.ui.callback;

import com.zensavia.sdk.core.listener.BaseListener;

/**
 * 退出登录回调
 */
public interface LogoutListener2 extends BaseListener {

    void onSuccess();
}
