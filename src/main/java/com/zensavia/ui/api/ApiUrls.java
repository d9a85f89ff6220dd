/*
 * Builds every SDK endpoint URL by appending a fixed path to a base. The two log endpoints use
 * SDK_LOG_URL directly. Every other endpoint goes through baseUrl(), which joins SDK_BASE_URL and
 * SDK_BASE_SUFFIX_URL unless customBaseUrl is non-empty. Each call rebuilds the string, so any
 * change to these values is seen by the next request.
 */
package com.zensavia.ui.api;

import android.text.TextUtils;

import com.zensavia.sdk.constant.SdkConstants;

/**
 * URL：http://127.0.0.1/test?id=1
 * URI：/test?id=1
 */
//SDK所有的接口都统一在这里定义
public final class ApiUrls {
    /**
     * An empty value keeps the configured constants in effect; any non-empty value replaces the
     * whole base, suffix included.
     */
    private static String customBaseUrl = "";//自定义的基础域名

    private static String baseUrl() {
        // This is plain concatenation, and the paths below have no leading slash, so the joined
        // base must end with its own separator for the results to be well formed.
        String baseUrl = SdkConstants.SDK_BASE_URL + SdkConstants.SDK_BASE_SUFFIX_URL;
        if (!TextUtils.isEmpty(customBaseUrl)) {
            baseUrl = customBaseUrl;
        }
        return baseUrl;
    }

    /**
     * SDK日志接口地址
     */

    public static String gameLogUrl() {
        // Log URLs bypass baseUrl(), so customBaseUrl never redirects them.
        return SdkConstants.SDK_LOG_URL + "gamelog/";
    }

    public static String eventLogUrl() {
        return SdkConstants.SDK_LOG_URL + "eventlog/";
    }

    /**
     * SDK接口地址
     */

    // SDK数据上报
    public static String onlineUrl() {
        // Each method below returns the current base plus one fixed path; the base is recomputed
        // on every call rather than cached.
        return baseUrl() + "user/online";
    }

    /**
     * 启动接口
     */
    public static String startupUrl() {
        return baseUrl() + "system/startup";
    }

    //登录
    public static String loginUrl() {
        return baseUrl() + "user/login";
    }

    //绑定手机号
    public static String registerMobileUrl() {
        return baseUrl() + "user/registermobile";
    }

    //发送短信
    public static String smsSendUrl() {
        return baseUrl() + "sms/send";
    }

    //快速登录
    public static String registerOneUrl() {
        return baseUrl() + "user/registerone";
    }

    //快速注册
    public static String registerUrl() {
        return baseUrl() + "user/register";
    }

    //角色信息上报
    public static String upRoleInfoUrl() {
        return baseUrl() + "user/uproleinfo";
    }

    //退出登录（注销退出）
    public static String logoutUrl() {
        return baseUrl() + "user/logout";
    }

    //检查是否绑定手机号
    public static String checkHasMobileUrl() {
        return baseUrl() + "user/checkHasMobile";
    }

    //订单查询接口
    public static String queryOrderUrl() {
        return baseUrl() + "pay/queryorder";
    }

    //下单请求
    public static String sdkPayUrl() {
        return baseUrl() + "pay/sdkpay";
    }

    //用户修改界面
    public static String webUserUrl() {
        return baseUrl() + "web/user/index";
    }

    //身份界面
    public static String webIdentifyUrl() {
        return baseUrl() + "web/indentify/index";
    }

    //忘记密码
    public static String webForgetPwdUrl() {
        return baseUrl() + "web/forgetpwd/index";
    }

    //渠道登录验签
    public static String verifyLoginChannelUrl() {
        return baseUrl() + "user/verifyloginchannel";
    }

    //渠道登录
    public static String loginChannelUrl() {
        return baseUrl() + "user/loginchannel";
    }

    //获取渠道支付开关
    public static String channelPayFlagUrl() {
        return baseUrl() + "pay/getchannelpayflag";
    }

    //查询渠道订单状态
    public static String queryChannelOrderUrl() {
        return baseUrl() + "pay/querychannelorder";
    }
}
