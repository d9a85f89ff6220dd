/*
 * Serves as the default plugin behind the SDK's public calls. Most operation methods first check
 * that the matching listener is registered or that the required keys are in the CustomData, and
 * then post their work to the UI thread through SdkHandlerUtils.runOnUiThread, using the activity
 * that ActivityHelper.checkActivity returns. Network calls build a request bean, serialize it with
 * Gson, wrap it in SignedRequestParams and post it with HttpRequest, passing the sign key to a
 * callback that reports to a result listener. pay and bindingMobile instead open a web activity,
 * passing the signed params as a query string. isSupportMethod and invokeMethod reach the public
 * methods by name through reflection.
 */
package com.zensavia.sdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.text.TextUtils;

import com.zensavia.sdk.constant.SdkConstants;
import com.zensavia.sdk.core.Sdk;
import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.core.model.param.PayParams;
import com.zensavia.sdk.core.model.param.RoleInfoParams;
import com.zensavia.sdk.core.model.param.UpgradeInfoParams;
import com.zensavia.sdk.helper.ActivityHelper;
import com.zensavia.sdk.helper.ResultListenerHelper;
import com.zensavia.sdk.helper.ShakeEventHandler;
import com.zensavia.sdk.plugin.impl.IDefaultPlugin;
import com.zensavia.sdk.utils.ChannelUtils;
import com.zensavia.sdk.utils.DeviceUtils;
import com.zensavia.sdk.utils.GsonUtils;
import com.zensavia.sdk.utils.RSAUtils;
import com.zensavia.sdk.utils.SdkHandlerUtils;
import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.ui.activity.DkLoginActivity;
import com.zensavia.ui.activity.DkTipsActivity;
import com.zensavia.ui.activity.DkWebActivity;
import com.zensavia.ui.activity.DkWebPayActivity;
import com.zensavia.ui.api.ApiUrls;
import com.zensavia.ui.api.BindingMobileCallback;
import com.zensavia.ui.api.BindingMobileStatusCallback;
import com.zensavia.ui.api.ChannelLoginCallback;
import com.zensavia.ui.api.ChannelLoginResultListener;
import com.zensavia.ui.api.ChannelLoginVerifyCallback;
import com.zensavia.ui.api.ChannelLoginVerifyResultListener;
import com.zensavia.ui.api.ChannelPayOrderCallback;
import com.zensavia.ui.api.ChannelPayCallback;
import com.zensavia.ui.api.HttpRequestApi;
import com.zensavia.ui.api.HttpRequestManager;
import com.zensavia.ui.api.RoleInfoCallback;
import com.zensavia.ui.api.RoleInfoResultListener;
import com.zensavia.ui.api.SignedRequestParams;
import com.zensavia.ui.api.StartupCallback;
import com.zensavia.ui.api.StartupResultCallback;
import com.zensavia.ui.bean.base.BaseRequestBean;
import com.zensavia.ui.bean.base.ChannelBaseRequestBean;
import com.zensavia.ui.bean.http.UpgradeInfoBean;
import com.zensavia.ui.bean.http.WebRequestBean;
import com.zensavia.ui.bean.http.login.ThirdLoginRequestBean;
import com.zensavia.ui.bean.http.pay.ChannelOrderPayRequestBean;
import com.zensavia.ui.bean.http.pay.CustomPayParamBean;
import com.zensavia.ui.bean.http.pay.OrderPayRequestBean;
import com.zensavia.ui.bean.http.roleinfo.CustomRoleInfoBean;
import com.zensavia.ui.bean.http.roleinfo.UproleinfoRequestBean;
import com.zensavia.ui.bean.http.startup.StartUpBean;
import com.zensavia.ui.callback.ChannelPayListener;
import com.zensavia.ui.helper.CommonHelper;
import com.zensavia.ui.helper.LoadingDialogHelper;
import com.zensavia.ui.helper.LoginHelper;
import com.zensavia.ui.helper.ShakeDetector;
import com.zensavia.ui.helper.SpHelper;
import com.prirarex.request.HttpRequest;

