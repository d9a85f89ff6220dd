/*
 * Reports a role info submission to RoleInfoListener. Any reply string counts as submitted, with
 * no check on its content or on null. An error passes its status code and the exception message to
 * onFailed.
 */
package com.zensavia.ui.api;

import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.ui.bean.base.BaseResultBean;
import com.zensavia.ui.http.CustomHttpCallback;
import com.zensavia.ui.callback.RoleInfoListener;
import com.prirarex.request.listener.OnHttpListener;

public final class RoleInfoCallback extends CustomHttpCallback<BaseResultBean, String> {

    final RoleInfoListener callback;

    public RoleInfoCallback(String url, String key, OnHttpListener outerListener, RoleInfoListener roleInfoListener) {
        super(url, key, outerListener);
        this.callback = roleInfoListener;
    }

    @Override
    public void onResult(String result) {
        // The base handler runs before the listener, so its work is done before onSubmitSuccess
        // fires.
        super.onResult(result);
        callback.onSubmitSuccess();

        SdkLogUtils.i("HttpRequestApi", "submitRoleInfo onSuccess");
    }

    @Override
    public void onError(int statusCode, Exception e) {
        super.onError(statusCode, e);
        callback.onFailed(statusCode, e.getMessage());

        SdkLogUtils.i("HttpRequestApi", "submitRoleInfo onFailed");
    }
}
