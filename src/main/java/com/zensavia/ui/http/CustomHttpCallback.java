/*
 * Wraps another OnHttpListener, forwarding start, end and error to it, and turns a successful
 * BaseResultBean into a typed T2 for onResult. On success it stores any returned token and treats
 * codes of 400 and up as errors. Otherwise it decodes the data with authKey and either passes the
 * text on directly when T2 is String, or checks the RSA signature of "responcedata" and parses it
 * with Gson. Unless test mode is on, each error is also sent to the remote error log.
 */
package com.zensavia.ui.http;

import android.text.TextUtils;

import com.zensavia.sdk.constant.SdkConstants;
import com.zensavia.sdk.core.Sdk;
import com.zensavia.sdk.utils.AuthCodeUtils;
import com.zensavia.sdk.utils.GsonUtils;
import com.zensavia.sdk.utils.RSAUtils;
import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.ui.api.HttpRequestApi;
import com.zensavia.ui.bean.base.BaseResultBean;
import com.zensavia.ui.helper.CommonHelper;
import com.zensavia.ui.helper.SpHelper;
import com.prirarex.request.listener.OnHttpListener;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 自定义HttpCallback
 *
 * @param <T>  the type parameter
 * @param <T2> the type parameter
 */
public class CustomHttpCallback<T, T2> implements OnHttpListener<T> {

    private OnHttpListener listener;
    private String url;
    private String authKey = "";
    /**
     * Holds the last decoded text so that onError can attach it to the error report.
     */
    private String decodedData = "";

    public CustomHttpCallback(String url, String authKey, OnHttpListener listener) {
        this.url = url;
        this.authKey = authKey;
        this.listener = listener;
    }

    @Override
    public void onStart(Call call) {
        if (listener != null) {
            listener.onStart(call);
            SdkLogUtils.i("CustomHttpCallback", "onStart url " + url);
        }
    }

    @Override
    public void onSucceed(T result) {
        // Without a wrapped listener, a successful response is dropped before any token storage or
        // decoding.
        if (listener == null) return;
        if (result instanceof BaseResultBean) {
            try {
                int code = ((BaseResultBean) result).getCode();
                String msg = ((BaseResultBean) result).getMsg();
                String data = ((BaseResultBean) result).getData();
                String dkToken = ((BaseResultBean) result).getDkToken();
                SdkLogUtils.i("CustomHttpCallback", "onSucceed：code=" + code + " msg=" + msg + " data=" + data);
                // The token is saved before the code check, so even an error response can update
                // it.
                if (!TextUtils.isEmpty(dkToken)) {
                    SpHelper.putString(SpHelper.SpKeys.token, dkToken);
                }
                // For example, code 401 goes to onError with msg as the message, and onResult is
                // not called.
                if (code >= 400) {
                    onError(code, new Exception(msg));
                } else {
                    // The literal text "null" is handled like empty data and ends in
                    // onResult(null).
                    if (!TextUtils.isEmpty(data) && !"null".equals(data)) {
                        //服务器端数据通过AuthCode加密，
                        String	decodeData = AuthCodeUtils.authcodeDecode(data, authKey);
                        decodedData = decodeData;
                        SdkLogUtils.i("CustomHttpCallback", "onSucceed：decodeData " + decodeData);
                        if (String.class.equals(getResultType())) {  //如果T2==String，直接返回decodeData
                            this.onResult((T2) decodeData);
                        } else {  //先解析服务器端响应数据的结构
                            JSONObject json = new JSONObject(decodeData);
                            String sign = json.optString("sign");
                            String responcedata = json.optString("responcedata");

                            // The payload is parsed only when the signature over the responcedata
                            // bytes matches the stored public key; otherwise the error code is
                            // -103.
                            boolean verify = RSAUtils.verify(responcedata.getBytes(), SdkConstants.RSA_PUBLIC_KEY, sign);  //验签
                            if (verify) {
                                SdkLogUtils.i("CustomHttpCallback", "onSucceed：responcedata " + responcedata);
                                T2 result2 = GsonUtils.getGson().fromJson(responcedata, getResultType());
                                this.onResult(result2);
                            } else {
                                this.onError(-103, new Exception("验签失败"));  //验签失败
                            }
                        }
                    } else {  //服务器端无数据返回
                        this.onResult(null);
                    }
                }
            } catch (Exception e) {
                // Any exception thrown above, including one from onResult, becomes code -101.
                this.onError(-101, new Exception("结果处理异常：" + CommonHelper.getExceptionMsg(e)));//结果处理异常
                SdkLogUtils.printStackTrace(e);
            }
        } else {
            // A result that is not a BaseResultBean, including null, is reported as code -102.
            this.onError(-102, new Exception("请求失败"));  //请求失败
        }
    }


    /**
     * The body is empty here, so the converted T2, or null when there is no data, reaches callers
     * only through an override.
     */
    public void onResult(T2 result) {

    }

    @Override
    public void onError(int errorCode, Exception error) {
        if (listener != null) {
            listener.onError(errorCode, error);
            SdkLogUtils.i("CustomHttpCallback", "onError：code=" + errorCode + " msg=" + CommonHelper.getExceptionMsg(error));
            SdkLogUtils.printStackTrace(error);
        }
        // The report runs whether or not a listener is set, and carries the last decoded data and
        // the url.
        if (!SdkConstants.SDK_TEST) {
            HttpRequestApi.reportErrorLog(Sdk.getInstance().getActivity(), CommonHelper.getExceptionMsg(error), String.valueOf(errorCode), "CustomHttpCallback#" + decodedData, url);
        }
    }

    @Override
    public void onEnd(Call call) {
        if (listener != null) {
            listener.onEnd(call);
            SdkLogUtils.i("CustomHttpCallback", "onEnd url " + url);
        }
    }

    /**
     * For a subclass with no directly declared interfaces, the type comes from the generic
     * superclass, whose second argument is T2.
     */
    private Type getResultType() {
        Type[] types = getClass().getGenericInterfaces();
        Type resultType;
        if (types != null && types.length > 0) {
            resultType = ((ParameterizedType) types[1]).getActualTypeArguments()[1];
        } else {
            resultType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1];
        }
        return resultType;
    }


}
