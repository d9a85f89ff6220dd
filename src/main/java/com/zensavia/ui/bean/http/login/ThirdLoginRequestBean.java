/*
 * Parameters for a third-party login: openid and access token, the userfrom marker, an expiry
 * string, channel JSON and profile fields, on top of the common request fields. Every field is a
 * String with a setter and no getter, so unset fields stay null.
 */
package com.zensavia.ui.bean.http.login;

import com.zensavia.ui.bean.base.BaseRequestBean;

/**
 * 第三方登录参数
 */
public class ThirdLoginRequestBean extends BaseRequestBean {

    private String openid;
    private String access_token;
    /**
     * Has the same name as the "userfrom" key that ChannelLoginResultListener reads from
     * CustomData.
     */
    private String userfrom;
    /**
     * Kept as a plain string; no date format is checked here.
     */
    private String expires_date;
    private String channel_json_data;
    private String nickname;
    private String head_img;
    /**
     * Sex, city, province, country and year have the same names and String type as in
     * LoginResultBean.
     */
    private String sex;
    private String city;
    private String province;
    private String country;
    private String year;

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setUserfrom(String userfrom) {
        this.userfrom = userfrom;
    }

    public void setExpires_date(String expires_date) {
        this.expires_date = expires_date;
    }

    public void setChannel_json_data(String channel_json_data) {
        this.channel_json_data = channel_json_data;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
