/*
 * Adds one online string to the common request fields; null until setOnline is called.
 */
package com.zensavia.ui.bean.http;

import com.zensavia.ui.bean.base.BaseRequestBean;

/**
 * 在线状态上报参数
 */
public class OnlineTypeBean extends BaseRequestBean {

    private String online;

    public void setOnline(String online) {
        this.online = online;
    }
}
