package com.zensavia.ui.bean.http.register;

/**
 * 注册结果
 */
public class RegisterResultBean {

    private String cp_user_token;
    private String mem_id;
    private String id;
    private String eid;
    private String mobile; // 1 已绑定手机 0 未绑定
    private String idcard; // 0 未实名
    private int online; // 0 不上报 1 上报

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
}
