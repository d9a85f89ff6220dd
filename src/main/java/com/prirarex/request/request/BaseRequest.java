/*
 * Fluent builder shared by all HTTP methods; its setters return the concrete subtype.
 * createRequestBuilder merges the global headers and params, puts the params on the URL or into a
 * form body depending on the method, and records the request time. async builds a Call from the
 * configured client, wraps it in an HttpCall and enqueues it with a NormalCallBack. Each subclass
 * fixes the method string and offers only a static with factory.
 */
package com.prirarex.request.request;

import com.prirarex.request.callback.NormalCallBack;
import com.prirarex.request.listener.AddHeadersListener;
import com.prirarex.request.listener.AddParamsListener;
import com.prirarex.request.listener.AddUrlParamsListener;
import com.prirarex.request.listener.OnHttpListener;
import com.prirarex.request.mode.HttpCall;
import com.prirarex.request.mode.HttpHeaders;
import com.prirarex.request.mode.HttpParams;
import com.prirarex.request.mode.HttpUrlParams;
import com.prirarex.request.utils.CommonUtils;
import com.prirarex.request.utils.HttpConfigUtils;
import com.prirarex.request.utils.HttpSpUtils;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 各请求方式共用的构建器：GET和HEAD的参数拼在url上，其余方式放在请求体中
 *
 * @param <R> 具体的请求类型，便于链式调用
 */
public abstract class BaseRequest<R extends BaseRequest<R>> {

    /**
     * Stored as Object and passed unchanged to NormalCallBack.
     */
    protected final Object mContext;
    private final String mMethod;
    private String mUrl;
    private Object mTag;
    private final HttpParams mParams = new HttpParams();
    /**
     * Defaults to 0; DownloadRequest passes it to its own callback as well.
     */
    protected int mRetryCount;

    BaseRequest(Object context, String method) {
        this.mContext = context;
        this.mMethod = method;
    }

    /**
     * The cast holds because each subclass names itself as R, as in GetRequest extends
     * BaseRequest<GetRequest>.
     */
    @SuppressWarnings("unchecked")
    public R url(String url) {
        this.mUrl = url;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.mTag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams params) {
        if (params != null) {
            // Copies entries into this request's own HttpParams; a null argument leaves them
            // unchanged.
            mParams.putAll(params.getParams());
        }
        return (R) this;
    }

    /**
     * 大于0时替代全局的重试次数
     */
    @SuppressWarnings("unchecked")
    public R retryCount(int retryCount) {
        this.mRetryCount = retryCount;
        return (R) this;
    }

    /**
     * 异步请求，结果按监听器的泛型解析后在主线程回调
     */
    public void async(OnHttpListener listener) {
        // The request is built on the calling thread, so the global listeners run there.
        Call call = HttpConfigUtils.getOkHttpClient().newCall(createRequestBuilder().build());
        HttpCall httpCall = new HttpCall(call);
        // The raw call is the one enqueued, while the callback receives the HttpCall wrapper,
        // false and the retry count.
        call.enqueue(new NormalCallBack(mContext, httpCall, false, mRetryCount, listener));
    }

    /**
     * 加上全局的请求头和参数后构建请求，并记录请求时间
     */
    protected Request.Builder createRequestBuilder() {
        HttpHeaders headers = new HttpHeaders();
        AddHeadersListener addHeadersListener = HttpConfigUtils.getAddHeadersListener();
        if (addHeadersListener != null) {
            headers.putAll(addHeadersListener.addHeaders());
        }
        AddParamsListener addParamsListener = HttpConfigUtils.getAddParamsListener();
        if (addParamsListener != null) {
            // Global params are merged into mParams itself, so they stay in this request object
            // after the build.
            mParams.putAll(addParamsListener.addParams());
        }
        HttpUrlParams urlParams = new HttpUrlParams();
        AddUrlParamsListener addUrlParamsListener = HttpConfigUtils.getAddUrlParamsListener();
        if (addUrlParamsListener != null) {
            urlParams.putAll(addUrlParamsListener.addUrlParams());
        }
        // POST, PUT, PATCH and DELETE get a body; GET and HEAD do not, because OkHttp rejects a
        // body for those methods.
        boolean hasBody = !"GET".equals(mMethod) && !"HEAD".equals(mMethod);
        if (!hasBody) {
            // For GET and HEAD, the request's own params are added after the global URL params.
            urlParams.putAll(mParams.getParams());
        }
        Request.Builder builder = CommonUtils.createRequestBuilder(CommonUtils.getSplitUrl(mUrl, urlParams), mTag, headers);
        // 没有调用方要求JSON或纯文本，请求体按表单提交
        builder.method(mMethod, hasBody ? CommonUtils.createRequestBody(mParams, null) : null);
        // Written on every build, downloads included, into the library's SharedPreferences.
        HttpSpUtils.putLong(HttpSpUtils.HttpSpKey.CURRENT_TIME, System.currentTimeMillis());
        return builder;
    }
}
