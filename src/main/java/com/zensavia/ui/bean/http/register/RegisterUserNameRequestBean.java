/*
 * Account registration parameters: username and password on top of the common request fields, the
 * same shape as LoginRequestBean.
 */
package com.zensavia.ui.bean.http.register;

import com.zensavia.ui.bean.base.BaseRequestBean;

/**
 * 账号注册参数
 */
public class RegisterUserNameRequestBean extends BaseRequestBean {

    private String username;
    private String password;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
