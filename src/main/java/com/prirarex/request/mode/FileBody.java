/*
 * Streams a file as an octet-stream body, reading its length and contents from disk only when
 * OkHttp asks for them, not when the body is built.
 */
package com.prirarex.request.mode;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * 文件上传的请求体
 */
public class FileBody extends RequestBody {
    private final File mFile;

    public FileBody(File file) {
        this.mFile = file;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("application/octet-stream");
    }

    @Override
    public long contentLength() {
        // Read at call time, so the file should not change between this call and writeTo.
        return mFile.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A fresh source per call lets the body be written again on a retry; the finally block
        // closes it even when the write throws.
        Source source = Okio.source(mFile);
        try {
            sink.writeAll(source);
        } finally {
            source.close();
        }
    }
}
