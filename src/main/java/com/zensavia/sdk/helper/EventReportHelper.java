/*
 * Sends a named event label to the server through HttpRequestApi.reportEventLog. Two checks gate
 * each send: first the SdkConstants.SDK_OPEN_EVENT_REPORT switch, then the integer stored under
 * SpHelper's closeEventReport key. The nested EventLabels class holds the label strings that
 * callers pass in as the label argument.
 */
package com.zensavia.sdk.helper;

import android.app.Activity;

import com.zensavia.sdk.constant.SdkConstants;
import com.zensavia.ui.api.HttpRequestApi;
import com.zensavia.ui.helper.SpHelper;

/**
 * <p>
 * 类描述：打点上报辅助类，辅助打点上报
 */
public final class EventReportHelper {

    //Api 打点上报
    public static void reportEvent(Activity activity, String label) {
        //判断当前开关是否开启
        if (!SdkConstants.SDK_OPEN_EVENT_REPORT) {
            // Returning here skips both the preference read and the network call when the switch
            // is off.
            return;
        }
        // 判断是否关闭上报
        if (SpHelper.getInteger(SpHelper.SpKeys.closeEventReport, 0) == 0) {
            // The label is sent as given, with no check for null or empty values.
            HttpRequestApi.reportEventLog(activity, label);
        }
    }

    /**
     * The fields are public static but not final, so any code can reassign a label at runtime.
     * Most labels use a dot to join a page name and an action.
     */
    public static final class EventLabels {
        public static String quickLoginSwitchAccount = "快速登录.切换账号";
        public static String userLoginEnterGame = "用户登录.进入游戏";
        public static String userLoginForgotPassword = "用户登录.忘记密码";
        public static String userLoginQuickRegister = "用户登录.快速注册";
        public static String userRegisterComplete = "用户注册.完成注册";
        public static String userRegisterByPhone = "用户注册.手机注册";
        public static String userRegisterBackToLogin = "用户注册.返回登录";
        public static String phoneRegisterComplete = "手机注册.完成注册";
        public static String phoneRegisterUserRegister = "手机注册.用户注册";
        public static String phoneRegisterBackToLogin = "手机注册.返回登录";
        public static String showQuickLogin = "显示快速登录";
        public static String showUserLogin = "显示用户登录";
        public static String showUserRegister = "显示用户注册";
        public static String showUserRegisterAccount = "显示用户注册.显示账号";
        public static String showPhoneRegister = "显示手机注册";

        public static String callInitActivateApi = "调用初始化激活api";
        public static String initActivateSuccess = "初始化激活成功";
        public static String initActivateSuccess2 = "初始化激活成功2";
        public static String initActivateFail = "初始化激活失败";

        public static String callLoginRegisterApi = "调用登录注册api";
        public static String enterLoginRegisterPage = "进入登录注册页面";
        public static String loginRegisterSuccess = "登录注册成功";
    }
}
