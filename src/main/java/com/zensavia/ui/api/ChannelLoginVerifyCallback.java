/*
 * Checks the reply to a third-party login verification. Only a non-null reply whose status is the
 * string "1" reaches onVerifySuccess. Any other status becomes error -108 and a null reply becomes
 * error -104, both delivered through onError to the listener's onFailed.
 */
package com.zensavia.ui.api;

import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.ui.bean.base.BaseResultBean;
import com.zensavia.ui.http.CustomHttpCallback;
import com.zensavia.ui.bean.base.ChannelBaseResultBean;
import com.zensavia.ui.callback.ChannelLoginVerifyListener;
import com.prirarex.request.listener.OnHttpListener;

public final class ChannelLoginVerifyCallback extends CustomHttpCallback<BaseResultBean, ChannelBaseResultBean> {

    final ChannelLoginVerifyListener callback;

    public ChannelLoginVerifyCallback(String url, String key, OnHttpListener outerListener,
                                      ChannelLoginVerifyListener callback) {
        super(url, key, outerListener);
        this.callback = callback;
    }

    @Override
    public void onResult(ChannelBaseResultBean resultBean) {
        super.onResult(resultBean);

        if (resultBean != null) {
            // Writing "1".equals keeps a null status from throwing and sends it to the -108
            // branch.
            if ("1".equals(resultBean.getStatus())) {
                callback.onVerifySuccess(resultBean);
                SdkLogUtils.i("HttpRequestApi", "submitChannelLoginVerify onSuccess");
            } else {
                onError(-108, new Exception("第三方登录验证失败"));
            }
        } else {
            onError(-104, new Exception("数据为空"));
        }
    }

    @Override
    public void onError(int statusCode, Exception e) {
        // The base handler runs before the listener is told of the failure, for server errors and
        // for the two local error codes alike.
        super.onError(statusCode, e);

        callback.onFailed(statusCode, e.getMessage());
        SdkLogUtils.i("HttpRequestApi", "submitChannelLoginVerify onFailed");
    }
}
