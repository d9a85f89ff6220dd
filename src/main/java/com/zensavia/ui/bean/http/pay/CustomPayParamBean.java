/*
 * Order description passed in for payment: the caller's order id, product price, count, id, name
 * and description, currency name, an exchange rate, an extra string and the paying role. Plain
 * getters and setters with no checks, so negative counts or null names pass through as given. The
 * roleinfo reference is kept as is, not copied.
 */
package com.zensavia.ui.bean.http.pay;

import com.zensavia.ui.bean.http.roleinfo.CustomRoleInfoBean;

/**
 * 支付订单信息
 */
public class CustomPayParamBean {

    private String cp_order_id;
    /**
     * A float holds about 7 significant digits; 0.1f is stored as 0.100000001.
     */
    private float product_price;
    /**
     * An int count that reads 0 when never set.
     */
    private int product_count;
    private String product_id;
    private String product_name;
    private String product_desc;
    private String currency_name;
    /**
     * An int, so a fractional rate cannot be stored; it reads 0 when never set.
     */
    private int exchange_rate;
    /**
     * Free text; no format is checked here.
     */
    private String ext;
    /**
     * The role can sit here and also as roleinfo in the request beans that carry this order.
     */
    private CustomRoleInfoBean roleinfo;

    public String getCp_order_id() {
        return cp_order_id;
    }

    public float getProduct_price() {
        return product_price;
    }

    public int getProduct_count() {
        return product_count;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_desc() {
        return product_desc;
    }

    public String getCurrency_name() {
        return currency_name;
    }

    public int getExchange_rate() {
        return exchange_rate;
    }

    public String getExt() {
        return ext;
    }

    public CustomRoleInfoBean getRoleinfo() {
        return roleinfo;
    }

    public void setCp_order_id(String cp_order_id) {
        this.cp_order_id = cp_order_id;
    }

    public void setProduct_price(float product_price) {
        this.product_price = product_price;
    }

    public void setProduct_count(int product_count) {
        this.product_count = product_count;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setProduct_desc(String product_desc) {
        this.product_desc = product_desc;
    }

    public void setCurrency_name(String currency_name) {
        this.currency_name = currency_name;
    }

    public void setExchange_rate(int exchange_rate) {
        this.exchange_rate = exchange_rate;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setRoleinfo(CustomRoleInfoBean roleinfo) {
        this.roleinfo = roleinfo;
    }
}
