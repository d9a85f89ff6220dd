/*
 * Call wrapper that forwards every method to whichever Call it holds at that moment. Retry logic
 * can swap in a new Call while callers keep one handle for cancel and status checks.
 */
package com.prirarex.request.mode;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okio.Timeout;

/**
 * 可替换的Call：重试时换成克隆出的新Call，调用方拿到的始终是当前这一次
 */
public class HttpCall implements Call {

    /**
     * Volatile, so a swap made on a network thread is seen by a cancel issued from another thread.
     */
    private volatile Call mCall;

    public HttpCall(Call call) {
        this.mCall = call;
    }

    /**
     * Calls made after this act on the new call; a cancel made earlier reached only the previous
     * one.
     */
    public void setCall(Call call) {
        this.mCall = call;
    }

    @Override
    public Request request() {
        return mCall.request();
    }

    @Override
    public Response execute() throws IOException {
        return mCall.execute();
    }

    @Override
    public void enqueue(Callback responseCallback) {
        mCall.enqueue(responseCallback);
    }

    @Override
    public void cancel() {
        mCall.cancel();
    }

    @Override
    public boolean isExecuted() {
        return mCall.isExecuted();
    }

    @Override
    public boolean isCanceled() {
        return mCall.isCanceled();
    }

    @Override
    public Timeout timeout() {
        return mCall.timeout();
    }

    /**
     * Clones the held call and returns a plain Call, not a new HttpCall.
     */
    @Override
    public Call clone() {
        return mCall.clone();
    }
}
