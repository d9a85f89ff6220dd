/*
 * Public facade the game calls: one eager instance whose methods forward to other SDK parts.
 * Listener setters and init go to the Sdk singleton; account actions go to DkUser, payment to
 * DkDefault and exit to DkGame. Activity lifecycle events are forwarded by name to
 * PluginSdk.invokeSupported, with any arguments packed into a CustomData under fixed string keys.
 */
package com.zensavia.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.zensavia.sdk.constant.SdkConstants;
import com.zensavia.sdk.core.NotProguard;
import com.zensavia.sdk.core.Sdk;
import com.zensavia.sdk.core.listener.BindingMobileListener;
import com.zensavia.sdk.core.listener.InitListener;
import com.zensavia.sdk.core.listener.LoginListener;
import com.zensavia.sdk.core.listener.LogoutListener;
import com.zensavia.sdk.core.listener.PayListener;
import com.zensavia.sdk.core.listener.SubmitRoleInfoListener;
import com.zensavia.sdk.core.listener.SwitchAccountListener;
import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.core.model.param.PayParams;
import com.zensavia.sdk.core.model.param.RoleInfoParams;
import com.zensavia.sdk.helper.EventTrackHelper;
import com.zensavia.sdk.plugin.PluginSdk;
import com.zensavia.sdk.plugin.support.DkDefault;
import com.zensavia.sdk.plugin.support.DkGame;
import com.zensavia.sdk.plugin.support.DkUser;
import com.zensavia.ui.helper.CommonHelper;

/**
 * 游戏调用SDK的入口
 */
@NotProguard
public class ZensaVia {

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final ZensaVia instance = new ZensaVia();

    private ZensaVia() {
    }

    public static ZensaVia getInstance() {
        return instance;
    }

    /**
     * Each setter only stores the listener in Sdk; a later call replaces an earlier one.
     */
    public void setInitListener(InitListener listener) {
        Sdk.getInstance().setInitListener(listener);
    }

    public void setLoginListener(LoginListener listener) {
        Sdk.getInstance().setLoginListener(listener);
    }

    public void setLogoutListener(LogoutListener listener) {
        Sdk.getInstance().setLogoutListener(listener);
    }

    public void setSwitchAccountListener(SwitchAccountListener listener) {
        Sdk.getInstance().setSwitchAccountListener(listener);
    }

    public void setPayListener(PayListener listener) {
        Sdk.getInstance().setPayListener(listener);
    }

    public void setSubmitRoleInfoListener(SubmitRoleInfoListener listener) {
        Sdk.getInstance().setSubmitRoleInfoListener(listener);
    }

    public void setBindingMobileListener(BindingMobileListener listener) {
        Sdk.getInstance().setBindingMobileListener(listener);
    }

    /**
     * Sdk.init records this Activity and reads SdkConstants values such as the request timeout, so
     * those values must be set before this call.
     */
    public void init(Activity activity) {
        Sdk.getInstance().init(activity);
    }

    public void login() {
        DkUser.login();
    }

    public void logout() {
        DkUser.logout();
    }

    public void pay(PayParams payParams) {
        CustomData customData = new CustomData();
        customData.put("payParams", payParams);
        // The pay-start event is recorded before the payment call, so it is kept even if
        // DkDefault.pay throws.
        EventTrackHelper.payStartEvent(customData);
        DkDefault.pay(payParams);
    }

    public void submitRoleInfo(RoleInfoParams roleInfoParams) {
        DkUser.submitRoleInfo(roleInfoParams);
    }

    public void exitGame() {
        // Passes false to DkGame.exitGame.
        DkGame.exitGame(false);
    }

    public int getLogicChannel() {
        // Derived from SdkConstants.DK_AGENT at each call, so it reflects whatever agent value is
        // current then.
        return CommonHelper.getChannelFromAgentName(SdkConstants.DK_AGENT);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CustomData customData = new CustomData();
        // Keys and method names travel as plain strings, so the compiler does not check them
        // against their handlers.
        customData.put("requestCode", requestCode);
        customData.put("resultCode", resultCode);
        customData.put("data", data);
        PluginSdk.invokeSupported("onActivityResult", customData);
    }

    public void onBackPressed() {
        // Events with no arguments pass null rather than an empty CustomData.
        PluginSdk.invokeSupported("onBackPressed", null);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        CustomData customData = new CustomData();
        customData.put("newConfig", newConfig);
        PluginSdk.invokeSupported("onConfigurationChanged", customData);
    }

    public void onDestroy() {
        // The float view is removed before the plugins receive onDestroy.
        Sdk.getInstance().removeFloatView();
        PluginSdk.invokeSupported("onDestroy", null);
    }

    public void onNewIntent(Intent intent) {
        CustomData customData = new CustomData();
        customData.put("intent", intent);
        PluginSdk.invokeSupported("onNewIntent", customData);
    }

    public void onPause() {
        PluginSdk.invokeSupported("onPause", null);
    }

    public void onRestart() {
        PluginSdk.invokeSupported("onRestart", null);
    }

    public void onResume() {
        PluginSdk.invokeSupported("onResume", null);
    }

    public void onStart() {
        PluginSdk.invokeSupported("onStart", null);
    }

    public void onStop() {
        PluginSdk.invokeSupported("onStop", null);
    }
}
