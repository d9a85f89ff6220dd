/*
 * Handles the reply to the mobile-binding status request. After the base CustomHttpCallback runs,
 * any reply, including null, is reported to the ActionListener as complete, and an error is passed
 * on with its status code and message.
 */
package com.zensavia.ui.api;

import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.ui.bean.base.BaseResultBean;
import com.zensavia.ui.http.CustomHttpCallback;
import com.zensavia.ui.callback.ActionListener;
import com.prirarex.request.listener.OnHttpListener;

public final class BindingMobileStatusCallback extends CustomHttpCallback<BaseResultBean, String> {

    final ActionListener callback;

    public BindingMobileStatusCallback(String url, String key, OnHttpListener outerListener, ActionListener callback) {
        super(url, key, outerListener);
        this.callback = callback;
    }

    @Override
    public void onResult(String result) {
        super.onResult(result);

        callback.onComplete();

        SdkLogUtils.i("HttpRequestApi", "getBindingMobileStatus onSuccess");
    }

    @Override
    public void onError(int statusCode, Exception e) {
        // The base handler runs before onFailed. e.getMessage() can be null for exceptions raised
        // outside this class, and that null is passed on as is.
        super.onError(statusCode, e);

        callback.onFailed(statusCode, e.getMessage());

        SdkLogUtils.i("HttpRequestApi", "getBindingMobileStatus onFailed");
    }
}
