/*
 * Read-only account name and password returned by the server; either may be null.
 */
package com.zensavia.ui.bean.http.register;

/**
 * 一键注册获取的账号密码
 */
public class RegisterOneResultBean {

    private String username;
    private String password;

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
