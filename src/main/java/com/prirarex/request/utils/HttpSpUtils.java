/*
 * Thin SharedPreferences wrapper over a private file named prirarex_request, reached through
 * HttpConfigUtils.getContext on every access.
 */
package com.prirarex.request.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 库自己的SharedPreferences，存在配置的上下文中
 */
public class HttpSpUtils {

    private static SharedPreferences getSP() {
        // Needs the configured context; the preferences object is fetched again on every call.
        return HttpConfigUtils.getContext().getSharedPreferences("prirarex_request", Context.MODE_PRIVATE);
    }

    public static void putLong(String key, long value) {
        // apply writes to disk asynchronously, while the in-memory value is visible at once.
        getSP().edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long defaultValue) {
        return getSP().getLong(key, defaultValue);
    }

    public static final class HttpSpKey {
        // 最后一次请求网络的时间
        public static final String CURRENT_TIME = "CURRENT_TIME";
    }
}
