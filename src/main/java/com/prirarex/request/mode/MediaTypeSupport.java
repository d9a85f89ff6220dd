/*
 * Two body content types, each parsed once when the enum loads and shared by JsonBody and
 * TextPlainBody.
 */
package com.prirarex.request.mode;

import okhttp3.MediaType;

/**
 * 请求体的类型；其他情况按表单提交
 */
public enum MediaTypeSupport {
    MEDIA_TYPE_JSON("application/json; charset=utf-8"),
    MEDIA_TYPE_TEXT_PLAIN("text/plain; charset=utf-8");

    private final MediaType mediaType;

    MediaTypeSupport(String type) {
        this.mediaType = MediaType.parse(type);
    }

    public MediaType getMediaType() {
        return mediaType;
    }
}