import java.lang.reflect.Method;

/**
 * All state is the single Activity captured at construction and the static fields of SdkConstants
 * written by the constructor, so the order is construct first, then call the operation methods.
 */
public class DkDefaultPlugin implements IDefaultPlugin {

    public static final String TAG = "DkDefaultPlugin";

    /**
     * Assigned only in the constructor. Every UI-thread post and HTTP request below uses it,
     * except checkUpgrade, which reads the SDK's activity again.
     */
    private Activity mActivity;


    /**
     * Device info, shake detection and agent resolution run only when the SDK already holds an
     * activity. Direct startup still runs without one and leaves the null mActivity to
     * ActivityHelper.checkActivity.
     */
    public DkDefaultPlugin() {
        SdkLogUtils.i(TAG, "init plugin");
        mActivity = Sdk.getInstance().getActivity();
        if (mActivity != null) {
            // Stored in the static SdkConstants field, so the value is shared process-wide and is
            // logged as JSON right after.
            SdkConstants.deviceBean = DeviceUtils.getDeviceBean(mActivity);
            SdkLogUtils.i("deviceInfo", "baseinfo：" + GsonUtils.getGson().toJson(SdkConstants.deviceBean));
            // 注册加速度传感器监听摇一摇
            ShakeDetector shakeDetector = new ShakeDetector(mActivity);
            // The service is looked up through the application context, not the activity, and the
            // result is kept on the detector's own field for the checks below.
            shakeDetector.sensorManager = (SensorManager) shakeDetector.context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
            if (shakeDetector.sensorManager != null) {
                // If there is no sensor manager, or the device has no accelerometer, no listener is
                // registered, but the shake handler is still attached.
                shakeDetector.sensor = shakeDetector.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            }
            if (shakeDetector.sensor != null) {
                // SENSOR_DELAY_GAME requests faster updates than the UI delay.
                shakeDetector.sensorManager.registerListener(shakeDetector, shakeDetector.sensor, SensorManager.SENSOR_DELAY_GAME);
            }
            shakeDetector.setOnShakeListener(new ShakeEventHandler());
            // The channel string is only decrypted when it is non-empty, so a build without a
            // channel leaves DK_AGENT untouched and logs nothing here.
            String channel = ChannelUtils.getChannel(mActivity);
            if (!TextUtils.isEmpty(channel)) {
                // The raw bytes of the channel string are decrypted with the bundled RSA public
                // key. A null or zero-length result keeps the previous DK_AGENT, and that previous
                // value is still what gets logged below.
                byte[] agentBytes = RSAUtils.decryptByPublicKey(channel.getBytes(), SdkConstants.RSA_PUBLIC_KEY);
                if (agentBytes != null && agentBytes.length > 0) {
                    // new String(byte[]) uses the platform default charset, which is UTF-8 on
                    // Android.
                    SdkConstants.DK_AGENT = new String(agentBytes);
                }
                SdkLogUtils.i("InitConfigHelper", "agent：" + SdkConstants.DK_AGENT);
            }
        }
        // startup never reads its argument, so passing null here is accepted.
        if (SdkConstants.SDK_DIRECT_STARTUP) {
            startup(null);
        }
    }


