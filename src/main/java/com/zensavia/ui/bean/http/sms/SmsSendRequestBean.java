/*
 * SMS code parameters: the mobile number and SMS type, on top of the common request fields.
 * RegisterMobileRequestBean has the same smstype field.
 */
package com.zensavia.ui.bean.http.sms;

import com.zensavia.ui.bean.base.BaseRequestBean;

/**
 * 发送验证码参数
 */
public class SmsSendRequestBean extends BaseRequestBean {

    private String mobile;
    private String smstype;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSmstype(String smstype) {
        this.smstype = smstype;
    }
}
