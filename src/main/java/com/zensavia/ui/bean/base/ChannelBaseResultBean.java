/*
 * Carries one status string from a channel request; null when absent.
 */
package com.zensavia.ui.bean.base;

/**
 * 渠道请求结果
 */
public class ChannelBaseResultBean {

    private String status;

    public String getStatus() {
        return status;
    }
}
