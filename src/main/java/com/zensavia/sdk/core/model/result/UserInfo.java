/*
 * Login result handed to LoginListener.onSuccess. It has public fields and no accessors, so
 * callers read and write the fields directly; unset booleans read false and unset strings read
 * null.
 */
package com.zensavia.sdk.core.model.result;

import com.zensavia.sdk.core.NotProguard;

/**
 * 登录成功返回的用户信息
 */
@NotProguard
public class UserInfo {

    public String userToken;
    public String userId;
    public boolean isLoginMode; // true 登录 false 注册
    public boolean isBindingMobile;
    public boolean isNeedRealName;
    public String userfrom;
    public String nickname;
    public String portrait;
    public String sex;
    public String city;
    public String province;
    public String country;
    public String birthdate;
}