    /**
     * 初始化
     */
    public void startup(CustomData customData) {
        // Without an init listener only a self-check error is logged and no request is sent, so
        // the caller receives no callback at all.
        if (Sdk.getInstance().getInitListener() == null) {
            SdkLogUtils.openE("SDK接入自检测-初始化", "init fail：please setInitListener first");
            return;
        }
        // The three flags given to checkActivity differ by operation: startup and checkUpgrade
        // pass false,false,false; login, channelLoginVerify and channelLogin pass
        // true,false,false; the account, role, pay and mobile calls pass true,true,true.
        SdkHandlerUtils.runOnUiThread(ActivityHelper.checkActivity(mActivity, false, false, false), new Runnable() {

            @Override
            public void run() {
                SdkLogUtils.i(TAG, "startup");
                HttpRequestManager manager = HttpRequestManager.getInstance();
                Activity activity = mActivity;
                StartupResultCallback listener = new StartupResultCallback(manager, activity);
                StartUpBean startUpBean = new StartUpBean();
                // The open count from CommonHelper is sent as a string field of the startup body.
                startUpBean.setOpen_cnt(String.valueOf(CommonHelper.startupOpenCount()));
                // Worked example: a stored flag of 0 (also the default when absent) gives
                // retryCount 2, a flag of 1 gives 0, and any other value, such as 3, also gives 2.
                int retryFlag = SpHelper.getInteger(SpHelper.SpKeys.startupRetryFlag, 0);
                String url = ApiUrls.startupUrl();
                // The JSON body and URL go into SignedRequestParams. Its params become the POST
                // body, and its signKey travels with the URL into StartupCallback, which reports
                // through the StartupResultCallback built above.
                SignedRequestParams signedRequestParams = new SignedRequestParams(url, GsonUtils.getGson().toJson(startUpBean));
                SdkLogUtils.i("HttpRequestApi", "submitStartup：" + retryFlag);
                // 标记为1时不重试
                HttpRequest.post(activity).url(url).params(signedRequestParams.params).retryCount(retryFlag != 1 ? 2 : 0)
                        .async(new StartupCallback(url, signedRequestParams.signKey, manager, listener));
            }
        });
    }

    /**
     * 登录
     */
    @Override
    public void login(CustomData customData) {
        // A missing login listener ends the call with only a self-check log, so no login screen
        // opens.
        if (Sdk.getInstance().getLoginListener() == null) {
            SdkLogUtils.openE("SDK接入自检测-登录", "login fail：please setLoginListener first");
            return;
        }
        SdkHandlerUtils.runOnUiThread(ActivityHelper.checkActivity(mActivity, true, false, false), new Runnable() {

            @Override
            public void run() {
                SdkLogUtils.i(TAG, "login");
                // Login state is cleared before the screen opens, so a new login never starts on
                // top of the previous session's data.
                LoginHelper.clearLogin();
                // Quick login selects screen mode 0 and normal login selects mode 1. The flag is
                // whatever setQuickLogin last stored on the Sdk.
                if (Sdk.getInstance().getQuickLogin()) {
                    DkLoginActivity.openActivity(mActivity, 0);
                } else {
                    DkLoginActivity.openActivity(mActivity, 1);
                }
            }
        });
    }

    /**
     * 设置快速登录
     */
    public void setQuickLogin(CustomData customData) {
        // customData must be non-null and its quickLogin value must be a Boolean for this cast to
        // succeed; the value is stored on the Sdk singleton and read later by login.
        Sdk.getInstance().setQuickLogin((Boolean) customData.get("quickLogin"));
    }

    /**
     * 渠道联合登录(二次验签)
     */
    public void channelLoginVerify(CustomData customData) {
        // A null bag is reported to the game as a login failure with code -107, through
        // ResultListenerHelper rather than a thrown exception.
        if (customData == null) {
            SdkLogUtils.i(TAG, "channelLoginVerify customData == null");
            ResultListenerHelper.loginFail(-107, "参数错误");
            return;
        }
        SdkHandlerUtils.runOnUiThread(ActivityHelper.checkActivity(mActivity, true, false, false), new Runnable() {

            @Override
            public void run() {
                // Unlike channelLogin, the whole bag is logged here as JSON.
                SdkLogUtils.i(TAG, "channelLoginVerify：" + customData.toJSONString());
                HttpRequestManager manager = HttpRequestManager.getInstance();
                Activity activity = mActivity;
                // The loading flag is set on the shared manager singleton before the dialog is
                // shown. channelLogin, channelPayOrder and channelPayQuery repeat the same pair of
                // steps before their requests.
                manager.showLoading = true;
                LoadingDialogHelper.showLoadingDialog(activity, false);
                ChannelLoginVerifyResultListener listener = new ChannelLoginVerifyResultListener(manager);
                ChannelBaseRequestBean requestBean = new ChannelBaseRequestBean();
                // Only channel_json_data is forwarded for verification; any other keys in the bag
                // are ignored.
                requestBean.setChannel_json_data(customData.getString("channel_json_data"));
                String url = ApiUrls.verifyLoginChannelUrl();
                SignedRequestParams signedRequestParams = new SignedRequestParams(url, GsonUtils.getGson().toJson(requestBean));
                SdkLogUtils.i("HttpRequestApi", "submitChannelLoginVerify");
                HttpRequest.post(activity).url(url).params(signedRequestParams.params)
                        .async(new ChannelLoginVerifyCallback(url, signedRequestParams.signKey, manager, listener));
            }
        });
    }

