/*
 * BaseRequest.async passes the listener, raw-typed, to NormalCallBack together with the swappable
 * HttpCall.
 */
package com.prirarex.request.listener;

import okhttp3.Call;

/**
 * 请求回调，全部在主线程执行
 *
 * @param <T> 结果类型，NormalCallBack 从实现类的泛型中读取
 */
public interface OnHttpListener<T> {

    void onStart(Call call);

    void onSucceed(T result);

    void onError(int errorCode, Exception e);

    void onEnd(Call call);
}
