/*
 * Turns SDK lifecycle outcomes into DkTrack calls that use fixed integer event ids. Most methods
 * build a fresh CustomData carrying an "is_success" flag and pass it to DkTrack.onEvent. Login and
 * payment also have start markers sent through DkTrack.onStartEvent. ResultListenerHelper calls
 * the outcome methods after it notifies the game's listeners. Role and payment-start methods
 * forward the caller's CustomData instead of building one.
 */
package com.zensavia.sdk.helper;

import com.zensavia.sdk.core.NotProguard;
import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.core.model.param.RoleInfoParams;
import com.zensavia.sdk.core.model.result.UserInfo;
import com.zensavia.sdk.plugin.support.DkTrack;

/**
 * <p>
 * 类描述：埋点处理辅助类
 */
@NotProguard
public class EventTrackHelper {

    /**
     * 初始化
     *
     * @param isSuccess 是否成功
     */
    public static void initEvent(boolean isSuccess) {
        // A new CustomData is made on every call, so no event data is shared between calls.
        CustomData customData = new CustomData();
        customData.put("is_success", isSuccess);
        DkTrack.onEvent(1, customData);
    }

    /**
     * 开始登录
     *
     * @param adShow 为 true 时上报事件 3，否则上报事件 2
     */
    public static void loginStartEvent(boolean adShow) {
        // The ids 2 and 3 used here are the same two ids that loginEvent picks between for the
        // login result.
        if (adShow) {
            DkTrack.onStartEvent(3, null);
        } else {
            DkTrack.onStartEvent(2, null);
        }
    }

    /**
     * 登录
     *
     * @param userInfo  用户信息
     * @param isSuccess 是否成功
     */
    public static void loginEvent(UserInfo userInfo, boolean isSuccess) {
        CustomData customData = new CustomData();
        // The user info is stored even when it is null, as it is for a failed login.
        customData.put("userInfo", userInfo);
        customData.put("is_success", isSuccess);

        // A null userInfo, or one with isLoginMode set, goes to id 3. A failed login from
        // ResultListenerHelper passes null, so it always reports under 3.
        if (userInfo != null && !userInfo.isLoginMode) {
            DkTrack.onEvent(2, customData);
        } else {
            DkTrack.onEvent(3, customData);
        }
    }

    /**
     * 切换账号
     *
     * @param isSuccess 是否成功
     */
    public static void switchAccountEvent(boolean isSuccess) {
        CustomData customData = new CustomData();
        customData.put("is_success", isSuccess);
        DkTrack.onEvent(5, customData);
    }

    /**
     * 登出
     *
     * @param isSuccess 是否成功
     */
    public static void logoutEvent(boolean isSuccess) {
        CustomData customData = new CustomData();
        customData.put("is_success", isSuccess);
        DkTrack.onEvent(4, customData);
    }

    /**
     * 上报角色
     *
     * @param customData   自定义内容
     * @param roleInfo     角色基本信息
     */
    public static void submitRoleInfoEvent(CustomData customData, RoleInfoParams roleInfo) {
        // A null roleInfo records nothing. Data types 1 to 4 map to ids 6 to 9 (id = type + 5), so
        // type 2 gives 7. Any other type is silently ignored.
        if (roleInfo != null) {
            switch (roleInfo.getDataType()) {
                case 1:
                    DkTrack.onEvent(6, customData);
                    break;
                case 2:
                    DkTrack.onEvent(7, customData);
                    break;
                case 3:
                    DkTrack.onEvent(8, customData);
                    break;
                case 4:
                    DkTrack.onEvent(9, customData);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 支付开始事件
     *
     * @param customData   自定义内容
     */
    public static void payStartEvent(CustomData customData) {
        // Payment start and payment result (payEvent) share id 10, one through onStartEvent and
        // the other through onEvent.
        DkTrack.onStartEvent(10, customData);
    }

    /**
     * 支付
     *
     * @param isSuccess 是否成功
     */
    public static void payEvent(boolean isSuccess) {
        CustomData customData = new CustomData();
        customData.put("is_success", isSuccess);
        DkTrack.onEvent(10, customData);
    }
}
