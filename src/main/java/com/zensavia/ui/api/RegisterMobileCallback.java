/*
 * Handles the reply to a mobile registration. A non-null reply with a non-empty cp_user_token goes
 * to RegisterCallback.onSuccess together with the username and password given to the constructor.
 * Everything else becomes error -104 through onError.
 */
package com.zensavia.ui.api;

import android.text.TextUtils;

import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.ui.bean.base.BaseResultBean;
import com.zensavia.ui.http.CustomHttpCallback;
import com.zensavia.ui.bean.http.register.RegisterResultBean;
import com.zensavia.ui.callback.RegisterCallback;
import com.prirarex.request.listener.OnHttpListener;

public final class RegisterMobileCallback extends CustomHttpCallback<BaseResultBean, RegisterResultBean> {

    final RegisterCallback callback;
    final String username;
    /**
     * Held only so it can be handed back on success; the reply does not supply it.
     */
    final String password;

    public RegisterMobileCallback(String url, String key, OnHttpListener outerListener, RegisterCallback callback,
                                  String username, String password) {
        super(url, key, outerListener);
        this.callback = callback;
        this.username = username;
        this.password = password;
    }

    @Override
    public void onResult(RegisterResultBean resultBean) {
        super.onResult(resultBean);

        if (resultBean != null && !TextUtils.isEmpty(resultBean.getCp_user_token())) {
            callback.onSuccess(username, password, resultBean);
            SdkLogUtils.i("HttpRequestApi", "submitRegisterMobile onSuccess");
        } else {
            // Calling the overridden onError runs the base handler and then callback.onFailed, the
            // same path as any other error.
            onError(-104, new Exception("数据为空"));
        }
    }

    @Override
    public void onError(int statusCode, Exception e) {
        super.onError(statusCode, e);

        callback.onFailed(statusCode, e.getMessage());
        SdkLogUtils.i("HttpRequestApi", "submitRegisterMobile onFailed");
    }
}
