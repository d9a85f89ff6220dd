/*
 * Polls the status of a channel order. A reply with status "2" reports success. Any other status
 * repeats the query one second later through a ChannelPayQueryRetryTask, which calls
 * HttpRequestApi.channelPayQuery with retryCount plus one. The fields hold what that retry needs
 * to rebuild the same request.
 */
package com.zensavia.ui.api;

import android.app.Activity;
import android.os.Handler;

import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.ui.bean.base.BaseResultBean;
import com.zensavia.ui.http.CustomHttpCallback;
import com.zensavia.ui.bean.base.ChannelBaseResultBean;
import com.zensavia.ui.callback.ChannelPayQueryListener;
import com.prirarex.request.listener.OnHttpListener;

final class ChannelPayQueryCallback extends CustomHttpCallback<BaseResultBean, ChannelBaseResultBean> {

    final ChannelPayQueryListener channelPayQueryListener;
    final int retryCount;
    final Activity activity;
    final String orderId;
    /**
     * Listener handed to the retried request; HttpRequestApi.channelPayQuery passes the same
     * object for both listener arguments.
     */
    final OnHttpListener outerListener;

    ChannelPayQueryCallback(String url, String key, OnHttpListener outerListener,
                            final ChannelPayQueryListener payQueryListener, int retryCount,
                            Activity activity, String orderId, OnHttpListener outerListener2) {
        super(url, key, outerListener);

        this.channelPayQueryListener = payQueryListener;
        this.retryCount = retryCount;
        this.activity = activity;
        this.orderId = orderId;
        this.outerListener = outerListener2;
    }

    @Override
    public void onResult(ChannelBaseResultBean result) {
        ChannelBaseResultBean resultBean = (ChannelBaseResultBean) result;
        super.onResult(resultBean);

        if (resultBean != null) {
            if ("2".equals(resultBean.getStatus())) {
                channelPayQueryListener.onSuccess();
                SdkLogUtils.i("HttpRequestApi", "channelPayQuery onSuccess");
            } else if (retryCount == 3) {
                onError(-106, new Exception("支付失败"));
            } else { //这里进行支付查询重试
                // new Handler() binds to the calling thread's Looper, so this branch needs a
                // thread that has one, such as the main thread; otherwise the constructor throws.
                new Handler().postDelayed(new ChannelPayQueryRetryTask(ChannelPayQueryCallback.this), 1000);
            }
        } else {
            onError(-104, new Exception("数据为空"));
        }
    }

    @Override
    public void onError(int statusCode, Exception e) {
        super.onError(statusCode, e);

        channelPayQueryListener.onFailed(statusCode, e.getMessage());
        SdkLogUtils.i("HttpRequestApi", "channelPayQuery onFailed");
    }
}
