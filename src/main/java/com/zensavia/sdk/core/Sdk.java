/*
 * Singleton holding SDK state: the Application and current game Activity, the listeners the game
 * sets, the logged-in UserInfo, the float view, and the init and login flags. init sets up
 * lifecycle tracking, builds an OkHttpClient with the HTTPDNS resolver and configures HttpRequest
 * with it, records package and start data in SdkConstants, starts the OAID lookup and the plugins,
 * then reports an activation event. The float view methods share one floatView field, which
 * setUserInfo and removeFloatView clear.
 */
package com.zensavia.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;

import com.prirarex.request.HttpRequest;
import com.prirarex.request.config.HttpConfig;
import com.zensavia.sdk.constant.SdkConstants;
import com.zensavia.sdk.core.listener.BindingMobileListener;
import com.zensavia.sdk.core.listener.ExitGameListener;
import com.zensavia.sdk.core.listener.InitListener;
import com.zensavia.sdk.core.listener.LoginListener;
import com.zensavia.sdk.core.listener.LogoutListener;
import com.zensavia.sdk.core.listener.PayListener;
import com.zensavia.sdk.core.listener.SubmitRoleInfoListener;
import com.zensavia.sdk.core.listener.SwitchAccountListener;
import com.zensavia.sdk.core.model.result.UserInfo;
import com.zensavia.sdk.helper.EventReportHelper;
import com.zensavia.sdk.plugin.PluginSdk;
import com.zensavia.sdk.utils.SdkAppManagerUtils;
import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.ui.api.HttpDnsResolver;
import com.zensavia.ui.helper.ActivityLifecycleHelper;
import com.zensavia.ui.helper.CommonHelper;
import com.zensavia.ui.helper.LoginHelper;
import com.zensavia.ui.helper.MiitOaidHelper;
import com.zensavia.ui.http.HttpResponseHandler;
import com.zensavia.ui.view.floatview.FloatView;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * SDK的状态：应用、游戏Activity、游戏设置的回调和初始化结果
 */
@NotProguard
public class Sdk {

    /**
     * Eager singleton created at class load; the constructor is private.
     */
    private static final Sdk instance = new Sdk();

    private Application application;
    private Activity activity;
    private ActivityLifecycleHelper lifecycleHelper;
    /**
     * Boxed so that null means not yet computed; isLogEnabled fills it once.
     */
    private Boolean logEnabled;
    private boolean initSuccess;
    /**
     * Starts as true until setQuickLogin changes it.
     */
    private boolean quickLogin = true;
    private UserInfo userInfo;
    private FloatView floatView;

    private InitListener initListener;
    private LoginListener loginListener;
    private LogoutListener logoutListener;
    private SwitchAccountListener switchAccountListener;
    private PayListener payListener;
    private SubmitRoleInfoListener submitRoleInfoListener;
    private BindingMobileListener bindingMobileListener;

    private Sdk() {
    }

    public static Sdk getInstance() {
        return instance;
    }

