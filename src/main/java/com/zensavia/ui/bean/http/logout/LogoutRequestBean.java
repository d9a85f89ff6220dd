/*
 * Logout parameters: one int type added to the common request fields, 0 until setType is called.
 */
package com.zensavia.ui.bean.http.logout;

import com.zensavia.ui.bean.base.BaseRequestBean;

/**
 * 登出参数
 */
public class LogoutRequestBean extends BaseRequestBean {

    private int type; // 1 登出 2 切换账号

    public void setType(int type) {
        this.type = type;
    }
}
