package com.zensavia.ui.bean.http.register;

import com.zensavia.ui.bean.http.login.LoginResultBean;

/**
 * 注册结果：与登录结果相同，注册后即为登录状态
 */
public class RegisterResultBean extends LoginResultBean {
}
