/*
 * Gathers device facts into a DeviceBean: Android ID, model, brand, OS release, an emulator check
 * and a stored shake flag.
 */
package com.zensavia.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.zensavia.ui.bean.base.DeviceBean;
import com.zensavia.ui.helper.EmulatorDetector;
import com.zensavia.ui.helper.SpHelper;

/**
 * 设备信息
 */
public class DeviceUtils {

    public static DeviceBean getDeviceBean(Activity activity) {
        DeviceBean bean = new DeviceBean();
        bean.setDeviceId(getDeviceId(activity));
        bean.setModel(getPhoneModel());
        bean.setBrand(getPhoneBrand());
        bean.setOsVersion(Build.VERSION.RELEASE);
        bean.setEmulator(EmulatorDetector.isEmulator(activity));
        // Reads a saved preference, defaulting to false when it was never stored.
        bean.setShake(SpHelper.getBoolean(SpHelper.SpKeys.deviceShake, false));
        return bean;
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null Android ID becomes an empty string, so callers get non-null text.
        return id == null ? "" : id;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }
}
