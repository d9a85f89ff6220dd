/*
 * Read-only model of a login response: tokens and ids, binding and real-name flags, an
 * online-report switch, profile fields and the list of account names. Every value is a String
 * except online, an int, and userlist. Fields absent from the response stay null, or 0 for online.
 * RegisterResultBean reuses this shape.
 */
package com.zensavia.ui.bean.http.login;

import java.util.List;

/**
 * 登录结果
 */
public class LoginResultBean {

    private String cp_user_token;
    private String mem_id;
    private String id;
    private String eid;
    /**
     * Flags are strings, so they compare as text such as "1", not as numbers.
     */
    private String mobile; // 1 已绑定手机 0 未绑定
    private String idcard; // 0 未实名
    /**
     * A missing online field reads as 0, which means no reporting.
     */
    private int online; // 0 不上报 1 上报
    private String nickname;
    private String portrait;
    private String sex;
    private String city;
    private String province;
    private String country;
    private String year;
    /**
     * Null when the response has no list, so check before iterating.
     */
    private List<UserName> userlist; // 账号列表

    /**
     * 账号
     */
    public static class UserName {

        private String username;

        public String getUsername() {
            return username;
        }
    }

    public String getCp_user_token() {
        return cp_user_token;
    }

    public String getMem_id() {
        return mem_id;
    }

    public String getId() {
        return id;
    }

    public String getEid() {
        return eid;
    }

    public String getMobile() {
        return mobile;
    }

    public String getIdcard() {
        return idcard;
    }

    public int getOnline() {
        return online;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getSex() {
        return sex;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public String getCountry() {
        return country;
    }

    public String getYear() {
        return year;
    }

    /**
     * Returns the stored list itself, so changes made through it are seen here too.
     */
    public List<UserName> getUserlist() {
        return userlist;
    }
}
