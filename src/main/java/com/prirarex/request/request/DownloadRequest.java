/*
 * Downloads a GET response into a file on the OkHttp callback thread. It can resume from a stored
 * length with a Range header and can check an expected MD5 afterward. start builds the request
 * through BaseRequest, posts onStart, then enqueues a BaseCallBack: onResponse runs write and the
 * MD5 check, and onFailure reports errors. A single DownloadInfo is shared by every listener
 * callback of one download.
 */
package com.prirarex.request.request;

import android.text.TextUtils;

import com.prirarex.request.callback.BaseCallBack;
import com.prirarex.request.listener.OnDownloadListener;
import com.prirarex.request.mode.DownloadInfo;
import com.prirarex.request.mode.HttpCall;
import com.prirarex.request.utils.CommonUtils;
import com.prirarex.request.utils.HandlerUtils;
import com.prirarex.request.utils.HttpConfigUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载：支持断点续传（Range请求头）和MD5校验，回调在主线程
 */
public class DownloadRequest extends BaseRequest<DownloadRequest> {

    private File mFile;
    /**
     * Compared case-insensitively with CommonUtils.getFileMD5; a null or empty value skips the
     * check.
     */
    private String mMd5;
    private long mBreakpointLength;
    private boolean mResume;
    private OnDownloadListener mListener;

    private DownloadRequest(Object context) {
        super(context, "GET");
    }

    public static DownloadRequest with(Object context) {
        return new DownloadRequest(context);
    }

    public DownloadRequest file(File file) {
        this.mFile = file;
        return this;
    }

    public DownloadRequest md5(String md5) {
        this.mMd5 = md5;
        return this;
    }

    /**
     * @param length 已下载的长度
     * @param resume 是否从该长度继续下载
     */
    public DownloadRequest breakpoint(long length, boolean resume) {
        this.mBreakpointLength = length;
        this.mResume = resume;
        return this;
    }

    public DownloadRequest listener(OnDownloadListener listener) {
        this.mListener = listener;
        return this;
    }

    public void start() {
        // Resumes only when asked and the length is positive: breakpoint(1000, true) gives 1000,
        // breakpoint(1000, false) gives 0.
        final long startLength = mResume && mBreakpointLength > 0 ? mBreakpointLength : 0;
        Request.Builder builder = createRequestBuilder();
        if (startLength > 0) {
            // For example, bytes=1000- asks for everything from byte 1000 onward.
            builder.header("Range", "bytes=" + startLength + "-");
        }
        Call call = HttpConfigUtils.getOkHttpClient().newCall(builder.build());
        final HttpCall httpCall = new HttpCall(call);
        final DownloadInfo info = new DownloadInfo(mFile);
        // Skipped when there is no listener. When start runs on the main thread, onStart fires
        // before the call is enqueued.
        HandlerUtils.runOnUiThread(mListener != null, new Runnable() {
            @Override
            public void run() {
                mListener.onStart(httpCall);
            }
        });
        // The callback holds the HttpCall wrapper and this request's retry count.
        call.enqueue(new BaseCallBack(httpCall, false, mRetryCount) {
            @Override
            protected void onResponse(Response response) {
                // Any non-2xx code goes through onFailure, so onError and onEnd still fire.
                if (!response.isSuccessful()) {
                    onFailure(new Exception("下载失败：" + response.code() + " " + response.message()));
                    return;
                }
                try {
                    write(response, startLength, info);
                } catch (IOException e) {
                    // A cancel during the write reports nothing: neither onError nor onEnd is
                    // posted.
                    if (!httpCall.isCanceled()) {
                        onFailure(e);
                    }
                    return;
                }
                // Runs after write has closed the file, and hashes the whole file, including any
                // resumed prefix.
                if (!TextUtils.isEmpty(mMd5) && !mMd5.equalsIgnoreCase(CommonUtils.getFileMD5(mFile))) {
                    // 校验失败的文件不能用于续传，删除后重新下载
                    mFile.delete();
                    onFailure(new Exception("文件MD5校验失败"));
                    return;
                }
                // Set before posting, so onComplete sees isFinish true.
                info.setFinish(true);
                HandlerUtils.runOnUiThread(mListener != null, new Runnable() {
                    @Override
                    public void run() {
                        mListener.onComplete(info);
                        mListener.onEnd(httpCall);
                    }
                });
            }

            @Override
            protected void onFailure(final Exception e) {
                HandlerUtils.runOnUiThread(mListener != null, new Runnable() {
                    @Override
                    public void run() {
                        mListener.onError(info, e);
                        mListener.onEnd(httpCall);
                    }
                });
            }
        });
    }

    /**
     * 服务器按Range返回206时接在已有内容后，否则从头写
     */
    private void write(Response response, long startLength, final DownloadInfo info) throws IOException {
        // Only 206 means the server honored Range; a 200 carrying the full file is written from
        // zero even when resuming.
        boolean append = response.code() == 206;
        long offset = append ? startLength : 0;
        ResponseBody body = response.body();
        long contentLength = body.contentLength();
        // An unknown length stores -1, so progress stays 0. Otherwise the offset is added: 1000
        // already on disk plus 3000 remaining gives 4000.
        info.setTotalLength(contentLength < 0 ? -1 : offset + contentLength);
        CommonUtils.createFolder(mFile.getParentFile());
        InputStream in = body.byteStream();
        // When append is false, any existing file is truncated.
        OutputStream out = new FileOutputStream(mFile, append);
        try {
            byte[] buffer = new byte[8192];
            // Counting from the offset makes percentages include the resumed part: after 1000 more
            // bytes on top of 1000 of 4000, progress is 50.
            long length = offset;
            int lastProgress = -1;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                length += read;
                info.setDownloadLength(length);
                // 百分比变化时才通知
                if (info.getDownloadProgress() != lastProgress) {
                    lastProgress = info.getDownloadProgress();
                    // The same info object is posted each time, so onProgress reads whatever
                    // lengths it holds when it runs, which may be later values.
                    HandlerUtils.runOnUiThread(mListener != null, new Runnable() {
                        @Override
                        public void run() {
                            mListener.onProgress(info);
                        }
                    });
                }
            }
            out.flush();
        } finally {
            // Output is closed before input, and both are closed even if the loop throws.
            CommonUtils.closeStream(out);
            CommonUtils.closeStream(in);
        }
    }
}
