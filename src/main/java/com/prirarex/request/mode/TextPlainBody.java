/*
 * Request body built once from a parameter map as key=value lines and written unchanged on every
 * writeTo call.
 */
package com.prirarex.request.mode;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * 以纯文本提交参数，每行一个 key=value
 */
public class TextPlainBody extends RequestBody {
    private final byte[] mContent;

    public TextPlainBody() {
        // The no-argument form gives a zero-length body.
        mContent = new byte[0];
    }

    public TextPlainBody(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Lines follow the map's iteration order and each ends with a newline: {a=1, b=x}
            // gives a=1\nb=x\n, which is eight bytes. A null value is printed as null.
            sb.append(entry.getKey()).append("=").append(entry.getValue()).append("\n");
        }
        mContent = sb.toString().getBytes();
    }

    @Override
    public MediaType contentType() {
        return MediaTypeSupport.MEDIA_TYPE_TEXT_PLAIN.getMediaType();
    }

    @Override
    public long contentLength() {
        return mContent.length;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        sink.write(mContent);
    }
}
