package com.zensavia.ui.bean.http;

import com.zensavia.ui.bean.base.BaseRequestBean;

/**
 * Web HTTP 请求参数
 *
 */
public class WebRequestBean extends BaseRequestBean {

}
