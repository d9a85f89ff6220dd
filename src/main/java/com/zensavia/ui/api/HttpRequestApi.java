/*
 * Static entry points for the SDK's HTTP calls. Most build a request bean, turn it into JSON with
 * Gson, wrap it in SignedRequestParams and post it asynchronously with a CustomHttpCallback
 * subclass that maps the reply to listener calls. The two log reports instead post plain
 * HttpParams, with the app id in the query string and no callback. Successful login and
 * registration both end in saveLoginState. The payment queries retry through their callback
 * classes, which call back into payQuery and channelPayQuery.
 */
package com.zensavia.ui.api;

import android.app.Activity;
import android.text.TextUtils;

import com.zensavia.sdk.constant.SdkConstants;
import com.zensavia.sdk.core.Sdk;
import com.zensavia.sdk.core.model.result.UserInfo;
import com.zensavia.sdk.helper.EventReportHelper;
import com.zensavia.sdk.helper.ResultListenerHelper;
import com.zensavia.sdk.utils.GsonUtils;
import com.zensavia.sdk.utils.SdkHandlerUtils;
import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.sdk.utils.SdkUtils;
import com.zensavia.ui.activity.DkTipsActivity;
import com.zensavia.ui.http.CustomHttpCallback;
import com.zensavia.ui.bean.base.BaseRequestBean;
import com.zensavia.ui.bean.base.BaseResultBean;
import com.zensavia.ui.bean.http.OnlineTypeBean;
import com.zensavia.ui.bean.http.login.LoginResultBean;
import com.zensavia.ui.bean.http.logout.LogoutRequestBean;
import com.zensavia.ui.bean.http.logout.LogoutResultBean;
import com.zensavia.ui.bean.http.pay.QueryOrderRequestBean;
import com.zensavia.ui.bean.http.register.RegisterOneResultBean;
import com.zensavia.ui.bean.http.register.RegisterResultBean;
import com.zensavia.ui.bean.http.register.RegisterUserNameRequestBean;
import com.zensavia.ui.callback.ChannelPayQueryListener;
import com.zensavia.ui.callback.LogoutCallback;
import com.zensavia.ui.callback.OrderQueryListener;
import com.zensavia.ui.callback.RegisterCallback;
import com.zensavia.ui.callback.RegisterOneCallback;
import com.zensavia.ui.helper.CommonHelper;
import com.zensavia.ui.helper.LoginHelper;
import com.zensavia.ui.helper.SpHelper;
import com.google.gson.Gson;
import com.prirarex.request.HttpRequest;
import com.prirarex.request.listener.OnHttpListener;
import com.prirarex.request.mode.HttpParams;
import com.prirarex.request.request.PostRequest;

/**
 * http 请求api
 */

public final class HttpRequestApi {

    private static final String name = "HttpRequestApi";

    /**
     * Builds a UserInfo from a registration reply and saves it as the logged-in user with
     * isLoginMode false; userfrom always comes from SdkConstants here. getMobile and getIdcard
     * must not be null, since equals is called on them.
     */
    public static void handleRegisterSuccess(RegisterResultBean registerResultBean) {
        final UserInfo userInfo = new UserInfo();
        userInfo.userToken = registerResultBean.getCp_user_token();
        userInfo.userId = registerResultBean.getMem_id();
        userInfo.isLoginMode = false;

        // Mobile "1" means bound and idcard "0" means real-name verification is still needed, the
        // same mapping handleLoginSuccess uses.
        userInfo.isBindingMobile = registerResultBean.getMobile().equals("1");
        userInfo.isNeedRealName = registerResultBean.getIdcard().equals("0");

        userInfo.userfrom = SdkConstants.userfrom;
        // This global flag is overwritten by each login or registration, and it decides whether
        // reportUserOnline sends anything.
        SdkConstants.online = registerResultBean.getOnline();

        saveLoginState(userInfo, registerResultBean.getId(), registerResultBean.getMem_id(), registerResultBean.getEid());

        SdkLogUtils.i(name, "dealRegisterSuccess");
    }

