/*
 * Maps the outcome of a channel order query onto the SDK's general pay result. Success calls
 * paySuccess and failure passes the code and message to payFail; both are logged under the
 * HttpRequestManager tag.
 */
package com.zensavia.ui.api;

import com.zensavia.sdk.helper.ResultListenerHelper;
import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.ui.callback.ChannelPayQueryListener;

public final class ChannelPayCallback  implements ChannelPayQueryListener {
    final HttpRequestManager api;

    public ChannelPayCallback(HttpRequestManager api) {
        this.api = api;
    }

    @Override
    public final void onSuccess() {
        ResultListenerHelper.paySuccess();
        SdkLogUtils.i("HttpRequestManager", "channelPayQuery onSuccess");
    }

    @Override
    public final void onFailed(int code, String msg) {
        ResultListenerHelper.payFail(code, msg);
        SdkLogUtils.i("HttpRequestManager", "channelPayQuery onFailed");
    }
}