    /**
     * 渠道联合登录
     */
    public void channelLogin(CustomData customData) {
        if (customData == null) {
            SdkLogUtils.i(TAG, "channelLogin customData == null");
            ResultListenerHelper.loginFail(-107, "参数错误");
            return;
        }
        SdkHandlerUtils.runOnUiThread(ActivityHelper.checkActivity(mActivity, true, false, false), new Runnable() {

            @Override
            public void run() {
                // 参数中含有access_token，不写入日志
                SdkLogUtils.i(TAG, "channelLogin");
                HttpRequestManager manager = HttpRequestManager.getInstance();
                Activity activity = mActivity;
                manager.showLoading = true;
                LoadingDialogHelper.showLoadingDialog(activity, false);
                // This listener also receives the original bag, unlike the verify listener, which
                // gets only the manager.
                ChannelLoginResultListener listener = new ChannelLoginResultListener(manager, customData);
                ThirdLoginRequestBean requestBean = new ThirdLoginRequestBean();
                // The twelve fields, from openid through year, are each copied from the bag by key
                // as strings into the third-party login request.
                requestBean.setOpenid(customData.getString("openid"));
                requestBean.setAccess_token(customData.getString("access_token"));
                requestBean.setUserfrom(customData.getString("userfrom"));
                requestBean.setExpires_date(customData.getString("expires_date"));
                requestBean.setChannel_json_data(customData.getString("channel_json_data"));
                requestBean.setNickname(customData.getString("nickname"));
                requestBean.setHead_img(customData.getString("head_img"));
                requestBean.setSex(customData.getString("sex"));
                requestBean.setCity(customData.getString("city"));
                requestBean.setProvince(customData.getString("province"));
                requestBean.setCountry(customData.getString("country"));
                requestBean.setYear(customData.getString("year"));
                String url = ApiUrls.loginChannelUrl();
                SignedRequestParams signedRequestParams = new SignedRequestParams(url, GsonUtils.getGson().toJson(requestBean));
                SdkLogUtils.i("HttpRequestApi", "submitChannelLogin");
                HttpRequest.post(activity).url(url).params(signedRequestParams.params)
                        .async(new ChannelLoginCallback(url, signedRequestParams.signKey, manager, listener));
            }
        });
    }

    /**
     * 登出
     */
    @Override
    public void logout(CustomData customData) {
        // A missing logout listener ends the call with only a self-check error log.
        if (Sdk.getInstance().getLogoutListener() == null) {
            SdkLogUtils.openE("SDK接入自检测-登出", "logout fail：please setLogoutListener first");
            return;
        }
        SdkHandlerUtils.runOnUiThread(ActivityHelper.checkActivity(mActivity, true, true, true), new Runnable() {

            @Override
            public void run() {
                SdkLogUtils.i(TAG, "logout");
                // Logout and switchAccount share this manager call and differ only in the second
                // argument: 1 here and 2 in switchAccount.
                HttpRequestManager.getInstance().logout(mActivity, 1);
            }
        });
    }

