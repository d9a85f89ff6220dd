/*
 * Wraps an OkHttp callback with delayed retries. A failed call is cloned and re-enqueued with this
 * same callback, so the retry counter carries across attempts. The abstract onFailure(Exception)
 * is told when retries run out, are not allowed, or the call was cancelled. Responses of calls
 * that are not cancelled go to the abstract onResponse, and the response is always closed.
 */
package com.prirarex.request.callback;

import com.prirarex.request.mode.HttpCall;
import com.prirarex.request.utils.HandlerUtils;
import com.prirarex.request.utils.HttpConfigUtils;
import com.prirarex.request.utils.HttpPrintUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class BaseCallBack implements Callback {

    private final String TAG = "BaseCallBack";

    protected abstract void onResponse(Response response);

    protected abstract void onFailure(Exception e);

    private HttpCall mHttpCall;

    private boolean mRetryCondition;

    private int mRetryCount;

    private int mCurrentRetryCount;

    public BaseCallBack(HttpCall httpCall, boolean retryCondition, int retryCount) {
        this.mHttpCall = httpCall;
        this.mRetryCondition = retryCondition;
        this.mRetryCount = retryCount;
    }

    public HttpCall getCall() {
        return mHttpCall;
    }

    @Override
    public void onFailure(final Call call, IOException e) {
        // Retries are considered for timeouts, unknown hosts, or when the global or per-request
        // retry flag is set; any other failure is reported at once.
        if (e instanceof SocketTimeoutException
                || e instanceof UnknownHostException
                || HttpConfigUtils.getRetryCondition()
                || mRetryCondition) {

            // A positive per-request count takes the place of the global one. With mRetryCount 2,
            // the first failure raises the counter to 1 and retries, and the second raises it to 2
            // and retries. The third finds 2 >= 2 and reports, so there are three attempts in all.
            // Because of short-circuiting, isToRetry and its increment run only while attempts
            // remain.
            if (mRetryCount > 0) {
                if (mCurrentRetryCount >= mRetryCount || !isToRetry(call)) {
                    onFailure(e);
                }
                return;
            }

            // Falls back to the global count; a value of zero or less means there are no retries.
            if (HttpConfigUtils.getRetryCount() <= 0
                    || mCurrentRetryCount >= HttpConfigUtils.getRetryCount()
                    || !isToRetry(call)) {
                onFailure(e);
            }
            return;
        }
        onFailure(e);
    }

    @Override
    public void onResponse(final Call call, final Response response) {
        try {
            if (!call.isCanceled()) {
                onResponse(response);
            } else {
                HttpPrintUtils.i(TAG, "onResponse call isCanceled");
            }
        } catch (Exception e) {
            if (!call.isCanceled()) {
                onFailure(e);
            } else {
                HttpPrintUtils.i(TAG, "onResponse call isCanceled");
            }
        } finally {
            response.close();
        }
    }

    /**
     * 是否进行重试操作
     */
    private boolean isToRetry(final Call call) {
        boolean toRetry;
        // The counter goes up even when the call turns out to be cancelled and no retry follows.
        mCurrentRetryCount++;
        if (!call.isCanceled()) {
            HandlerUtils.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            retryRequest(call);
                        }
                    },
                    HttpConfigUtils.getRetryDelayMillis()
            );
            toRetry = true;
        } else {
            toRetry = false;
            HttpPrintUtils.i(TAG, "onFailure call isCanceled");
        }
        return toRetry;
    }

    /**
     * 重新发起请求
     */
    private void retryRequest(Call call) {
        // A clone is needed because an OkHttp call can run only once; the holder is pointed at the
        // clone before it is enqueued.
        Call cloneCall = call.clone();
        mHttpCall.setCall(cloneCall);
        cloneCall.enqueue(this);
        HttpPrintUtils.i(TAG, "延时" + HttpConfigUtils.getRetryDelayMillis() + "毫秒后进行重试，当前重试次数：" + mCurrentRetryCount);
    }
}
