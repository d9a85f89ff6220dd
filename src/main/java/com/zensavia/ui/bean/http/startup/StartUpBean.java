/*
 * Startup parameters on top of the common request fields. The count is a String, so callers
 * convert the number themselves.
 */
package com.zensavia.ui.bean.http.startup;

import com.zensavia.ui.bean.base.BaseRequestBean;

/**
 * 启动激活参数
 */
public class StartUpBean extends BaseRequestBean {

    private String open_cnt; // 启动次数

    public void setOpen_cnt(String open_cnt) {
        this.open_cnt = open_cnt;
    }
}