    /**
     * 切换账号
     */
    @Override
    public void switchAccount(CustomData customData) {
        // switchAccount needs its own listener. Without it nothing is sent, even if a logout
        // listener exists.
        if (Sdk.getInstance().getSwitchAccountListener() == null) {
            SdkLogUtils.openE("SDK接入自检测-切换账号", "switchAccount fail：please setSwitchAccountListener first");
            return;
        }
        SdkHandlerUtils.runOnUiThread(ActivityHelper.checkActivity(mActivity, true, true, true), new Runnable() {

            @Override
            public void run() {
                SdkLogUtils.i(TAG, "switchAccount");
                HttpRequestManager.getInstance().logout(mActivity, 2);
            }
        });
    }

    /**
     * 提交角色信息
     */
    @Override
    public void submitRoleInfo(CustomData customData) {
        // The bag must exist and contain roleInfoParams; otherwise the role listener gets failure
        // -107.
        if (customData == null || !customData.contains("roleInfoParams")) {
            SdkLogUtils.i(TAG, "submitRoleInfo customData == null");
            ResultListenerHelper.submitRoleInfoFail(-107, "参数错误");
            return;
        }
        // The params are converted with the flag false. A bean that fails checkRoleInfoBean ends
        // the call with only a log and no failure callback from this method.
        final CustomRoleInfoBean customRoleInfoBean = ActivityHelper.toRoleInfoBean((RoleInfoParams) customData.get("roleInfoParams"), false);
        if (!ActivityHelper.checkRoleInfoBean(customRoleInfoBean)) {
            SdkLogUtils.i(TAG, "submitRoleInfo param check fail");
            return;
        }
        int roleLevel = customRoleInfoBean.getRole_level();
        int roleLevelBefore = SpHelper.getInteger(SpHelper.SpKeys.roleLevelBefore, 0);
        // 等级为0、1或比上次提交时高出10级以上才提交
        boolean submitRoleInfo = roleLevel == 0 || roleLevel == 1 || (roleLevel - roleLevelBefore) >= 10;
        if (!submitRoleInfo) {
            SdkLogUtils.i(TAG, "submitRoleInfo level limit");
            return;
        }
        SdkHandlerUtils.runOnUiThread(ActivityHelper.checkActivity(mActivity, true, true, true), new Runnable() {

            @Override
            public void run() {
                SdkLogUtils.i(TAG, "submitRoleInfo：" + customData.toJSONString());
                // The baseline is written before the request goes out, so it advances even if the
                // upload later fails. Skipped levels never move it.
                SpHelper.putInteger(SpHelper.SpKeys.roleLevelBefore, customRoleInfoBean.getRole_level());
                HttpRequestManager manager = HttpRequestManager.getInstance();
                Activity activity = mActivity;
                RoleInfoResultListener listener = new RoleInfoResultListener(manager);
                UproleinfoRequestBean requestBean = new UproleinfoRequestBean();
                requestBean.setRoleinfo(customRoleInfoBean);
                String url = ApiUrls.upRoleInfoUrl();
                SignedRequestParams signedRequestParams = new SignedRequestParams(url, GsonUtils.getGson().toJson(requestBean));
                SdkLogUtils.i("HttpRequestApi", "submitRoleInfo");
                HttpRequest.post(activity).url(url).params(signedRequestParams.params)
                        .async(new RoleInfoCallback(url, signedRequestParams.signKey, manager, listener));
            }
        });
    }

