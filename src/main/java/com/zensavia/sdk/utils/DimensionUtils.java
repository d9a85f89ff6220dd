/*
 * Size helpers that read display metrics and resources from the given context.
 */
package com.zensavia.sdk.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * 尺寸工具
 */
public class DimensionUtils {

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds the result; for example, 31 px at density 2.0 gives
        // 15.5 + 0.5, which becomes 16.
        return (int) (pxValue / scale + 0.5f);
    }

    // 屏幕高度（px）
    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 for an unknown name, so the height falls back to 0.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
