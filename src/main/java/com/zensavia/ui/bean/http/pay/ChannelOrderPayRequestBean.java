/*
 * Order parameters for channel payment: channel JSON plus order and role beans, on top of the
 * common request fields. The beans are stored by reference, so later changes to them show in this
 * request.
 */
package com.zensavia.ui.bean.http.pay;

import com.zensavia.ui.bean.base.BaseRequestBean;
import com.zensavia.ui.bean.http.roleinfo.CustomRoleInfoBean;

/**
 * 渠道下单参数
 */
public class ChannelOrderPayRequestBean extends BaseRequestBean {

    private String channel_json_data;
    private CustomPayParamBean orderinfo;
    private CustomRoleInfoBean roleinfo;

    public void setChannel_json_data(String channel_json_data) {
        this.channel_json_data = channel_json_data;
    }

    public void setOrderinfo(CustomPayParamBean orderinfo) {
        this.orderinfo = orderinfo;
    }

    public void setRoleinfo(CustomRoleInfoBean roleinfo) {
        this.roleinfo = roleinfo;
    }
}