    /**
     * 支付
     */
    @Override
    public void pay(CustomData customData) {
        // The pay listener is checked before the bag, so a missing listener wins over missing
        // params and produces no payFail callback.
        if (Sdk.getInstance().getPayListener() == null) {
            SdkLogUtils.openE("SDK接入自检测-支付", "pay fail：please setPayListener first");
            return;
        }
        if (customData == null || !customData.contains("payParams")) {
            SdkLogUtils.i(TAG, "pay customData == null");
            ResultListenerHelper.payFail(-107, "参数错误");
            return;
        }
        final PayParams payParams = (PayParams) customData.get("payParams");
        // preparePayParams runs on the game's PayParams object before conversion, so the bean
        // reflects whatever it sets. A failed check returns with only a log.
        ActivityHelper.preparePayParams(payParams);
        CustomPayParamBean customPayParamBean = ActivityHelper.toPayParamBean(payParams);
        boolean payParamCheckSuccess = ActivityHelper.checkPayParamBean(customPayParamBean);
        if (!payParamCheckSuccess) {
            SdkLogUtils.i(TAG, "pay param check fail");
            return;
        }

        // The order is signed on the calling thread. Only the flattened query string crosses into
        // the runnable, and the payment itself runs in DkWebPayActivity rather than through
        // HttpRequest.
        OrderPayRequestBean orderPayRequestBean = new OrderPayRequestBean();
        orderPayRequestBean.setOrderinfo(customPayParamBean);
        // Role info is sent both nested in the order bean and at the top level of the request.
        orderPayRequestBean.setRoleinfo(customPayParamBean.getRoleinfo());
        String url = ApiUrls.sdkPayUrl();
        SignedRequestParams signedRequestParams = new SignedRequestParams(url, GsonUtils.getGson().toJson(orderPayRequestBean));
        final String urlParams = CommonHelper.getUrlObjectParams(signedRequestParams.params.getParams());
        SdkHandlerUtils.runOnUiThread(ActivityHelper.checkActivity(mActivity, true, true, true), new Runnable() {

            @Override
            public void run() {
                SdkLogUtils.i(TAG, "pay：" + customData.toJSONString());
                DkWebPayActivity.openActivity(mActivity, urlParams);
            }
        });
    }

    /**
     * 渠道订单支付
     */
    public void channelPayOrder(CustomData customData) {
        // The bag check comes before the pay-switch check, so even a diverted call needs
        // payParams. The diverted pay then applies its own listener check.
        if (customData == null || !customData.contains("payParams")) {
            SdkLogUtils.i(TAG, "channelPayOrder customData == null");
            ResultListenerHelper.payFail(-107, "参数错误");
            return;
        }
        if (SdkConstants.SDK_PAY_SWITCH) {
            SdkLogUtils.i(TAG, "channelPayOrder switch pay");
            pay(customData);
            return;
        }
        // This validation repeats pay's steps so a channel order is built from the same checked
        // bean.
        final PayParams payParams = (PayParams) customData.get("payParams");
        ActivityHelper.preparePayParams(payParams);
        CustomPayParamBean customPayParamBean = ActivityHelper.toPayParamBean(payParams);
        boolean payParamCheckSuccess = ActivityHelper.checkPayParamBean(customPayParamBean);
        if (!payParamCheckSuccess) {
            SdkLogUtils.i(TAG, "channelPayOrder param check fail");
            return;
        }
        // channel_json_data is carried alongside the order and role info. The bean is final so the
        // runnable below can capture it.
        final ChannelOrderPayRequestBean channelOrderPayRequestBean = new ChannelOrderPayRequestBean();
        channelOrderPayRequestBean.setChannel_json_data(customData.getString("channel_json_data"));
        channelOrderPayRequestBean.setOrderinfo(customPayParamBean);
        channelOrderPayRequestBean.setRoleinfo(customPayParamBean.getRoleinfo());
        SdkHandlerUtils.runOnUiThread(ActivityHelper.checkActivity(mActivity, true, true, true), new Runnable() {

            @Override
            public void run() {
                SdkLogUtils.i(TAG, "channelPayOrder：" + customData.toJSONString());
                HttpRequestManager manager = HttpRequestManager.getInstance();
                Activity activity = mActivity;
                // onSuccess passes the server's CustomData, not the caller's, to
                // PluginSdk.invokeMethod with 2 and "channelPay". onSwitchPay and onFailed use the
                // outer bag and the reported code.
                ChannelPayListener listener = new ChannelPayListener() {

                    @Override
                    public void onSuccess(CustomData customData) {
                        PluginSdk.invokeMethod(2, "channelPay", customData);
                        SdkLogUtils.i(TAG, "channelPayOrder success：" + customData.toJSONString());
                    }

                    @Override
                    public void onSwitchPay() {
                        // onSwitchPay has no parameter, so customData here is the caller's
                        // original bag, and the order is replayed through the web payment flow.
                        DkDefaultPlugin.this.pay(customData);
                        SdkLogUtils.i(TAG, "channelPayOrder switch pay");
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        ResultListenerHelper.payFail(errorCode, errorMsg);
                        SdkLogUtils.i(TAG, "channelPayOrder fail：errorCode " + errorCode + " errorMsg " + errorMsg);
                    }
                };
                manager.showLoading = true;
                LoadingDialogHelper.showLoadingDialog(activity, false);
                String url = ApiUrls.channelPayFlagUrl();
                SignedRequestParams signedRequestParams = new SignedRequestParams(url, GsonUtils.getGson().toJson(channelOrderPayRequestBean));
                SdkLogUtils.i("HttpRequestApi", "channelPayOrder");
                // The callback gets the caller's bag as well as the listener, in addition to the
                // URL, sign key and manager.
                HttpRequest.post(activity).url(url).params(signedRequestParams.params)
                        .async(new ChannelPayOrderCallback(url, signedRequestParams.signKey, manager, listener, customData));
            }
        });
    }

