/*
 * Holds body parameters in a map created on first use and records whether any value is a File,
 * which marks the set as multipart.
 */
package com.prirarex.request.mode;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HttpParams {
    private Map<String, Object> mParams = null;
    private boolean mMultipart;


    public void put(String key, Object value) {
        // Null keys or values are dropped without notice.
        if (key == null || value == null) {
            return;
        }
        if (mParams == null) {
            mParams = new HashMap<String, Object>();
        }
        mParams.put(key, value);
        // The flag is only ever set: replacing a File with a String under the same key leaves it
        // true.
        if (value instanceof File) {
            mMultipart = true;
        }
    }

    public void putAll(Map<String, Object> params) {
        if (params == null || params.isEmpty()) {
            return;
        }
        if (mParams == null) {
            mParams = new HashMap<String, Object>();
        }
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Goes through put so null entries are skipped and File values still set the multipart
            // flag.
            put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * mParams stays null until a non-null entry is added, so check isEmpty before calling get or
     * getNames.
     */
    public Object get(String key) {
        return mParams.get(key);
    }


    public boolean isEmpty() {
        return mParams == null || mParams.isEmpty();
    }

    public Set<String> getNames() {
        return mParams.keySet();
    }

    public Map<String, Object> getParams() {
        return mParams;
    }

    public boolean isMultipart() {
        return mMultipart;
    }
}
