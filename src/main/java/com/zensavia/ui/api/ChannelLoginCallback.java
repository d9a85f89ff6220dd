/*
 * Handles the reply to a channel login request. A reply with a non-empty cp_user_token goes to the
 * LoginCallback as a success. Every other reply, including null, becomes error -104 and reaches
 * the listener through onError.
 */
package com.zensavia.ui.api;

import android.text.TextUtils;

import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.ui.bean.base.BaseResultBean;
import com.zensavia.ui.http.CustomHttpCallback;
import com.zensavia.ui.bean.http.login.LoginResultBean;
import com.zensavia.ui.callback.LoginCallback;
import com.prirarex.request.listener.OnHttpListener;

public final class ChannelLoginCallback extends CustomHttpCallback<BaseResultBean, LoginResultBean> {

    final LoginCallback callback;

    public ChannelLoginCallback(String url, String key, OnHttpListener outerListener,
                                LoginCallback callback) {
        super(url, key, outerListener);
        this.callback = callback;
    }

    @Override
    public void onResult(LoginResultBean resultBean) {
        super.onResult(resultBean);

        if (resultBean != null && !TextUtils.isEmpty(resultBean.getCp_user_token())) {
            // Username and password are passed as empty strings, so the result bean is the only
            // login data the listener gets on this path.
            callback.onSuccess("", "", resultBean);
            SdkLogUtils.i("HttpRequestApi", "submitChannelLogin onSuccess");
        } else {
            // Calling the overridden onError means both the base handler and callback.onFailed run
            // for this case, as they do for any other error.
            onError(-104, new Exception("数据为空"));
        }
    }

    @Override
    public void onError(int statusCode, Exception e) {
        super.onError(statusCode, e);

        callback.onFailed(statusCode, e.getMessage());
        SdkLogUtils.i("HttpRequestApi", "submitChannelLogin onFailed");
    }
}
