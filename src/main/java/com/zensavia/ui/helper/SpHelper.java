/*
 * Wraps one private SharedPreferences file named "zensavia" with typed put and get helpers and a
 * nested set of key names. The file is obtained lazily from the SDK's Application and cached in a
 * static field. Every write uses commit, so it is written synchronously and blocks the calling
 * thread until it finishes.
 */
package com.zensavia.ui.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.zensavia.sdk.core.NotProguard;
import com.zensavia.sdk.core.Sdk;

/**
 * 此类是SharedPreferences类封装类
 */
@NotProguard
public class SpHelper {
    /**
     * Stays null until the first getSP call that finds a non-null Application; after that the same
     * instance serves every call.
     */
    private static SharedPreferences mSharedPreferences;

    private static SharedPreferences getSP() {
        // Precondition: Sdk must already hold the Application; otherwise null is returned, nothing
        // is cached, and the caller's edit() or get call throws NullPointerException.
        if (mSharedPreferences == null && Sdk.getInstance().getApplication() != null) {
            mSharedPreferences = Sdk.getInstance().getApplication().getSharedPreferences("zensavia", Context.MODE_PRIVATE);
        }
        return mSharedPreferences;
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = getSP().edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getString(String key, String defaultValue) {
        return getSP().getString(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getSP().edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getSP().getBoolean(key, defaultValue);
    }

    /**
     * The Long value is unboxed for putLong, so a null value throws NullPointerException before
     * anything is written.
     */
    public static void putLong(String key, Long value) {
        SharedPreferences.Editor editor = getSP().edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static Long getLong(String key, Long defaultValue) {
        // The Long default is unboxed for getLong, so passing null as defaultValue throws
        // NullPointerException.
        return getSP().getLong(key, defaultValue);
    }

    public static void putInteger(String key, int value) {
        SharedPreferences.Editor editor = getSP().edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getInteger(String key, int defaultValue) {
        return getSP().getInt(key, defaultValue);
    }

    public static void remove(String key) {
        SharedPreferences.Editor editor = getSP().edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * Removes every key in the "zensavia" file, not just those listed in SpKeys.
     */
    public static void clear() {
        SharedPreferences.Editor editor = getSP().edit();
        editor.clear();
        editor.commit();
    }

    public static abstract class SpKeys {
        public static String deviceInfo = "AQ_DEVICE_INFO";//设备信息
        public static String token = "DK_TOKEN";
        public static String requestPermissions = "IS_REQUEST_PERMISSIONS";
        //是否摇一摇
        public static String deviceShake = "IS_DEVICE_SHAKE";
        //开屏状态
        public static String startupStatus = "STARTUP_STATUS";
        public static String startupOpenCount = "STARTUP_OPENCOUNT";
        public static String dbSaveStatus = "DB_SAVE_STATUS";//数据库存储状态
        public static String closeEventReport = "CLOSE_EVENT_REPORT";//上报事件开关
        public static String contactInfo = "CONTACT_INFO";//联系方式
        public static String roleLevelBefore = "ROLE_LEVEL_BEFROE";
        public static String startupRetryFlag = "STARTUP_RETRY_FLAG";//启动接口是否不重试，1不重试
    }
}
