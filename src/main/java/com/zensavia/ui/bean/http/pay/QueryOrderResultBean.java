/*
 * Read-only order status response: a status string and the order id, null when absent.
 */
package com.zensavia.ui.bean.http.pay;

/**
 * 订单查询结果
 */
public class QueryOrderResultBean {

    private String status; // 2 支付成功
    private String order_id;

    public String getStatus() {
        return status;
    }

    public String getOrder_id() {
        return order_id;
    }
}
