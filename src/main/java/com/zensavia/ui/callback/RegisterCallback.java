/*
 * Registration callback with the new account name, the password and a result that has the same
 * fields as a login result.
 */
package com.zensavia.ui.callback;

import com.zensavia.sdk.core.listener.BaseListener;
import com.zensavia.ui.bean.http.register.RegisterResultBean;

/**
 * 注册回调
 */
public interface RegisterCallback extends BaseListener {

    void onSuccess(String username, String password, RegisterResultBean resultBean);
}