    /**
     * 渠道支付结果查询
     */
    public void channelPayQuery(CustomData customData) {
        // A missing bag or order_id is reported as a pay failure with code -107, since this query
        // belongs to the payment flow.
        if (customData == null || !customData.contains("order_id")) {
            SdkLogUtils.i(TAG, "channelPayQuery customData == null");
            ResultListenerHelper.payFail(-107, "参数错误");
            return;
        }
        final String orderId = customData.getString("order_id");
        SdkHandlerUtils.runOnUiThread(ActivityHelper.checkActivity(mActivity, true, true, true), new Runnable() {

            @Override
            public void run() {
                SdkLogUtils.i(TAG, "channelPayQuery：" + customData.toJSONString());
                HttpRequestManager manager = HttpRequestManager.getInstance();
                Activity activity = mActivity;
                manager.showLoading = true;
                LoadingDialogHelper.showLoadingDialog(activity, false);
                // The query is delegated to HttpRequestApi with the order id, a ChannelPayCallback
                // on the manager, the argument 1 and the manager itself.
                HttpRequestApi.channelPayQuery(activity, orderId, new ChannelPayCallback(manager), 1, manager);
            }
        });
    }

    /**
     * 绑定手机号
     */
    public void bindingMobile(CustomData customData) {
        // No listener or argument check happens here, and customData is not read. The page URL is
        // signed with an empty WebRequestBean on the calling thread.
        String url = ApiUrls.webUserUrl();
        SignedRequestParams signedRequestParams = new SignedRequestParams(url, GsonUtils.getGson().toJson(new WebRequestBean()));
        final String urlParams = CommonHelper.getUrlObjectParams(signedRequestParams.params.getParams());
        SdkHandlerUtils.runOnUiThread(ActivityHelper.checkActivity(mActivity, true, true, true), new Runnable() {

            @Override
            public void run() {
                SdkLogUtils.i(TAG, "bindingMobile");
                // The same URL opens in DkWebActivity with the signed params as a query string and
                // a fixed page title.
                DkWebActivity.openActivity(mActivity, url, "绑定手机号", urlParams);
            }
        });
    }

