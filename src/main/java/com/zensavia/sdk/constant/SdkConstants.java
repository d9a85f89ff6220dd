/*
 * Process-wide mutable static fields, read and written across the SDK without synchronization.
 * Sdk.init reads SDK_REQUEST_TIMEOUT and SDK_DIRECT_STARTUP and fills packageName, the version
 * fields, startTimestamp and eid; Sdk.showFloatView reads isShowFloat.
 */
package com.zensavia.sdk.constant;

import com.zensavia.sdk.core.NotProguard;
import com.zensavia.ui.bean.base.DeviceBean;
import com.zensavia.ui.bean.http.UpgradeInfoBean;

/**
 * SDK的配置与运行时数据。大写的配置项在应用启动时由清单的同名meta-data覆盖，其余字段在运行时填写
 */
@NotProguard
public class SdkConstants {

    // 游戏配置（清单meta-data）
    public static String DK_APPID = "";
    public static String DK_CLIENTID = "";
    public static String DK_CLIENTKEY = "";
    public static String DK_AGENT = "";
    public static String RSA_PUBLIC_KEY = "";
    public static String FROM = "android";
    public static String SDK_BASE_URL = "";
    public static String SDK_BASE_SUFFIX_URL = "";
    // 日志上报（gamelog、eventlog）的服务器
    public static String SDK_LOG_URL = "https://log-server.example/";
    public static String SDK_VERSION = "1.0.0";
    /**
     * Seconds: Sdk.init applies it to the connect, read and write timeouts of the client it
     * builds, 15 s each by default.
     */
    public static int SDK_REQUEST_TIMEOUT = 15;
    public static boolean SDK_TEST = false;
    public static boolean SDK_REPACK = false;
    /**
     * When true, Sdk.init skips invoking startup on plugin 0.
     */
    public static boolean SDK_DIRECT_STARTUP = false;
    public static boolean SDK_INIT_STARTUP_FAIL_NO_SKIP = false;
    public static boolean SDK_OPEN_EVENT_REPORT = true;
    public static boolean SDK_OPEN_REGISTER_MOBILE = true;
    public static boolean SDK_SHOW_REGISTER_FIRST = false;
    public static boolean SDK_PAY_SWITCH = false;
    public static boolean SDK_USE_EXTEND_METHOD = false;
    public static String SDK_EXTRA_EXTEND = "";
    public static String SDK_HELP_CONTACT = "";
    // 需要的权限，以|分隔
    public static String SDK_PERMISSION = "";
    public static String SDK_PERMISSION_NAME = "";
    public static boolean SDK_PERMISSION_IGNORE = false;
    public static long SDK_SPLASH_DELAYED_TIME = 1000;

    // 浮窗
    public static int floatInitX = 0;
    public static int floatInitY = 300;
    /**
     * Read by Sdk.showFloatView; false keeps the float from showing.
     */
    public static boolean isShowFloat = true;

    // 运行时数据
    public static long SERVER_TIME_INTERVAL = 0;
    public static String userToken = "";
    public static String userfrom = "";
    public static int online = 0;
    /**
     * Filled in Sdk.init from CommonHelper.getEidFileContent.
     */
    public static String eid = "";
    public static String noticeInfo = "";
    public static UpgradeInfoBean upgradeInfo;
    public static DeviceBean deviceBean;
    /**
     * These three are filled in Sdk.init from the package manager; versionCode is kept as a
     * string.
     */
    public static String packageName = "";
    public static String versionCode = "";
    public static String versionName = "";
    /**
     * Set to System.currentTimeMillis in Sdk.init.
     */
    public static long startTimestamp;
}
