/*
 * Mobile registration parameters: number, password, SMS code and SMS type, on top of the common
 * request fields. Nothing is validated here; RegexUtils.isMatchMobile and isMatchPassword offer
 * the checks.
 */
package com.zensavia.ui.bean.http.register;

import com.zensavia.ui.bean.base.BaseRequestBean;

/**
 * 手机注册参数
 */
public class RegisterMobileRequestBean extends BaseRequestBean {

    private String mobile;
    private String password;
    private String smscode;
    private String smstype;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSmscode(String smscode) {
        this.smscode = smscode;
    }

    public void setSmstype(String smstype) {
        this.smstype = smstype;
    }
}
