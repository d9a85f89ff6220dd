/*
 * Dispatches SDK operation results to the game. Each method fetches the matching listener from the
 * Sdk singleton, calls it only if one is registered, and writes a self-check line through
 * SdkLogUtils.openE. Init, login, logout, switch-account and pay outcomes are also tracked through
 * EventTrackHelper. Cancel paths, role-info results and mobile-binding results only notify and
 * log. Login results additionally call DkUser.extendMethod when SDK_USE_EXTEND_METHOD is set.
 */
package com.zensavia.sdk.helper;

import com.zensavia.sdk.constant.SdkConstants;
import com.zensavia.sdk.core.NotProguard;
import com.zensavia.sdk.core.Sdk;
import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.core.model.result.UserInfo;
import com.zensavia.sdk.plugin.support.DkUser;
import com.zensavia.sdk.utils.SdkLogUtils;

/**
 * Static methods only. The class holds no state of its own, and everything it changes lives on the
 * Sdk singleton.
 */
@NotProguard
public class ResultListenerHelper {

    /**
     * The init flag is set before the listener runs, so listener code that checks it already sees
     * true.
     */
    public static void initSuccess() {
        Sdk.getInstance().setInitSuccess(true);
        // When no listener is registered, only the callback is skipped; the log line and tracking
        // event still happen.
        if (Sdk.getInstance().getInitListener() != null) {
            Sdk.getInstance().getInitListener().onSuccess();
        }
        SdkLogUtils.openE("SDK接入自检测-初始化", "init success");
        //初始化打点
        EventTrackHelper.initEvent(true);
    }

    public static void initFail(int errorCode, String errorMsg) {
        // A failure resets the flag to false, even after an earlier success.
        Sdk.getInstance().setInitSuccess(false);
        if (Sdk.getInstance().getInitListener() != null) {
            Sdk.getInstance().getInitListener().onFailed(errorCode, errorMsg);
        }
        SdkLogUtils.openE("SDK接入自检测-初始化", "init fail：errorCode " + errorCode + " errorMsg " + errorMsg);
        //初始化打点
        EventTrackHelper.initEvent(false);
    }

    /**
     * The user info is stored before onSuccess runs, so the listener can read it back from Sdk.
     */
    public static void loginSuccess(UserInfo userInfo) {
        Sdk.getInstance().setUserInfo(userInfo);
        if (Sdk.getInstance().getLoginListener() != null) {
            Sdk.getInstance().getLoginListener().onSuccess(userInfo);
        }
        SdkLogUtils.openE("SDK接入自检测-登录", "login success");
        //登录打点
        EventTrackHelper.loginEvent(userInfo, true);
        // The extend call passes the outcome as the "extendParams" value, either "login_success"
        // or "login_fail".
        if (SdkConstants.SDK_USE_EXTEND_METHOD) {
            CustomData customData = new CustomData();
            customData.put("extendParams","login_success");
            DkUser.extendMethod(customData);
        }
    }

    /**
     * A failure leaves any previously stored user info untouched.
     */
    public static void loginFail(int errorCode, String errorMsg) {
        if (Sdk.getInstance().getLoginListener() != null) {
            Sdk.getInstance().getLoginListener().onFailed(errorCode, errorMsg);
        }
        SdkLogUtils.openE("SDK接入自检测-登录", "login fail：errorCode " + errorCode + " errorMsg " + errorMsg);
        //登录打点
        EventTrackHelper.loginEvent(null, false);
        if (SdkConstants.SDK_USE_EXTEND_METHOD) {
            CustomData customData = new CustomData();
            customData.put("extendParams","login_fail");
            DkUser.extendMethod(customData);
        }
    }

    /**
     * A cancel is only reported to the listener and logged; no tracking or extend call follows.
     */
    public static void loginCancel() {
        if (Sdk.getInstance().getLoginListener() != null) {
            Sdk.getInstance().getLoginListener().onCancel();
        }
        SdkLogUtils.openE("SDK接入自检测-登录", "login cancel");
    }

    /**
     * Only success and failure record payEvent; payCancel does not.
     */
    public static void paySuccess() {
        if (Sdk.getInstance().getPayListener() != null) {
            Sdk.getInstance().getPayListener().onSuccess();
        }
        SdkLogUtils.openE("SDK接入自检测-支付", "pay success");
        EventTrackHelper.payEvent(true);
    }