    /**
     * Works like handleRegisterSuccess but sets isLoginMode to true and also copies the profile
     * fields. A non-empty userfrom argument wins; null or "" falls back to SdkConstants.userfrom.
     */
    public static void handleLoginSuccess(String userfrom, LoginResultBean loginResultBean) {
        final UserInfo userInfo = new UserInfo();
        userInfo.userToken = loginResultBean.getCp_user_token();
        userInfo.userId = loginResultBean.getMem_id();
        userInfo.isLoginMode = true;

        userInfo.isBindingMobile = loginResultBean.getMobile().equals("1"); // 1 已绑定手机 0 未绑定
        userInfo.isNeedRealName = loginResultBean.getIdcard().equals("0");//0 未实名

        userInfo.nickname = loginResultBean.getNickname();
        userInfo.portrait = loginResultBean.getPortrait();
        userInfo.sex = loginResultBean.getSex();
        userInfo.city = loginResultBean.getCity();
        userInfo.province = loginResultBean.getProvince();
        userInfo.country = loginResultBean.getCountry();
        userInfo.birthdate = loginResultBean.getYear();

        if (!TextUtils.isEmpty(userfrom)) {
            userInfo.userfrom = userfrom;
        } else {
            userInfo.userfrom = SdkConstants.userfrom;
        }
        SdkConstants.online = loginResultBean.getOnline();

        saveLoginState(userInfo, loginResultBean.getId(), loginResultBean.getMem_id(), loginResultBean.getEid());

        SdkLogUtils.i(name, "dealLoginSuccess");
    }

