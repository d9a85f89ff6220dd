/*
 * String-keyed bag of values passed to plugins. The LinkedHashMap keeps insertion order, so the
 * JSON from toJSONString lists keys in the order they were first put.
 */
package com.zensavia.sdk.core.model;

import com.zensavia.sdk.core.NotProguard;
import com.zensavia.sdk.utils.GsonUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 插件间传递的自定义数据
 */
@NotProguard
public class CustomData {

    private final Map<String, Object> data = new LinkedHashMap<>();

    public void put(String key, Object value) {
        // Putting an existing key replaces its value but keeps its original position.
        data.put(key, value);
    }

    public Object get(String key) {
        return data.get(key);
    }

    /**
     * 非字符串的值转为文本，没有该键时返回null
     */
    public String getString(String key) {
        Object value = data.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public boolean contains(String key) {
        return data.containsKey(key);
    }

    public String toJSONString() {
        return GsonUtils.getGson().toJson(data);
    }
}
