/*
 * Passes the startup reply to StartupListener. A non-null StartupResultBean goes to onSuccess as
 * is, with none of its fields checked. A null reply becomes error -104 and reaches onFailed
 * through onError.
 */
package com.zensavia.ui.api;

import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.ui.bean.base.BaseResultBean;
import com.zensavia.ui.http.CustomHttpCallback;
import com.zensavia.ui.bean.http.startup.StartupResultBean;
import com.zensavia.ui.callback.StartupListener;
import com.prirarex.request.listener.OnHttpListener;

public final class StartupCallback extends CustomHttpCallback<BaseResultBean, StartupResultBean> {

    final StartupListener callback;

    public StartupCallback(String url, String key, OnHttpListener outerListener, StartupListener callback) {
        super(url, key, outerListener);
        this.callback = callback;
    }

    @Override
    public void onResult(StartupResultBean resultBean) {
        super.onResult(resultBean);

        if (resultBean != null) {
            callback.onSuccess(resultBean);
            SdkLogUtils.i("HttpRequestApi", "submitStartup onSucceedResult");
        } else {
            onError(-104, new Exception("数据为空"));
        }
    }

    @Override
    public void onError(int statusCode, Exception e) {
        // super.onError runs first, both for errors from the request and for the null-reply case
        // raised in onResult.
        super.onError(statusCode, e);

        callback.onFailed(statusCode, e.getMessage());
        SdkLogUtils.i("HttpRequestApi", "submitStartup onFailed");
    }
}
