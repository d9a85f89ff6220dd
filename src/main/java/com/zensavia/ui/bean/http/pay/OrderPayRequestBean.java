/*
 * Payment parameters: the order bean and the role bean on top of the common request fields, both
 * held by reference. The role may also be reachable through the order's own roleinfo.
 */
package com.zensavia.ui.bean.http.pay;

import com.zensavia.ui.bean.base.BaseRequestBean;
import com.zensavia.ui.bean.http.roleinfo.CustomRoleInfoBean;

/**
 * 支付参数
 */
public class OrderPayRequestBean extends BaseRequestBean {

    private CustomPayParamBean orderinfo;
    private CustomRoleInfoBean roleinfo;

    public void setOrderinfo(CustomPayParamBean orderinfo) {
        this.orderinfo = orderinfo;
    }

    public void setRoleinfo(CustomRoleInfoBean roleinfo) {
        this.roleinfo = roleinfo;
    }
}
