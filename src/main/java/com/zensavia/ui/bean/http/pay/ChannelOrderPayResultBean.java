/*
 * Read-only channel order response: a status string, the order id and order JSON. Getters return
 * null for absent fields.
 */
package com.zensavia.ui.bean.http.pay;

/**
 * 渠道下单结果
 */
public class ChannelOrderPayResultBean {

    /**
     * A string, so it compares as "1", not the number 1.
     */
    private String status; // 1 切换为SDK支付
    private String order_id;
    private String order_json_data;

    public String getStatus() {
        return status;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_json_data() {
        return order_json_data;
    }
}
