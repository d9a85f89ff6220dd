/*
 * At start-up, hands this application to the Sdk singleton, overwrites public static fields of
 * SdkConstants from matching manifest meta-data, then installs the crash handler. The three steps
 * run in that order on every process start.
 */
package com.zensavia.sdk.core;

import android.app.Application;
import android.os.Bundle;

import com.zensavia.sdk.constant.SdkConstants;
import com.zensavia.sdk.helper.CrashReportHandler;
import com.zensavia.sdk.utils.CrashUtils;
import com.zensavia.sdk.utils.SdkUtils;

import java.lang.reflect.Field;

/**
 * 游戏的Application：把自己交给SDK，读入SDK配置，并上报闪退
 */
public class SdkApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Handed over first, before settings or crash handling run in this method.
        Sdk.getInstance().setApplication(this);
        loadSettings();
        CrashUtils.init(new CrashReportHandler());
    }

    /**
     * 清单中与SdkConstants字段同名的meta-data覆盖该字段
     */
    private void loadSettings() {
        Bundle metaData = SdkUtils.getMetaData(this);
        for (String key : metaData.keySet()) {
            try {
                // getField finds only public fields, inherited ones included; a key with no
                // matching field throws NoSuchFieldException, and the catch skips it.
                Field field = SdkConstants.class.getField(key);
                String value = String.valueOf(metaData.get(key));
                Class<?> type = field.getType();
                // The meta-data value becomes text and is parsed back by field type: "true" for a
                // boolean field gives Boolean.TRUE, "30" for an int field gives 30. Other field
                // types get the text. A failed parse, a final field or a non-static field throws,
                // and the key is skipped.
                field.set(null, type == boolean.class ? Boolean.valueOf(value)
                        : type == int.class ? Integer.valueOf(value)
                        : type == long.class ? Long.valueOf(value) : value);
            } catch (Exception e) {
                // 不是SDK的配置项
            }
        }
    }
}
