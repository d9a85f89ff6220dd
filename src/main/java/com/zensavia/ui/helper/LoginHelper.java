/*
 * Keeps the logged-in user's id, member id and token in static fields for the life of the process;
 * the setters store values as given and persist nothing. isLogin depends only on the token being
 * non-empty. clearLogin resets all three fields and also blanks the token saved under SpHelper's
 * token key.
 */
package com.zensavia.ui.helper;

import android.text.TextUtils;

import com.zensavia.sdk.core.NotProguard;

/**
 * @Description 登录帮助类
 *
 */
@NotProguard
public class LoginHelper {

    // 用户id（字符串）
    private static String mUserId = "";
    // 用户会员id（字符串）
    private static String mUserMemId = "";
    // 用户token
    private static String mUserToken = "";

    /**
     * 存储用户id
     *
     * @param userId
     */
    public static void saveUserId(String userId) {
        mUserId = userId;
    }

    /**
     * 获取用户id
     *
     * @return
     */
    public static String getUserId() {
        return mUserId;
    }

    /**
     * 存储用户会员id
     *
     * @param userMemId
     */
    public static void saveUserMemId(String userMemId) {
        mUserMemId = userMemId;
    }

    /**
     * 获取用户会员id
     *
     * @return
     */
    public static String getUserMemId() {
        return mUserMemId;
    }

    /**
     * 存储用户token
     *
     * @param token
     */
    public static void saveUserToken(String token) {
        mUserToken = token;
    }

    /**
     * 获取用户token
     *
     * @return
     */
    public static String getUserToken() {
        return mUserToken;
    }

    /**
     * 检测是否登录
     *
     * @return
     */
    public static boolean isLogin() {
        // A null or empty token counts as logged out, so saveUserToken(null) also makes isLogin
        // false.
        return !TextUtils.isEmpty(getUserToken());
    }

    /**
     * 清除登录信息
     */
    public static void clearLogin() {
        mUserId = "";
        mUserMemId = "";
        mUserToken = "";
        // Only the token is cleared in persistent storage; the id fields have no stored copy here.
        SpHelper.putString(SpHelper.SpKeys.token, "");
    }

}
