/*
 * One shared default Gson instance used for serialization.
 */
package com.zensavia.sdk.utils;

import com.google.gson.Gson;

/**
 * 共用的Gson
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
