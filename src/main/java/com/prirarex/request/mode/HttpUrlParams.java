/*
 * Holds URL parameters in a map created on first use, with no multipart tracking.
 */
package com.prirarex.request.mode;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HttpUrlParams {
    private Map<String, Object> mUrlParams = null;


    public void put(String key, Object value) {
        if (key == null || value == null) {
            return;
        }
        if (mUrlParams == null) {
            mUrlParams = new HashMap<String, Object>();
        }
        mUrlParams.put(key, value);
    }

    public void putAll(Map<String, Object> params) {
        if (params == null || params.isEmpty()) {
            return;
        }
        if (mUrlParams == null) {
            mUrlParams = new HashMap<String, Object>();
        }
        // Copies the map directly, so unlike put it does not skip null keys or values in the
        // source.
        mUrlParams.putAll(params);
    }

    public Object get(String key) {
        // mUrlParams is null until something is added, so check isEmpty first; getParams returns
        // that null.
        return mUrlParams.get(key);
    }

    public boolean isEmpty() {
        return mUrlParams == null || mUrlParams.isEmpty();
    }

    public Set<String> getNames() {
        return mUrlParams.keySet();
    }

    public Map<String, Object> getParams() {
        return mUrlParams;
    }

}