    /**
     * SDK启动：网络库、运行时数据、OAID、插件，然后请求启动接口
     */
    public void init(Activity activity) {
        // Replaced on every init, so the float view attaches to the most recent Activity.
        this.activity = activity;
        // An Application set earlier through setApplication is kept.
        if (application == null) {
            application = activity.getApplication();
        }
        // Registration happens once; a second init neither registers again nor adds its Activity.
        if (lifecycleHelper == null) {
            lifecycleHelper = new ActivityLifecycleHelper();
            application.registerActivityLifecycleCallbacks(lifecycleHelper);
            // 注册前已创建的游戏Activity；之后创建的由ActivityLifecycleHelper加入
            SdkAppManagerUtils.getAppManager().addActivity(activity);
        }

        // A new client is built on every init, using SDK_REQUEST_TIMEOUT as seconds and
        // HttpDnsResolver for name lookups.
        OkHttpClient client = new OkHttpClient.Builder()
                .dns(HttpDnsResolver.getInstance(activity))
                .connectTimeout(SdkConstants.SDK_REQUEST_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(SdkConstants.SDK_REQUEST_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(SdkConstants.SDK_REQUEST_TIMEOUT, TimeUnit.SECONDS)
                .build();
        // If this is the first isLogEnabled call, the log flag is fixed here for the rest of the
        // process.
        HttpRequest.getInstance().init(new HttpConfig.Builder()
                .setHttpClient(client)
                .setRequestHandler(new HttpResponseHandler())
                .setLogEnabled(isLogEnabled())
                .build(application));

        SdkConstants.packageName = activity.getPackageName();
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(SdkConstants.packageName, 0);
            // versionCode is the int field turned into text; if the lookup fails, the catch logs
            // the error and the version fields keep their previous values.
            SdkConstants.versionCode = String.valueOf(packageInfo.versionCode);
            SdkConstants.versionName = packageInfo.versionName;
        } catch (Exception e) {
            SdkLogUtils.printStackTrace(e);
        }
        SdkConstants.startTimestamp = System.currentTimeMillis();
        SdkConstants.eid = CommonHelper.getEidFileContent(activity);

        MiitOaidHelper.initEntry(application, false);
        MiitOaidHelper.getDeviceOaid(application, false);

        // Plugins are initialized before any plugin method is invoked; startup goes to plugin 0
        // unless SDK_DIRECT_STARTUP is true.
        PluginSdk.initPlugins();
        if (!SdkConstants.SDK_DIRECT_STARTUP) {
            PluginSdk.invokeMethod(0, "startup");
        }
        // Reported last, after plugin startup has been requested.
        EventReportHelper.reportEvent(activity, EventReportHelper.EventLabels.callInitActivateApi);
    }

    /**
     * Affects init only if called before it, since init keeps an existing Application.
     */
    public void setApplication(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setInitSuccess(boolean initSuccess) {
        this.initSuccess = initSuccess;
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    public void setQuickLogin(boolean quickLogin) {
        this.quickLogin = quickLogin;
    }

    public boolean getQuickLogin() {
        return quickLogin;
    }

    /**
     * 外部存储有 zensavia/log.enabled 或测试模式时输出日志
     */
    public boolean isLogEnabled() {
        if (logEnabled == null) {
            // Computed on the first call only; later changes to SDK_TEST or to the folder are not
            // seen.
            logEnabled = CommonHelper.checkLogEnabledFolderExits() || SdkConstants.SDK_TEST;
        }
        return logEnabled;
    }

    /**
     * 新登录的用户：浮窗按该用户重建
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        // Dropping the old float means the next showFloatView builds one with this user's
        // real-name flag.
        removeFloatView();
    }

    /**
     * 已登录且允许浮窗时显示，需要实名的用户显示带实名的菜单
     */
    public void showFloatView() {
        // All three conditions must hold; otherwise nothing is shown and floatView keeps its
        // previous value.
        if (activity != null && LoginHelper.isLogin() && SdkConstants.isShowFloat) {
            // A null userInfo counts as not needing real-name.
            floatView = FloatView.getInstance(activity, userInfo != null && userInfo.isNeedRealName);
            floatView.showFloat();
        }
    }

    public void hiddenFloatView() {
        if (floatView != null) {
            // The instance is kept, unlike in removeFloatView.
            floatView.hiddenFloat();
        }
    }

    public void removeFloatView() {
        if (floatView != null) {
            floatView.removeFloat();
            // Set to null, so a second remove or a later hiddenFloatView does nothing until
            // showFloatView creates one again.
            floatView = null;
        }
    }

    /**
     * 游戏没有设置退出回调，退出弹窗自己关闭游戏
     */
    public ExitGameListener getExitGameListener() {
        // Returns null on every call, and this class has no setter for it.
        return null;
    }

    public InitListener getInitListener() {
        return initListener;
    }

    /**
     * Listener fields are plain unsynchronized references; passing null clears one.
     */
    public void setInitListener(InitListener initListener) {
        this.initListener = initListener;
    }

    public LoginListener getLoginListener() {
        return loginListener;
    }

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public LogoutListener getLogoutListener() {
        return logoutListener;
    }

    public void setLogoutListener(LogoutListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    public SwitchAccountListener getSwitchAccountListener() {
        return switchAccountListener;
    }

    public void setSwitchAccountListener(SwitchAccountListener switchAccountListener) {
        this.switchAccountListener = switchAccountListener;
    }

    public PayListener getPayListener() {
        return payListener;
    }

    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }

    public SubmitRoleInfoListener getSubmitRoleInfoListener() {
        return submitRoleInfoListener;
    }

    public void setSubmitRoleInfoListener(SubmitRoleInfoListener submitRoleInfoListener) {
        this.submitRoleInfoListener = submitRoleInfoListener;
    }

    public BindingMobileListener getBindingMobileListener() {
        return bindingMobileListener;
    }

    public void setBindingMobileListener(BindingMobileListener bindingMobileListener) {
        this.bindingMobileListener = bindingMobileListener;
    }
}
