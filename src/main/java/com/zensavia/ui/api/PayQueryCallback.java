/*
 * Polls a game order's payment status. Status "2" passes the reply to
 * OrderQueryListener.onSuccess. Any other status schedules a PayQueryRetryTask one second later,
 * which calls HttpRequestApi.payQuery with retryCount plus one. A null reply fails at once with
 * -104.
 */
package com.zensavia.ui.api;

import android.app.Activity;
import android.os.Handler;

import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.ui.bean.base.BaseResultBean;
import com.zensavia.ui.http.CustomHttpCallback;
import com.zensavia.ui.bean.http.pay.QueryOrderResultBean;
import com.zensavia.ui.callback.OrderQueryListener;
import com.prirarex.request.listener.OnHttpListener;

final class PayQueryCallback extends CustomHttpCallback<BaseResultBean, QueryOrderResultBean> {

    final OrderQueryListener orderQueryListener;
    final int retryCount;
    final Activity activity;
    final String orderId;
    /**
     * Second copy of the listener passed to the constructor, kept so the retry hands the same
     * listener to payQuery.
     */
    final OnHttpListener outerListener;

    PayQueryCallback(String url, String key, OnHttpListener outerListener, final OrderQueryListener orderQueryListener,
                     int retryCount, Activity activity, String orderId, OnHttpListener outerListener2) {
        super(url, key, outerListener);

        this.orderQueryListener = orderQueryListener;
        this.retryCount = retryCount;
        this.activity = activity;
        this.orderId = orderId;
        this.outerListener = outerListener2;
    }

    @Override
    public void onResult(QueryOrderResultBean result) {
        QueryOrderResultBean resultBean = (QueryOrderResultBean) result;
        super.onResult(resultBean);

        if (resultBean != null) {
            if ("2".equals(resultBean.getStatus())) {//支付成功
                orderQueryListener.onSuccess(resultBean);
                SdkLogUtils.i("HttpRequestApi", "payQuery onSuccess");
            } else if (retryCount == 3) {
                onError(-106, new Exception("支付失败"));
            } else { //这里进行支付查询重试
                // new Handler() needs a Looper on the current thread, so this reply must arrive on
                // such a thread, such as the main one.
                new Handler().postDelayed(new PayQueryRetryTask(PayQueryCallback.this), 1000);
            }
        } else {
            onError(-104, new Exception("数据为空"));
        }
    }

    @Override
    public void onError(int statusCode, Exception e) {
        super.onError(statusCode, e);

        orderQueryListener.onFailed(statusCode, e.getMessage());
        SdkLogUtils.i("HttpRequestApi", "payQuery onFailed");
    }
}
