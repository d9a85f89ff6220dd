/*
 * Gates OAID setup and lookup by build level and packaging, then stores the result as device-info
 * JSON. When repack is true, initEntry and getDeviceOaid do their work unconditionally. Otherwise
 * they work only above API level P and only when SdkConstants.SDK_REPACK is set, and log why they
 * skipped. The lookup goes through MiitHelper, whose callback builds JSON with the error code,
 * support flag, model, brand, API level and oaid. That JSON is saved under SpHelper's deviceInfo
 * key, where getOaidInfo reads it back.
 */
package com.zensavia.ui.helper;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bun.miitmdid.core.JLibrary;
import com.zensavia.sdk.constant.SdkConstants;
import com.zensavia.sdk.core.NotProguard;
import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.utils.DeviceUtils;
import com.zensavia.sdk.utils.SdkLogUtils;

/**
 * @Description 聚合SDK OAid帮助类
 *
 */
@NotProguard
public class MiitOaidHelper {

    private static final String TAG = "MiitOaidHelper";

    public static void initEntry(final Context context, boolean repack) {
        if (repack) {
            initEntry(context);
        } else {
            // SDK_INT greater than P means API level 29 or higher; on P and below only the build
            // version is logged.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {// 9.0
                if (SdkConstants.SDK_REPACK) {
                    initEntry(context);
                } else {
                    SdkLogUtils.i(TAG, "initEntry sdk is not repack");
                }
            } else {
                SdkLogUtils.i(TAG, "initEntry build version：" + Build.VERSION.SDK_INT);
            }
        }
    }

    /**
     * 初始化OAID功能
     *
     * @param context
     */
    private static void initEntry(final Context context) {
        try {
            // Exceptions from JLibrary.InitEntry are logged and not rethrown, so callers continue
            // either way.
            JLibrary.InitEntry(context);
        } catch (Exception e) {
            SdkLogUtils.printStackTrace(e);
        }
    }

    /**
     * 获取设备信息（聚合SDK获取OAID）
     *
     * @param context
     * @param repack
     */
    public static void getDeviceOaid(final Context context, boolean repack) {
        if (repack) {
            getDeviceOaid(context);
        } else {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {// 9.0
                if (SdkConstants.SDK_REPACK) {
                    getDeviceOaid(context);
                } else {
                    SdkLogUtils.i(TAG, "getDeviceOaid sdk is not repack");
                }
            } else {
                SdkLogUtils.i(TAG, "getDeviceOaid build version：" + Build.VERSION.SDK_INT);
            }
        }
    }

    /**
     * 获取设备信息（聚合SDK获取OAID）
     *
     * @param context
     */
    private static void getDeviceOaid(final Context context) {
        try {
            MiitHelper miitHelper = new MiitHelper(new MiitHelper.OaidListener() {

                @Override
                public void onResult(int errCode, boolean isSupport, String oaid) {
                    // The record is built whether or not an OAID was found, so errorCode and
                    // isSupport are kept even when oaid is "".
                    CustomData data = new CustomData();
                    data.put("errorCode", errCode);
                    data.put("isSupport", isSupport);
                    data.put("model", DeviceUtils.getPhoneModel());
                    data.put("brand", DeviceUtils.getPhoneBrand());
                    data.put("version", Build.VERSION.SDK_INT);
                    data.put("oaid", oaid);
                    String oaidInfo = data.toJSONString();
                    // The first result is always stored. Later results replace it only when they
                    // carry a non-empty oaid, so a failed lookup never overwrites an earlier
                    // record that has one.
                    if (TextUtils.isEmpty(getOaidInfo())) {
                        setOaidInfo(oaidInfo);
                    } else {
                        if (!TextUtils.isEmpty(oaid)) {
                            setOaidInfo(oaidInfo);
                        }
                    }
                    SdkLogUtils.i(TAG, oaidInfo);
                    SdkLogUtils.i("deviceInfo", "oaidInfo：" + oaidInfo);
                }

            });
            miitHelper.getOaid(context);
        } catch (Exception e) {
            SdkLogUtils.printStackTrace(e);
        }
    }

    /**
     * 保存设备信息
     *
     * @param oaidInfo 设备信息
     */
    private static void setOaidInfo(String oaidInfo) {
        SpHelper.putString(SpHelper.SpKeys.deviceInfo, oaidInfo);
    }

    /**
     * 获取设备信息
     *
     * @return oaid设备信息
     */
    public static String getOaidInfo() {
        return SpHelper.getString(SpHelper.SpKeys.deviceInfo, "");
    }

}