    public static void payFail(int errorCode, String errorMsg) {
        if (Sdk.getInstance().getPayListener() != null) {
            Sdk.getInstance().getPayListener().onFailed(errorCode, errorMsg);
        }
        SdkLogUtils.openE("SDK接入自检测-支付", "pay fail：errorCode " + errorCode + " errorMsg " + errorMsg);
        EventTrackHelper.payEvent(false);
    }

    public static void payCancel() {
        if (Sdk.getInstance().getPayListener() != null) {
            Sdk.getInstance().getPayListener().onCancel();
        }
        SdkLogUtils.openE("SDK接入自检测-支付", "pay cancel");
    }

    /**
     * Role-info results are passed to the listener and logged but not tracked here.
     */
    public static void submitRoleInfoSuccess() {
        if (Sdk.getInstance().getSubmitRoleInfoListener() != null) {
            Sdk.getInstance().getSubmitRoleInfoListener().onSuccess();
        }
        SdkLogUtils.openE("SDK接入自检测-提交角色信息", "submitRoleInfo success");
    }

    public static void submitRoleInfoFail(int errorCode, String errorMsg) {
        if (Sdk.getInstance().getSubmitRoleInfoListener() != null) {
            Sdk.getInstance().getSubmitRoleInfoListener().onFailed(errorCode, errorMsg);
        }
        SdkLogUtils.openE("SDK接入自检测-提交角色信息",
            "submitRoleInfo fail：errorCode " + errorCode + " errorMsg " + errorMsg);
    }

    /**
     * Logout leaves the stored user info as it is; only the listener, the log and the tracking
     * event are involved.
     */
    public static void logoutSuccess() {
        if (Sdk.getInstance().getLogoutListener() != null) {
            Sdk.getInstance().getLogoutListener().onSuccess();
        }
        SdkLogUtils.openE("SDK接入自检测-登出", "logout success");
        //登出打点
        EventTrackHelper.logoutEvent(true);
    }

    public static void logoutFail(int errorCode, String errorMsg) {
        if (Sdk.getInstance().getLogoutListener() != null) {
            Sdk.getInstance().getLogoutListener().onFailed(errorCode, errorMsg);
        }
        SdkLogUtils.openE("SDK接入自检测-登出", "logout fail：errorCode " + errorCode + " errorMsg " + errorMsg);
        //登出打点
        EventTrackHelper.logoutEvent(false);
    }

    /**
     * Switch-account outcomes are tracked as EventTrackHelper id 5 for both success and failure,
     * with only the is_success flag differing.
     */
    public static void switchAccountSuccess() {
        if (Sdk.getInstance().getSwitchAccountListener() != null) {
            Sdk.getInstance().getSwitchAccountListener().onSuccess();
        }
        SdkLogUtils.openE("SDK接入自检测-切换账号", "switchAccount success");
        //切换账号打点
        EventTrackHelper.switchAccountEvent(true);
    }

    public static void switchAccountFail(int errorCode, String errorMsg) {
        if (Sdk.getInstance().getSwitchAccountListener() != null) {
            Sdk.getInstance().getSwitchAccountListener().onFailed(errorCode, errorMsg);
        }
        SdkLogUtils.openE("SDK接入自检测-切换账号", "switchAccount fail：errorCode " + errorCode + " errorMsg " + errorMsg);
        //切换账号打点
        EventTrackHelper.switchAccountEvent(false);
    }

    /**
     * Mobile-binding results use a log tag with no sub-section and record no tracking event.
     */
    public static void bindingMobileSuccess() {
        if (Sdk.getInstance().getBindingMobileListener() != null) {
            Sdk.getInstance().getBindingMobileListener().onSuccess();
        }
        SdkLogUtils.openE("SDK接入自检测", "isBindingMobile success");
    }

    /**
     * The error code and message reach the listener unchanged and are also joined into the log
     * text.
     */
    public static void bindingMobileFail(int errorCode, String errorMsg) {
        if (Sdk.getInstance().getBindingMobileListener() != null) {
            Sdk.getInstance().getBindingMobileListener().onFailed(errorCode, errorMsg);
        }
        SdkLogUtils.openE("SDK接入自检测",
            "isBindingMobile fail：errorCode " + errorCode + " errorMsg " + errorMsg);
    }
}
