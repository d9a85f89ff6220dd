/*
 * Runnable posted by ChannelPayQueryCallback that sends the next channel order query. It reuses
 * that callback's activity, order id and listeners, with the retry count raised by one.
 */
package com.zensavia.ui.api;

import com.zensavia.sdk.utils.SdkLogUtils;

final class ChannelPayQueryRetryTask implements Runnable {

    final ChannelPayQueryCallback callback;

    ChannelPayQueryRetryTask(ChannelPayQueryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        //支付查询重试
        SdkLogUtils.i("HttpRequestApi", "channelPayQuery retry：" + callback.retryCount);
        HttpRequestApi.channelPayQuery(callback.activity, callback.orderId,
                callback.channelPayQueryListener, callback.retryCount + 1, callback.outerListener);
    }
}
