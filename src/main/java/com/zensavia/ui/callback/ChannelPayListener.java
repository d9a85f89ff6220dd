/*
 * Callback for channel order creation with two success paths: order data in a CustomData, or a
 * switch to SDK payment. Failure goes through the inherited onFailed.
 */
package com.zensavia.ui.callback;

import com.zensavia.sdk.core.listener.BaseListener;
import com.zensavia.sdk.core.model.CustomData;

/**
 * 渠道下单回调
 */
public interface ChannelPayListener extends BaseListener {

    void onSuccess(CustomData customData);

    /**
     * 服务器要求改用SDK自己的支付
     */
    void onSwitchPay();
}
