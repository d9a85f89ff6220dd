/*
 * Support contact info with one contact string; null when absent.
 */
package com.zensavia.ui.bean.http.startup;

/**
 * 客服帮助信息
 */
public class HelpBean {

    private String qq;

    public String getQq() {
        return qq;
    }
}
