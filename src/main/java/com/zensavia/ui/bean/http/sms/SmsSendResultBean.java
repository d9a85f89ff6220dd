package com.zensavia.ui.bean.http.sms;

/**
 * 发送验证码结果
 */
public class SmsSendResultBean {

}
