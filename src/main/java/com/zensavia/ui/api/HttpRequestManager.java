/*
 * Acts as the shared listener for SDK HTTP calls and starts several account requests. The single
 * instance is passed into each request it starts. Its onError handles session-level error codes,
 * and its onEnd closes the loading dialog when showLoading is set. sendSms and submitLogin
 * serialise a bean to JSON, wrap it in SignedRequestParams and post it asynchronously, handing the
 * sign key to a per-request callback; submitRegister and logout delegate to HttpRequestApi.
 * showLoading is shared mutable state, so each request that wants the dialog sets it before it
 * starts.
 */
package com.zensavia.ui.api;

import android.app.Activity;

import com.zensavia.sdk.helper.ResultListenerHelper;
import com.zensavia.sdk.plugin.support.DkDefault;
import com.zensavia.sdk.utils.GsonUtils;
import com.zensavia.sdk.utils.SdkAppManagerUtils;
import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.ui.bean.http.login.LoginRequestBean;
import com.zensavia.ui.bean.http.sms.SmsSendRequestBean;
import com.zensavia.ui.callback.LoginCallback;
import com.zensavia.ui.callback.LogoutCallback;
import com.zensavia.ui.callback.RegisterCallback;
import com.zensavia.ui.callback.SmsCodeCallback;
import com.zensavia.ui.helper.DialogHelper;
import com.zensavia.ui.helper.LoadingDialogHelper;
import com.prirarex.request.HttpRequest;
import com.prirarex.request.listener.OnHttpListener;

import okhttp3.Call;

/**
 * 存放复杂使用，每个方法都比较独立
 */
public final class HttpRequestManager implements OnHttpListener {
    private static HttpRequestManager instance;
    /**
     * onEnd reads this after each request; because the instance is shared, the last request to set
     * it decides for all requests that overlap.
     */
    public boolean showLoading = true;//是否显示loading，默认显示
    public boolean isRequesting;
    public boolean isRegister;

    private HttpRequestManager() {
    }

    /**
     * Created on first use; every caller shares this one instance and its flags.
     */
    public static HttpRequestManager getInstance() {
        if (instance == null) {
            instance = new HttpRequestManager();
        }
        return instance;
    }

    @Override
    public void onStart(Call call) {
    }

    @Override
    public void onSucceed(Object result) {
    }

    @Override
    public void onError(int errorCode, Exception e) {
        //统一登录错误的异常回调
        if (errorCode == 1002) {//登陆过期
            SdkLogUtils.i("HttpRequestManager", "登录过期");
            DkDefault.logout();
        } else if (errorCode == 409) {
            SdkLogUtils.i("HttpRequestManager", "登录防沉迷");
            // The dialog text comes from the exception's message, so callers must pass a non-null
            // exception for these codes.
            DialogHelper.showIndulgeDialog(SdkAppManagerUtils.getAppManager().getCurrentActivity(), e.getMessage());
        } else if (errorCode == 600) {
            SdkLogUtils.i("HttpRequestManager", "初始化激活时的紧急事件，禁止用户进入游戏");
            DialogHelper.showEmergencyDialog(SdkAppManagerUtils.getAppManager().getCurrentActivity(), e.getMessage());
        }
    }

    @Override
    public void onEnd(Call call) {
        // The dialog is dismissed whenever the flag is set, whether or not this request actually
        // showed one.
        if (showLoading) {//根据showLoading属性使用LoadingDialog
            LoadingDialogHelper.dismissLoadingDialog();
        }
    }

    //发送验证码
    public final void sendSms(Activity activity, String mobile, String smsType, SmsCodeCallback listener) {
        showLoading = true;//接口前设置为需要显示对话框

        SmsSendRequestBean bean = new SmsSendRequestBean();
        bean.setMobile(mobile);
        bean.setSmstype(smsType);

        String url = ApiUrls.smsSendUrl();
        // SignedRequestParams turns the JSON text into the encrypted form fields and also yields
        // the sign key that the callback receives.
        SignedRequestParams paramsObject = new SignedRequestParams(url, GsonUtils.getGson().toJson(bean));

        SdkLogUtils.i("HttpRequestApi", "sendSms");
        HttpRequest.post(activity)
                .url(url)
                .params(paramsObject.params)
                .async(new SendSmsCallback(url, paramsObject.signKey, this, listener));
    }

    //退出账号
    public final void logout(final Activity activity, final int type) {
        HttpRequestApi.logout(activity, type, new LogoutCallback() {
            @Override
            public final void onSuccess() {
                // A type of 1 reports a logout; any other value reports an account switch.
                if (type == 1) {
                    ResultListenerHelper.logoutSuccess();
                } else {
                    ResultListenerHelper.switchAccountSuccess();
                }

                SdkLogUtils.i("HttpRequestManager", "logout onSuccess");
            }

            @Override
            public final void onFailed(int code, String msg) {
                if (type == 1) {
                    ResultListenerHelper.logoutSuccess();
                } else {
                    ResultListenerHelper.switchAccountSuccess();
                }

                SdkLogUtils.i("HttpRequestManager", "logout onSuccess");
            }
        }, this);
    }

    //注册
    public final void submitRegister(Activity activity, String username, String password, RegisterCallback listener) {
        // Unlike sendSms and submitLogin, the request body for registration is built inside
        // HttpRequestApi.
        showLoading = true;
        HttpRequestApi.submitRegister(activity, username, password, listener, this);
    }

    //登录
    public final void submitLogin(Activity activity, String username, String password, LoginCallback listener) {
        showLoading = true;//接口前设置为需要显示对话框

        LoginRequestBean bean = new LoginRequestBean();
        bean.setUsername(username);
        bean.setPassword(password);

        String url = ApiUrls.loginUrl();
        // Built the same way as in sendSms, but this callback also gets the username and password.
        SignedRequestParams paramsObject = new SignedRequestParams(url, GsonUtils.getGson().toJson(bean));

        SdkLogUtils.i("HttpRequestApi", "submitLogin");
        HttpRequest.post(activity)
                .url(url)
                .params(paramsObject.params)
                .async(new SubmitLoginCallback(url, paramsObject.signKey, this, listener, username, password));
    }
}
