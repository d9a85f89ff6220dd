package com.zensavia.ui.api;

import com.zensavia.sdk.helper.ResultListenerHelper;
import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.ui.callback.ActionListener;

/**
 * Forwards the result of a mobile-binding request to the SDK result listeners and logs it under
 * the HttpRequestManager tag.
 */
public final class BindingMobileCallback implements ActionListener {
    final HttpRequestManager api;

    public BindingMobileCallback(HttpRequestManager api) {
        this.api = api;
    }

    @Override
    public final void onComplete() {
        ResultListenerHelper.bindingMobileSuccess();
        SdkLogUtils.i("HttpRequestManager", "getBindingMobileStatus onSuccess");
    }

    @Override
    public final void onFailed(int code, String msg) {
        // The server's code and message are passed through unchanged to the listener.
        ResultListenerHelper.bindingMobileFail(code, msg);
        SdkLogUtils.i("HttpRequestManager", "getBindingMobileStatus onFailed");
    }
}
