/*
 * Runnable posted by PayQueryCallback that sends the order query again through
 * HttpRequestApi.payQuery. It reuses the callback's activity, order id and listeners, with the
 * retry count raised by one.
 */
package com.zensavia.ui.api;

import com.zensavia.sdk.utils.SdkLogUtils;

final class PayQueryRetryTask implements Runnable {

    final PayQueryCallback callback;

    PayQueryRetryTask(PayQueryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        //支付查询重试
        SdkLogUtils.i("HttpRequestApi", "payQuery retry：" + callback.retryCount);
        HttpRequestApi.payQuery(callback.activity, callback.orderId, callback.orderQueryListener,
                callback.retryCount + 1, callback.outerListener);
    }
}
