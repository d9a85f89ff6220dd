/*
 * Role report parameters wrapping one CustomRoleInfoBean, held by reference, on top of the common
 * request fields.
 */
package com.zensavia.ui.bean.http.roleinfo;

import com.zensavia.ui.bean.base.BaseRequestBean;

/**
 * 角色上报参数
 */
public class UproleinfoRequestBean extends BaseRequestBean {

    private CustomRoleInfoBean roleinfo;

    public void setRoleinfo(CustomRoleInfoBean roleinfo) {
        this.roleinfo = roleinfo;
    }
}
