/*
 * Extends BaseListener with a no-argument success method for the SMS verification code request.
 */
package com.zensavia.ui.callback;

import com.zensavia.sdk.core.listener.BaseListener;

/**
 * 短信验证码回调
 */
public interface SmsCodeCallback extends BaseListener {

    void onSuccess();
}
