/*
 * Public, mutable credentials pair; both fields start as empty strings, not null.
 */
package com.zensavia.ui.bean.db;

/**
 * 本地保存的账号密码
 */
public class UserInfoDbBean {

    public String username = "";
    public String password = "";
}
