/*
 * Opens the installed APK as a zip and scans for the first entry whose name starts with
 * META-INF/dkchannel_, returning the rest of that name as the channel. It returns an empty string
 * when no entry matches or reading fails.
 */
package com.zensavia.sdk.utils;

import android.content.Context;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 读取APK中 META-INF/dkchannel_xxx 文件名里的渠道值
 */
public class ChannelUtils {

    private static final String TAG = "ChannelUtils";
    private static final String PREFIX = "META-INF/dkchannel_";

    public static String getChannel(Context context) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(context.getApplicationInfo().sourceDir);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(PREFIX)) {
                    SdkLogUtils.i(TAG, "channel：" + name);
                    // For example, META-INF/dkchannel_abc yields abc; an entry named exactly the
                    // prefix yields an empty string.
                    return name.substring(PREFIX.length());
                }
            }
        } catch (Exception e) {
            SdkLogUtils.printStackTrace(e);
        } finally {
            // Closing in finally releases the zip on the early return as well.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception ignored) {
                }
            }
        }
        return "";
    }
}
