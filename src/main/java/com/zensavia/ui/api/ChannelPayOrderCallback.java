/*
 * Turns the reply to a channel order request into one of three outcomes for ChannelPayListener.
 * Status "1" asks the caller to switch payment. Another status with an order id writes that id
 * into the caller's CustomData and reports success with that same object. A missing order id or a
 * null reply becomes an error.
 */
package com.zensavia.ui.api;

import android.text.TextUtils;

import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.ui.bean.base.BaseResultBean;
import com.zensavia.ui.http.CustomHttpCallback;
import com.zensavia.ui.bean.http.pay.ChannelOrderPayResultBean;
import com.zensavia.ui.callback.ChannelPayListener;
import com.prirarex.request.listener.OnHttpListener;

public final class ChannelPayOrderCallback extends CustomHttpCallback<BaseResultBean, ChannelOrderPayResultBean> {

    final ChannelPayListener callback;
    final CustomData data;

    public ChannelPayOrderCallback(String url, String key, OnHttpListener outerListener,
                                   ChannelPayListener callback, CustomData data) {
        super(url, key, outerListener);
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void onResult(ChannelOrderPayResultBean result) {
        ChannelOrderPayResultBean resultBean = (ChannelOrderPayResultBean) result;
        super.onResult(resultBean);

        if (resultBean != null) {
            // Status "1" is checked first, so in that case no order id is needed and nothing is
            // written into data.
            if ("1".equals(resultBean.getStatus())) {
                callback.onSwitchPay();
                SdkLogUtils.i("HttpRequestApi", "channelPayOrder onSwitchPay");
            } else {
                //在下单的成功事件中需要放入订单号和其他参数
                if (TextUtils.isEmpty(resultBean.getOrder_id())) {
                    // For any status other than "1" an order id is required; for example a reply
                    // with status "0" and an empty order_id ends as error -107.
                    onError(-107, new Exception("参数错误"));
                } else {
                    data.put("order_id", resultBean.getOrder_id());
                    // order_id is always put on this path, but order_json_data is optional and is
                    // put only when non-empty.
                    if (!TextUtils.isEmpty(resultBean.getOrder_json_data())) {
                        data.put("order_json_data", resultBean.getOrder_json_data());
                    }
                    callback.onSuccess(data);
                    SdkLogUtils.i("HttpRequestApi", "channelPayOrder onSuccess");
                }
            }
        } else {
            onError(-104, new Exception("数据为空"));
        }
    }

    @Override
    public void onError(int statusCode, Exception e) {
        super.onError(statusCode, e);
        callback.onFailed(statusCode, e.getMessage());

        SdkLogUtils.i("HttpRequestApi", "channelPayOrder onFailed");
    }
}
