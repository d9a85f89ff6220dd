/*
 * Connects the retrying base callback to an OnHttpListener. It announces the start when it is
 * built and finds the listener's generic result type by reflection. The configured request handler
 * turns the response or error into a result. Each outcome goes to the listener through
 * HandlerUtils.runOnUiThread and ends with onEnd.
 */
package com.prirarex.request.callback;

import com.prirarex.request.listener.OnHttpListener;
import com.prirarex.request.mode.HttpCall;
import com.prirarex.request.utils.CommonUtils;
import com.prirarex.request.utils.HandlerUtils;
import com.prirarex.request.utils.HttpConfigUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public final class NormalCallBack extends BaseCallBack {

    private Object mContext;
    private OnHttpListener mListener;

    @SuppressWarnings("unchecked")
    public NormalCallBack(Object context, HttpCall httpCall, boolean retryCondition, int retryCount, OnHttpListener listener) {
        super(httpCall, retryCondition, retryCount);
        this.mContext = context;
        this.mListener = listener;
        // Posted as soon as the callback is built; the listener null check is passed along with
        // the task.
        HandlerUtils.runOnUiThread(mListener != null, new Runnable() {
            @Override
            public void run() {
                mListener.onStart(getCall());
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final void onResponse(final Response response) {
        Type type = null;
        if (mListener != null) {
            // Takes the first type argument of the listener's first directly implemented
            // interface; for new OnHttpListener<User>(){...} that is User. A class with no direct
            // interface uses its generic superclass's first type argument.
            Type[] interfacesArray = mListener.getClass().getGenericInterfaces();
            if (interfacesArray != null && interfacesArray.length > 0) {
                type = ((ParameterizedType) interfacesArray[0]).getActualTypeArguments()[0];
            } else {
                type = (((ParameterizedType) (mListener.getClass().getGenericSuperclass())).getActualTypeArguments()[0]);
            }
        }

        if (response.isSuccessful()) {
            // With no listener the type stays null, so nothing is converted or delivered for a
            // successful response.
            if (type != null) {
                // Runs on the thread that delivers the response, not inside the posted task;
                // anything it throws is caught by the base class and reported through onFailure.
                final Object result = HttpConfigUtils.getRequestHandler()
                        .requestSucceed(CommonUtils.getCheckContext(mContext), response, type);
                HandlerUtils.runOnUiThread(mListener != null, new Runnable() {
                    @Override
                    public void run() {
                        mListener.onSucceed(result);
                        mListener.onEnd(getCall());
                    }
                });
            }
        } else {
            // Any status outside 200 to 299 goes to onError with the HTTP code and message.
            HandlerUtils.runOnUiThread(mListener != null, new Runnable() {
                @Override
                public void run() {
                    mListener.onError(response.code(), new Exception(response.message()));
                    mListener.onEnd(getCall());
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final void onFailure(Exception e) {
        // The handler may replace the exception. Listeners get code -1 here, which sets transport
        // and handling failures apart from HTTP status errors.
        final Exception exception = HttpConfigUtils.getRequestHandler()
                .requestFail(CommonUtils.getCheckContext(mContext), e);
        HandlerUtils.runOnUiThread(mListener != null, new Runnable() {
            @Override
            public void run() {
                mListener.onError(-1, exception);
                mListener.onEnd(getCall());
            }
        });
    }

}
