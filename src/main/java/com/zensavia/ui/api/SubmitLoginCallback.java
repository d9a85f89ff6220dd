/*
 * Handles the reply to an account login. Success needs a non-null reply with a non-empty
 * cp_user_token; then the username and password given at construction go to
 * LoginCallback.onSuccess along with the reply. Otherwise error -104 goes through onError to
 * onFailed.
 */
package com.zensavia.ui.api;

import android.text.TextUtils;

import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.ui.bean.base.BaseResultBean;
import com.zensavia.ui.http.CustomHttpCallback;
import com.zensavia.ui.bean.http.login.LoginResultBean;
import com.zensavia.ui.callback.LoginCallback;
import com.prirarex.request.listener.OnHttpListener;

final class SubmitLoginCallback extends CustomHttpCallback<BaseResultBean, LoginResultBean> {

    final LoginCallback callback;
    final String username;
    final String password;

    SubmitLoginCallback(String url, String key, OnHttpListener outerListener,
                        LoginCallback callback, String username, String password) {
        super(url, key, outerListener);

        this.callback = callback;
        this.username = username;
        this.password = password;
    }

    @Override
    public void onResult(LoginResultBean resultBean) {
        super.onResult(resultBean);

        // A reply without a token, for example one whose cp_user_token is "", is handled the same
        // as no reply at all.
        if (resultBean != null && !TextUtils.isEmpty(resultBean.getCp_user_token())) {
            callback.onSuccess(username, password, resultBean);
            SdkLogUtils.i("HttpRequestApi", "submitLogin onSuccess");
        } else {
            onError(-104, new Exception("数据为空"));
        }
    }

    @Override
    public void onError(int statusCode, Exception e) {
        super.onError(statusCode, e);

        callback.onFailed(statusCode, e.getMessage());
        SdkLogUtils.i("HttpRequestApi", "submitLogin onFailed");
    }
}
