/*
 * Response envelope with getters only: an int code, a message, the data string and a dkToken.
 * Unset fields read as 0 or null.
 */
package com.zensavia.ui.bean.base;

/**
 * 服务器响应的外层结构，data 为加密数据
 */
public class BaseResultBean {

    private int code;
    private String msg;
    private String data;
    private String dkToken;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }

    public String getDkToken() {
        return dkToken;
    }
}
