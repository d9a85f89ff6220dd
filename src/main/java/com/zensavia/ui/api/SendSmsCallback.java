/*
 * Handles the reply to an SMS code request. A non-null SmsSendResultBean counts as success, and
 * SmsCodeCallback.onSuccess is called with no data; a null reply becomes error -104.
 */
package com.zensavia.ui.api;

import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.ui.bean.base.BaseResultBean;
import com.zensavia.ui.http.CustomHttpCallback;
import com.zensavia.ui.bean.http.sms.SmsSendResultBean;
import com.zensavia.ui.callback.SmsCodeCallback;
import com.prirarex.request.listener.OnHttpListener;

final class SendSmsCallback extends CustomHttpCallback<BaseResultBean, SmsSendResultBean> {

    final SmsCodeCallback callback;

    SendSmsCallback(String url, String key, OnHttpListener outerListener, SmsCodeCallback callback) {
        super(url, key, outerListener);
        this.callback = callback;
    }

    @Override
    public void onResult(SmsSendResultBean resultBean) {
        super.onResult(resultBean);

        if (resultBean != null) {
            callback.onSuccess();
            SdkLogUtils.i("HttpRequestApi", "sendSms onSuccess");
        } else {
            // Going through onError gives the null case the same base handling and onFailed call
            // as any other error.
            onError(-104, new Exception("数据为空"));
        }
    }

    @Override
    public void onError(int statusCode, Exception e) {
        super.onError(statusCode, e);

        callback.onFailed(statusCode, e.getMessage());

        SdkLogUtils.i("HttpRequestApi", "sendSms onFailed");
    }
}
