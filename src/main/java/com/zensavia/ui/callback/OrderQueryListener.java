/*
 * Order query callback that hands over the QueryOrderResultBean; failures use the inherited
 * onFailed.
 */
package com.zensavia.ui.callback;

import com.zensavia.sdk.core.listener.BaseListener;
import com.zensavia.ui.bean.http.pay.QueryOrderResultBean;

/**
 * 订单查询回调
 */
public interface OrderQueryListener extends BaseListener {

    void onSuccess(QueryOrderResultBean bean);
}
