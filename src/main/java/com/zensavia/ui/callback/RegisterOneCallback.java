/*
 * Extends BaseListener with a success method that receives the RegisterOneResultBean for the
 * registration account request.
 */
package com.zensavia.ui.callback;

import com.zensavia.sdk.core.listener.BaseListener;
import com.zensavia.ui.bean.http.register.RegisterOneResultBean;

/**
 * 获取注册账号回调
 */
public interface RegisterOneCallback extends BaseListener {

    void onSuccess(RegisterOneResultBean resultBean);
}
