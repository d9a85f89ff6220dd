/*
 * Order query parameters: the order id to look up, added to the common request fields.
 */
package com.zensavia.ui.bean.http.pay;

import com.zensavia.ui.bean.base.BaseRequestBean;

/**
 * 订单查询参数
 */
public class QueryOrderRequestBean extends BaseRequestBean {

    private String order_id;

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
