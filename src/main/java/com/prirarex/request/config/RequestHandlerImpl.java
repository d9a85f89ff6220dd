/*
 * Implementations get the Context on each call: one method turns a Response into an object of the
 * given Type, the other picks the exception reported for a failure.
 */
package com.prirarex.request.config;

import android.content.Context;

import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * 数据处理中心：把响应转换成监听器要的类型，或在失败时替换异常
 */
public interface RequestHandlerImpl {

    Object requestSucceed(Context context, Response response, Type type);

    Exception requestFail(Context context, Exception error);
}
