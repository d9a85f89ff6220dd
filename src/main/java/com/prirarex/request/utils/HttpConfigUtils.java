/*
 * Static shortcuts that each read one setting from the configuration held by the HttpRequest
 * singleton, so callers avoid writing getInstance().getHttpConfig() everywhere. Nothing is cached
 * here; every call goes through the singleton again at the moment it runs. The getters cover the
 * context, log switch, OkHttpClient, request handler, three listeners for global headers and
 * parameters, and the retry settings.
 */
package com.prirarex.request.utils;

import android.content.Context;

import com.prirarex.request.HttpRequest;
import com.prirarex.request.config.RequestHandlerImpl;
import com.prirarex.request.listener.AddHeadersListener;
import com.prirarex.request.listener.AddParamsListener;
import com.prirarex.request.listener.AddUrlParamsListener;

import okhttp3.OkHttpClient;

/**
 * 描述: 请求配置相关工具类
 */
public class HttpConfigUtils {

    /**
     * 获取全局上下文
     *
     * @return
     */
    public static Context getContext() {
        return HttpRequest.getInstance().getHttpConfig().getContext();
    }

    /**
     * 是否开启日志
     *
     * @return
     */
    public static boolean isLogEnabled() {
        return HttpRequest.getInstance().getHttpConfig().isLogEnabled();
    }

    /**
     * 获取全局的OkHttpClient对象
     *
     * @return
     */
    public static OkHttpClient getOkHttpClient() {
        return HttpRequest.getInstance().getHttpConfig().getOkHttpClient();
    }

    /**
     * 获取数据处理中心
     *
     * @return
     */
    public static RequestHandlerImpl getRequestHandler() {
        // The handler is returned as the concrete RequestHandlerImpl type rather than an
        // interface.
        return HttpRequest.getInstance().getHttpConfig().getRequestHandler();
    }

    /**
     * 添加请求头
     *
     * @return
     */
    public static AddHeadersListener getAddHeadersListener() {
        return HttpRequest.getInstance().getHttpConfig().getAddHeadersListener();
    }

    /**
     * 添加全局参数
     *
     * @return
     */
    public static AddParamsListener getAddParamsListener() {
        return HttpRequest.getInstance().getHttpConfig().getAddParamsListener();
    }

    /**
     * 添加url全局参数
     *
     * @return
     */
    public static AddUrlParamsListener getAddUrlParamsListener() {
        return HttpRequest.getInstance().getHttpConfig().getAddUrlParamsListener();
    }

    /**
     * 请求重试的次数
     *
     * @return
     */
    public static int getRetryCount() {
        // Retry count, condition and delay are read by three separate calls, each making its own
        // lookup through the singleton.
        return HttpRequest.getInstance().getHttpConfig().getRetryCount();
    }

    /**
     * 重试条件
     *
     * @return
     */
    public static boolean getRetryCondition() {
        return HttpRequest.getInstance().getHttpConfig().getRetryCondition();
    }

    /**
     * 重试时间间隔
     *
     * @return
     */
    public static long getRetryDelayMillis() {
        return HttpRequest.getInstance().getHttpConfig().getRetryDelayMillis();
    }
}
