/*
 * Builds HTTP requests and cancels calls on an OkHttp client. One static HttpConfig is shared by
 * every instance and static method, and init can set it from any instance. Each factory and cancel
 * method validates that config first, so init must run with a config that holds a context and a
 * request handler, or the call throws NullPointerException. The factories give the caller's
 * context to the request builder as both its context and its tag. The cancel methods go through
 * the dispatcher's queued calls and then its running calls.
 */
package com.prirarex.request;

import com.prirarex.request.config.HttpConfig;
import com.prirarex.request.request.DeleteRequest;
import com.prirarex.request.request.DownloadRequest;
import com.prirarex.request.request.GetRequest;
import com.prirarex.request.request.HeadRequest;
import com.prirarex.request.request.PatchRequest;
import com.prirarex.request.request.PostRequest;
import com.prirarex.request.request.PutRequest;
import com.prirarex.request.utils.HttpConfigUtils;
import com.prirarex.request.utils.HttpSpUtils;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class HttpRequest {

    private HttpRequest() {
    }

    /**
     * Returns a new object on every call; instances hold no state of their own because the config
     * is static.
     */
    public static HttpRequest getInstance() {
        return new HttpRequest();
    }

    /**
     * Static, so the last successful init applies to every instance and every static method.
     */
    private static HttpConfig httpConfig;

    public HttpConfig getHttpConfig() {
        return httpConfig;
    }

    /**
     * Validates before assigning, so a rejected config leaves any earlier one in place; returns
     * this for chaining.
     */
    public HttpRequest init(HttpConfig config) {
        checkTheConfig(config);
        httpConfig = config;
        return this;
    }

    /**
     * 检查配置对象
     *
     * @param config 传入的配置信息
     */
    private static void checkTheConfig(HttpConfig config) {
        // The checks run in this order, so a null config is reported before any of its getters are
        // called.
        if (config == null) {
            throw new NullPointerException("The httpConfig object cannot be empty");
        }

        if (config.getContext() == null) {
            throw new NullPointerException("The httpConfig.context object cannot be empty");
        }

        if (config.getRequestHandler() == null) {
            throw new NullPointerException("The httpConfig.requestHandler object cannot be empty");
        }
    }


    /**
     * get网络请求
     *
     * @param context 上下文对象
     * @return GetRequest
     */
    public static GetRequest get(Object context) {
        // The context doubles as the tag, so the caller can later pass that same object to
        // cancelTag.
        checkTheConfig(httpConfig);
        return GetRequest.with(context)
                .tag(context);
    }


    /**
     * head网络请求
     *
     * @param context 上下文对象
     * @return HeadRequest
     */
    public static HeadRequest head(Object context) {
        checkTheConfig(httpConfig);
        return HeadRequest.with(context)
                .tag(context);
    }


    /**
     * post网络请求
     *
     * @param context 上下文对象
     * @return PostRequest
     */
    public static PostRequest post(Object context) {
        checkTheConfig(httpConfig);
        return PostRequest.with(context)
                .tag(context);
    }


    /**
     * delete网络请求
     *
     * @param context 上下文对象
     * @return DeleteRequest
     */
    public static DeleteRequest delete(Object context) {
        checkTheConfig(httpConfig);
        return DeleteRequest.with(context)
                .tag(context);
    }


    /**
     * patch网络请求
     *
     * @param context 上下文对象
     * @return PatchRequest
     */
    public static PatchRequest patch(Object context) {
        checkTheConfig(httpConfig);
        return PatchRequest.with(context)
                .tag(context);
    }


    /**
     * put网络请求
     *
     * @param context 上下文对象
     * @return PutRequest
     */
    public static PutRequest put(Object context) {
        checkTheConfig(httpConfig);
        return PutRequest.with(context)
                .tag(context);
    }


    /**
     * download下载
     *
     * @param context 上下文对象
     * @return DownloadRequest
     */
    public static DownloadRequest download(Object context) {
        checkTheConfig(httpConfig);
        return DownloadRequest.with(context)
                .tag(context);
    }


    /**
     * 获取最后一次请求网络的时间
     *
     * @return 保存的时间毫秒值，没有时返回0
     */
    public static long currentTime() {
        checkTheConfig(httpConfig);
        return HttpSpUtils.getLong(HttpSpUtils.HttpSpKey.CURRENT_TIME, 0L);
    }


    /**
     * 根据指定的Tag取消请求
     *
     * @param tag 请求标记
     */
    public static void cancelTag(Object tag) {
        checkTheConfig(httpConfig);
        // Uses the client from HttpConfigUtils; the two-argument overload does the matching.
        cancelTag(HttpConfigUtils.getOkHttpClient(), tag);
    }


    /**
     * 根据指定的Tag取消请求
     *
     * @param okHttpClient OkHttpClient
     * @param tag          请求标记
     */
    public static void cancelTag(OkHttpClient okHttpClient, Object tag) {
        checkTheConfig(httpConfig);
        // Returns early on a null tag, so calls with no tag can never be cancelled this way.
        if (okHttpClient == null || tag == null) {
            return;
        }
        // Matching uses tag.equals on each request's tag. For example, the tag "page1" cancels
        // every queued and running call whose tag equals that string.
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }

        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }


    /**
     * 取消所有请求
     */
    public static void cancelAll() {
        checkTheConfig(httpConfig);
        cancelAll(HttpConfigUtils.getOkHttpClient());
    }


    /**
     * 取消所有请求
     */
    public static void cancelAll(OkHttpClient okHttpClient) {
        // Like cancelTag, this needs init to have run, even when the client is passed in directly.
        checkTheConfig(httpConfig);
        if (okHttpClient == null) {
            return;
        }
        // No filtering: cancels every queued call, then every running call of this client's
        // dispatcher.
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            call.cancel();
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            call.cancel();
        }
    }

}
