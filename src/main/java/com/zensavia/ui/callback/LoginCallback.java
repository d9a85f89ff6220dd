/*
 * Login callback that returns the account and password used along with the server result;
 * ChannelLoginResultListener is one implementation.
 */
package com.zensavia.ui.callback;

import com.zensavia.sdk.core.listener.BaseListener;
import com.zensavia.ui.bean.http.login.LoginResultBean;

/**
 * 登录回调
 */
public interface LoginCallback extends BaseListener {

    void onSuccess(String account, String password, LoginResultBean loginResultBean);
}
