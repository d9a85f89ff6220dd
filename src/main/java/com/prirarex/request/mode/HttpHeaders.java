/*
 * Ordered header map. BaseRequest fills it from the global header listener and hands it to
 * CommonUtils when the request is built.
 */
package com.prirarex.request.mode;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 请求头；null的键或值被忽略
 */
public class HttpHeaders {
    /**
     * LinkedHashMap keeps first-insertion order; putting an existing key replaces its value
     * without moving it.
     */
    private final Map<String, String> mHeaders = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            mHeaders.put(key, value);
        }
    }

    public void putAll(Map<String, String> headers) {
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                put(entry.getKey(), entry.getValue());
            }
        }
    }

    public String get(String key) {
        return mHeaders.get(key);
    }

    public boolean isEmpty() {
        return mHeaders.isEmpty();
    }

    /**
     * Returns the map's live key view, not a copy.
     */
    public Set<String> getNames() {
        return mHeaders.keySet();
    }
}
