/*
 * Forwards SDK calls to plugin slot 0. Each method asks PluginSdk whether slot 0 supports the
 * named method and invokes it only if so, so without a supporting plugin the call does nothing.
 * Arguments travel in a fresh CustomData under a fixed key. reportErrorLog alone skips the plugin
 * check and sends straight to HttpRequestApi.
 */
package com.zensavia.sdk.plugin.support;

import com.zensavia.sdk.core.Sdk;
import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.core.model.param.PayParams;
import com.zensavia.sdk.core.model.param.RoleInfoParams;
import com.zensavia.sdk.core.model.param.UpgradeInfoParams;
import com.zensavia.sdk.plugin.PluginSdk;
import com.zensavia.ui.api.HttpRequestApi;

public class DkDefault {
    /**
     * Private constructor: the class is used only through its static methods.
     */
    private DkDefault() {
    }

    /**
     * Fallback target for DkUser.login and the other DkUser account calls when slot 1 lacks the
     * method.
     */
    public static void login() {
        if (PluginSdk.isSupportMethod(0, "login")) {
            PluginSdk.invokeMethod(0, "login");
        }
    }

    public static void switchAccount() {
        if (PluginSdk.isSupportMethod(0, "switchAccount")) {
            PluginSdk.invokeMethod(0, "switchAccount");
        }
    }

    public static void logout() {
        if (PluginSdk.isSupportMethod(0, "logout")) {
            PluginSdk.invokeMethod(0, "logout");
        }
    }

    public static void submitRoleInfo(RoleInfoParams roleInfoParams)  {
        if (PluginSdk.isSupportMethod(0, "submitRoleInfo")) {
            CustomData customData = new CustomData();
            // DkUser.submitRoleInfo uses the same key for slot 1, so both slots receive data of
            // the same shape.
            customData.put("roleInfoParams", roleInfoParams);
            PluginSdk.invokeMethod(0, "submitRoleInfo", customData);
      }
    }

    public static void  pay(PayParams payParams)  {
        if (PluginSdk.isSupportMethod(0, "pay")) {
            CustomData customData = new CustomData();
            customData.put("payParams", payParams);
            PluginSdk.invokeMethod(0, "pay", customData);
        }
    }

    public static void setDirectLogin(boolean directLogin) {
        if (PluginSdk.isSupportMethod(0, "setDirectLogin")) {
            CustomData customData = new CustomData();
            customData.put("directLogin", directLogin);
            PluginSdk.invokeMethod(0, "setDirectLogin",customData);
        }
    }

    public static void setQuickLogin(boolean quickLogin) {
        if (PluginSdk.isSupportMethod(0, "setQuickLogin")) {
            CustomData customData = new CustomData();
            customData.put("quickLogin", quickLogin);
            PluginSdk.invokeMethod(0, "setQuickLogin",customData);
        }
    }

    public static void bindingMobile() {
        if (PluginSdk.isSupportMethod(0, "bindingMobile")) {
            PluginSdk.invokeMethod(0, "bindingMobile");
        }
    }

    public static void isBindingMobile() {
        if (PluginSdk.isSupportMethod(0, "isBindingMobile")) {
            PluginSdk.invokeMethod(0, "isBindingMobile");
        }
    }

    /**
     * Always sent, with no plugin check. The tag gets a fixed prefix, so tag "net" is reported as
     * "CP_REPORT#net". The activity is read from the Sdk singleton at call time.
     */
    public static void reportErrorLog(String cpVersionCode, String cpVersionName, String tag, String content) {
        HttpRequestApi.reportErrorLog(Sdk.getInstance().getActivity(),cpVersionCode,
                cpVersionName, "CP_REPORT#" + tag, content);
    }

    public static void checkUpgrade(UpgradeInfoParams upgradeInfoParams) {
        if (PluginSdk.isSupportMethod(0, "checkUpgrade")) {
            CustomData customData = new CustomData();
            customData.put("upgradeInfoParams", upgradeInfoParams);
            PluginSdk.invokeMethod(0, "checkUpgrade", customData);
        }
    }
}
