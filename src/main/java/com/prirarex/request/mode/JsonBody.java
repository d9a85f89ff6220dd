/*
 * Request body that turns a parameter map into a JSON object once, at construction, and then
 * writes those same bytes on every writeTo call.
 */
package com.prirarex.request.mode;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * 以JSON对象提交参数
 */
public class JsonBody extends RequestBody {
    private final byte[] mContent;

    public JsonBody() {
        this(new HashMap<String, Object>());
    }

    public JsonBody(Map<String, Object> params) {
        // getBytes uses the platform default charset. For example, the map {a=1} becomes {"a":1},
        // which is seven bytes.
        mContent = new JSONObject(params).toString().getBytes();
    }

    @Override
    public MediaType contentType() {
        return MediaTypeSupport.MEDIA_TYPE_JSON.getMediaType();
    }

    @Override
    public long contentLength() {
        // Counts bytes, not characters, so multibyte text is measured as sent.
        return mContent.length;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        sink.write(mContent);
    }
}
