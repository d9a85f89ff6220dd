/*
 * Extends BaseListener with a success method that receives the StartupResultBean from the startup
 * request.
 */
package com.zensavia.ui.callback;

import com.zensavia.sdk.core.listener.BaseListener;
import com.zensavia.ui.bean.http.startup.StartupResultBean;

/**
 * 启动接口回调
 */
public interface StartupListener extends BaseListener {

    void onSuccess(StartupResultBean resultBean);
}