    /**
     * 是否绑定手机号
     */
    public void isBindingMobile(CustomData customData) {
        // A missing binding-mobile listener stops the call with a self-check log.
        if (Sdk.getInstance().getBindingMobileListener() == null) {
            SdkLogUtils.openE("SDK接入自检测-绑定手机号", "isBindingMobile fail：please setBindingMobileListener first");
            return;
        }
        SdkHandlerUtils.runOnUiThread(ActivityHelper.checkActivity(mActivity, true, true, true), new Runnable() {

            @Override
            public void run() {
                SdkLogUtils.i(TAG, "isBindingMobile");
                HttpRequestManager manager = HttpRequestManager.getInstance();
                Activity activity = mActivity;
                BindingMobileCallback listener = new BindingMobileCallback(manager);
                // The status request carries only the base bean's fields. The answer reaches the
                // listener through BindingMobileStatusCallback.
                BaseRequestBean requestBean = new BaseRequestBean();
                String url = ApiUrls.checkHasMobileUrl();
                SignedRequestParams signedRequestParams = new SignedRequestParams(url, GsonUtils.getGson().toJson(requestBean));
                SdkLogUtils.i("HttpRequestApi", "getBindingMobileStatus");
                HttpRequest.post(activity).url(url).params(signedRequestParams.params)
                        .async(new BindingMobileStatusCallback(url, signedRequestParams.signKey, manager, listener));
            }
        });
    }

    /**
     * 检查升级
     */
    public void checkUpgrade(CustomData customData) {
        // Every early return in this method only logs; no listener is told that the upgrade check
        // was skipped.
        if (customData == null || !customData.contains("upgradeInfoParams")) {
            SdkLogUtils.i(TAG, "checkUpgrade customData == null");
            return;
        }
        final UpgradeInfoParams upgradeInfoParams = (UpgradeInfoParams) customData.get("upgradeInfoParams");
        if (upgradeInfoParams == null) {
            SdkLogUtils.i(TAG, "checkUpgrade upgradeInfoParams == null");
            return;
        } else if (upgradeInfoParams.getIsForce() == -1) {
            SdkLogUtils.i(TAG, "checkUpgrade isForce == -1");
            return;
        }
        // Six values are copied from the params in constructor order: download URL, file MD5,
        // version name, version content, breakpoint flag and isForce.
        final UpgradeInfoBean upgradeInfoBean = new UpgradeInfoBean(
                upgradeInfoParams.getDownloadUrl(),
                upgradeInfoParams.getFileMd5(),
                upgradeInfoParams.getVersionName(),
                upgradeInfoParams.getVersionContent(),
                upgradeInfoParams.isBreakpoint(),
                upgradeInfoParams.getIsForce());
        SdkHandlerUtils.runOnUiThread(ActivityHelper.checkActivity(mActivity, false, false, false), new Runnable() {

            @Override
            public void run() {
                SdkLogUtils.i(TAG, "checkUpgrade");
                // The tips screen opens on the activity currently held by the Sdk, with false and
                // an empty string as its last two arguments.
                DkTipsActivity.openActivity(Sdk.getInstance().getActivity(), upgradeInfoBean, false, "");
            }
        });
    }


    /**
     * Names are matched alone across all public methods, including those inherited from Object, so
     * this can report true for a name whose method does not take a single CustomData.
     */
    @Override
    public boolean isSupportMethod(String methodName) {
        boolean mIsExistMethod = false;
        Method[] methods = getClass().getMethods();
        for (Method method : methods) {
            if (method.getName().equals(methodName)) {
                mIsExistMethod = true;
                break;
            }
        }
        return mIsExistMethod;
    }

    @Override
    public Object invokeMethod(String methodName, CustomData customData) {
        Object result = null;
        try {
            // Only a public method with exactly one CustomData parameter is found. For example,
            // "login" runs login(data) and yields null because it is void. A missing method, or an
            // exception thrown inside the target, is logged and also yields null, so null alone
            // cannot tell success from failure.
            result = getClass().getMethod(methodName, CustomData.class).invoke(this, customData);
        } catch (Exception exception) {
            SdkLogUtils.printStackTrace(exception);
        }
        return result;
    }
}