    /**
     * Saves the token, id and mem id through LoginHelper, then passes userInfo to
     * ResultListenerHelper.loginSuccess. It may then schedule the tips screen, record a non-empty
     * eid, report the login event and set the closeEventReport flag to 1.
     */
    private static void saveLoginState(final UserInfo userInfo, String id, String memId, String eid) {
        LoginHelper.saveUserToken(userInfo.userToken);
        LoginHelper.saveUserId(id);
        LoginHelper.saveUserMemId(memId);

        ResultListenerHelper.loginSuccess(userInfo);
        // The tips screen opens when there is upgrade info, a needed real-name check or a
        // non-empty notice. For example, a verified user with no upgrade info and an empty notice
        // sees nothing.
        if (SdkConstants.upgradeInfo != null || userInfo.isNeedRealName ||
                !TextUtils.isEmpty(SdkConstants.noticeInfo)) {
            // The screen opens 100 ms later, not at once. The activity and the global upgrade and
            // notice values are read when the task runs, while userInfo is captured as a final
            // local.
            SdkHandlerUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DkTipsActivity.openActivity(Sdk.getInstance().getActivity(),
                            SdkConstants.upgradeInfo,
                            userInfo.isNeedRealName,
                            SdkConstants.noticeInfo
                    );
                }
            }, 100);
        }

        // A null or empty eid leaves SdkConstants.eid and the eid file as they were.
        if (!TextUtils.isEmpty(eid)) {
            SdkConstants.eid = eid;
            CommonHelper.createEidFile(Sdk.getInstance().getApplication(), eid);
        }

        //登录上报
        EventReportHelper.reportEvent(Sdk.getInstance().getActivity(),
                EventReportHelper.EventLabels.loginRegisterSuccess);

        //关闭上报标记
        SpHelper.putInteger(SpHelper.SpKeys.closeEventReport, 1);

    }

    /**
     * 上报异常日志
     */
    public static void reportErrorLog(Activity activity, String errorMsg, String errorCode, String remarks, String url) {
        // The app id goes in the query string while the error fields go in the POST body; "other"
        // carries the JSON of a fresh BaseRequestBean.
        String gameLogUrl = ApiUrls.gameLogUrl();
        gameLogUrl += "?app_id=" + SdkConstants.DK_APPID;

        HttpParams params = new HttpParams();
        params.put("errorMsg", errorMsg);
        params.put("errorCode", errorCode);
        params.put("remarks", remarks);
        params.put("requestUrl", url);
        Gson gson = GsonUtils.getGson();
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        String other = gson.toJson(baseRequestBean);
        params.put("other", other);

        PostRequest request = HttpRequest.post(activity);
        // async(null) sends the request with no callback, so neither the reply nor a failure is
        // seen here.
        request.url(gameLogUrl)
                .params(params)
                .async(null);

        SdkLogUtils.i(name, "reportErrorLog");
    }

    /**
     * 上报事件
     */
    public static void reportEventLog(Activity activity, String eventName) {
        // Same shape as reportErrorLog but sent to the event log URL, with only eventName and the
        // BaseRequestBean JSON in the body.
        String gameLogUrl = ApiUrls.eventLogUrl();
        gameLogUrl += "?app_id=" + SdkConstants.DK_APPID;

        HttpParams params = new HttpParams();
        params.put("eventName", eventName);
        Gson gson = GsonUtils.getGson();
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        String other = gson.toJson(baseRequestBean);
        params.put("other", other);

        PostRequest request = HttpRequest.post(activity);
        request.url(gameLogUrl)
                .params(params)
                .async(null);

        SdkLogUtils.i(name, "reportEventLog");
    }

    /**
     * 在线状态
     */
    public static void reportUserOnline(Activity activity, String onlineType) {

        // Nothing is sent unless a user is logged in and the last login or registration reply set
        // online to 1; each skipped case is only logged.
        if (LoginHelper.isLogin()) {
            //0 不上报 1 上报
            if (SdkConstants.online == 1) {
                OnlineTypeBean onlineTypeBean = new OnlineTypeBean();
                onlineTypeBean.setOnline(onlineType);
                String onlineUrl = ApiUrls.onlineUrl();
                // Unlike the log reports, the online type goes through SignedRequestParams, yet
                // the reply is still ignored through async(null).
                SignedRequestParams signedRequestParams = new SignedRequestParams(onlineUrl, GsonUtils.getGson().toJson(onlineTypeBean));
                PostRequest request = HttpRequest.post(activity);
                request.url(onlineUrl)
                        .params(signedRequestParams.params)
                        .async(null);

                SdkLogUtils.i(name, "reportUserOnline：" + onlineType);
            } else {
                SdkLogUtils.i(name, "reportUserOnline no report");
            }

        } else {
            SdkLogUtils.i(name, "reportUserOnline is not login");
        }
    }

    /**
     * Clears the local login, hides the float view and tells logoutListener it succeeded before
     * the server request is sent. The caller never waits on the network result or hears about it.
     */
    public static void logout(Activity activity, int type,
                              final LogoutCallback logoutListener, OnHttpListener outerListener) {

        LogoutRequestBean requestBean = new LogoutRequestBean();
        requestBean.setType(type);

        String onlineUrl = ApiUrls.logoutUrl();
        SignedRequestParams signedRequestParams = new SignedRequestParams(onlineUrl, GsonUtils.getGson().toJson(requestBean));

        LoginHelper.clearLogin();
        Sdk.getInstance().hiddenFloatView();
        logoutListener.onSuccess();

        SdkLogUtils.i(name, "logout");

        PostRequest request = HttpRequest.post(activity);
        request.url(onlineUrl)
                .params(signedRequestParams.params)
                .async(new CustomHttpCallback<BaseResultBean, LogoutResultBean>(onlineUrl, signedRequestParams.signKey, outerListener) {

                    @Override
                    public void onResult(LogoutResultBean result) {
                        super.onResult(result);

                        SdkLogUtils.i(name, "logout onSuccess");
                    }

                    // Both reply paths only call the base handler and log. logoutListener, already
                    // told of success, hears nothing more.
                    @Override
                    public void onError(int statusCode, Exception e) {
                        super.onError(statusCode, e);

                        SdkLogUtils.i(name, "logout onSuccess");
                    }
                });
    }

    /**
     * Fetches registration data for the RegisterOneCallback. A non-null reply is a success, and a
     * null reply becomes error -104 through onError, so the callback gets either onSuccess or
     * onFailed.
     */
    public static void getRegisterOne(Activity activity, final RegisterOneCallback callback,
                                      OnHttpListener outerListener) {

        // No fields are set on this bean here, so only what BaseRequestBean fills in by itself is
        // sent.
        BaseRequestBean requestBean = new BaseRequestBean();

        String url = ApiUrls.registerOneUrl();
        SignedRequestParams signedRequestParams = new SignedRequestParams(url, GsonUtils.getGson().toJson(requestBean));

        SdkLogUtils.i(name, "getRegisterOne");

        PostRequest request = HttpRequest.post(activity);
        request.url(url)
                .params(signedRequestParams.params)
                .async(new CustomHttpCallback<BaseResultBean, RegisterOneResultBean>(url, signedRequestParams.signKey, outerListener) {

                    @Override
                    public void onResult(RegisterOneResultBean resultBean) {
                        super.onResult(resultBean);

                        if (resultBean != null) {
                            callback.onSuccess(resultBean);
                            SdkLogUtils.i(name, "getRegisterOne onSuccess");
                        } else {
                            onError(-104, new Exception("数据为空"));
                        }
                    }

                    @Override
                    public void onError(int statusCode, Exception e) {
                        super.onError(statusCode, e);

                        callback.onFailed(statusCode, e.getMessage());
                        SdkLogUtils.i(name, "getRegisterOne onFailed");
                    }
                });
    }

    /**
     * Registers a username account. Success needs a reply with a non-empty cp_user_token; anything
     * else, including null, becomes error -104 and reaches callback.onFailed.
     */
    public static void submitRegister(Activity activity, final String username, final String password, final RegisterCallback callback,
                                      OnHttpListener outerListener) {

        RegisterUserNameRequestBean requestBean = new RegisterUserNameRequestBean();
        requestBean.setUsername(username);

        // An empty password is replaced with 8 random letters and digits for the request, and
        // callback.onSuccess receives the password that was sent.
        String passwordStr = !TextUtils.isEmpty(password) ? password : SdkUtils.createAlphanumericRandom(8);
        requestBean.setPassword(passwordStr);

        String url = ApiUrls.registerUrl();
        SignedRequestParams signedRequestParams = new SignedRequestParams(url, GsonUtils.getGson().toJson(requestBean));

        SdkLogUtils.i(name, "submitRegister");

        PostRequest request = HttpRequest.post(activity);
        request.url(url)
                .params(signedRequestParams.params)
                .async(new CustomHttpCallback<BaseResultBean, RegisterResultBean>(url, signedRequestParams.signKey, outerListener) {

                    @Override
                    public void onResult(RegisterResultBean resultBean) {
                        super.onResult(resultBean);

                        if (resultBean != null && !TextUtils.isEmpty(resultBean.getCp_user_token())) {
                            // passwordStr is captured by the anonymous callback, so it must stay
                            // effectively final; the generated value reaches onSuccess this way.
                            callback.onSuccess(username, passwordStr, resultBean);
                            SdkLogUtils.i(name, "submitRegister onSuccess");
                        } else {
                            onError(-104, new Exception("数据为空"));
                        }
                    }

                    @Override
                    public void onError(int statusCode, Exception e) {
                        super.onError(statusCode, e);

                        callback.onFailed(statusCode, e.getMessage());
                        SdkLogUtils.i(name, "submitRegister onFailed");
                    }
                });
    }

    /**
     * Queries a game order's payment status. retryCount is the attempt number carried into
     * PayQueryCallback, and it is separate from the retryCount(2) given to the request builder.
     */
    public static void payQuery(Activity activity, final String orderId, final OrderQueryListener orderQueryListener,
                                final int retryCount, OnHttpListener outerListener) {

        QueryOrderRequestBean requestBean = new QueryOrderRequestBean();
        requestBean.setOrder_id(orderId);

        String url = ApiUrls.queryOrderUrl();
        SignedRequestParams signedRequestParams = new SignedRequestParams(url, GsonUtils.getGson().toJson(requestBean));

        SdkLogUtils.i(name, "payQuery");

        PostRequest request = HttpRequest.post(activity);
        // outerListener is passed twice: once to the base class and once kept by PayQueryCallback
        // so that a retry can rebuild the request.
        request.url(url)
                .retryCount(2)
                .params(signedRequestParams.params)
                .async(new PayQueryCallback(url, signedRequestParams.signKey, outerListener,
                        orderQueryListener, retryCount, activity, orderId, outerListener));
    }

    /**
     * Channel-order counterpart of payQuery. It posts to queryChannelOrderUrl and hands the reply
     * to ChannelPayQueryCallback, whose retry task calls back here with the next count.
     */
    public static void channelPayQuery(Activity activity, final String orderId,
                                       final ChannelPayQueryListener payQueryListener, final int retryCount,
                                       OnHttpListener outerListener) {
        QueryOrderRequestBean requestBean = new QueryOrderRequestBean();
        requestBean.setOrder_id(orderId);

        String url = ApiUrls.queryChannelOrderUrl();
        SignedRequestParams signedRequestParams = new SignedRequestParams(url,
                GsonUtils.getGson().toJson(requestBean));

        SdkLogUtils.i(name, "channelPayQuery");

        PostRequest request = HttpRequest.post(activity);
        request.url(url)
                .retryCount(2)
                .params(signedRequestParams.params)
                .async(new ChannelPayQueryCallback(url, signedRequestParams.signKey, outerListener,
                        payQueryListener, retryCount, activity, orderId, outerListener));
    }

}
