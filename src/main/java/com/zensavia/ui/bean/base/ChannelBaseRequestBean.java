/*
 * Adds one channel JSON string to the common request fields; it has a setter but no getter.
 */
package com.zensavia.ui.bean.base;

/**
 * 渠道请求参数
 */
public class ChannelBaseRequestBean extends BaseRequestBean {

    private String channel_json_data;

    public void setChannel_json_data(String channel_json_data) {
        this.channel_json_data = channel_json_data;
    }
}
