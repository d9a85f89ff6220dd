/*
 * Collects the settings for an OkHttp-based request layer: the client, a request handler, three
 * listeners for adding headers, body params and URL params, retry options, a log switch and an
 * Android Context. Values are set on the nested Builder with chained setters and fixed by
 * build(context), which stores the context and wraps the builder. HttpConfig keeps a reference to
 * that same Builder instead of copying its fields, so each getter reads the builder's current
 * value and setters called after build still show through.
 */
package com.prirarex.request.config;

import android.content.Context;

import com.prirarex.request.listener.AddHeadersListener;
import com.prirarex.request.listener.AddParamsListener;
import com.prirarex.request.listener.AddUrlParamsListener;

import okhttp3.OkHttpClient;

public class HttpConfig {
    /**
     * Shared with the Builder that made this config; unset fields read back as null, or as the
     * Builder's defaults of false, 0 and 1000.
     */
    private Builder builder;

    /**
     * Private, so build(context) is the only way to obtain a config.
     */
    private HttpConfig(Builder builder) {
        this.builder = builder;
    }

    public OkHttpClient getOkHttpClient() {
        return builder.okHttpClient;
    }

    public RequestHandlerImpl getRequestHandler() {
        return builder.requestHandler;
    }

    public AddHeadersListener getAddHeadersListener() {
        return builder.addHeadersListener;
    }

    public AddParamsListener getAddParamsListener() {
        return builder.addParamsListener;
    }

    public AddUrlParamsListener getAddUrlParamsListener() {
        return builder.addUrlParamsListener;
    }

    public boolean getRetryCondition() {
        return builder.retryCondition;
    }

    public int getRetryCount() {
        return builder.retryCount;
    }

    public long getRetryDelayMillis() {
        return builder.retryDelayMillis;
    }

    public boolean isLogEnabled() {
        return builder.logEnabled;
    }

    public Context getContext() {
        return builder.context;
    }

    /**
     * Each setter returns this for chaining, and the setters can be called in any order before
     * build.
     */
    public static class Builder {
        private OkHttpClient okHttpClient;
        private RequestHandlerImpl requestHandler;
        private AddHeadersListener addHeadersListener;
        private AddParamsListener addParamsListener;
        private AddUrlParamsListener addUrlParamsListener;
        private boolean logEnabled = false;
        private boolean retryCondition = false;
        private int retryCount = 0;
        /**
         * One second between retries by default; also the value a negative delay falls back to.
         */
        private long retryDelayMillis = 1000;
        private Context context;

        public Builder setHttpClient(OkHttpClient okHttpClient) {
            this.okHttpClient = okHttpClient;
            return this;
        }

        public Builder setRequestHandler(RequestHandlerImpl requestHandler) {
            this.requestHandler = requestHandler;
            return this;
        }

        public Builder setAddHeadersListener(AddHeadersListener addHeadersListener) {
            this.addHeadersListener = addHeadersListener;
            return this;
        }

        public Builder setAddParamsListener(AddParamsListener addParamsListener) {
            this.addParamsListener = addParamsListener;
            return this;
        }

        public Builder setAddUrlParamsListener(AddUrlParamsListener addUrlParamsListener) {
            this.addUrlParamsListener = addUrlParamsListener;
            return this;
        }

        public Builder setRetryCondition(boolean retryCondition) {
            this.retryCondition = retryCondition;
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            // Negative counts clamp to 0, so -3 becomes 0, which is also the default.
            this.retryCount = retryCount < 0 ? 0 : retryCount;
            return this;
        }

        public Builder setRetryDelayMillis(long retryDelayMillis) {
            // A negative delay resets to the 1000 ms default rather than to 0: -5 gives 1000,
            // while 0 is kept as 0.
            this.retryDelayMillis = retryDelayMillis < 0 ? 1000 : retryDelayMillis;
            return this;
        }

        public Builder setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public HttpConfig build(Context context) {
            // The context is supplied only here, so a builder can be reused with another context;
            // a null context is stored as is.
            this.context = context;
            return new HttpConfig(this);
        }
    }
}
