/*
 * Account calls that prefer plugin slot 1 and fall back to DkDefault's slot 0 forwarders when slot
 * 1 lacks the named method. If neither slot supports it, the call does nothing. login and
 * submitRoleInfo also record a tracking event through EventTrackHelper after dispatch, whichever
 * slot handled the call. extendMethod has no fallback at all.
 */
package com.zensavia.sdk.plugin.support;

import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.core.model.param.RoleInfoParams;
import com.zensavia.sdk.helper.EventTrackHelper;
import com.zensavia.sdk.plugin.PluginSdk;

public class DkUser {
    private DkUser() {
    }

    public static void login() {
        if (PluginSdk.isSupportMethod(1, "login")) {
            PluginSdk.invokeMethod(1, "login");
        } else {
            DkDefault.login();
        }
        // Runs after dispatch whatever the outcome, even when no plugin supports login.
        EventTrackHelper.loginStartEvent(true);
    }

    public static void switchAccount() {
        if (PluginSdk.isSupportMethod(1, "switchAccount")) {
            PluginSdk.invokeMethod(1, "switchAccount");
        } else {
            DkDefault.switchAccount();
        }
    }

    public static void logout() {
        if (PluginSdk.isSupportMethod(1, "logout")) {
            PluginSdk.invokeMethod(1, "logout");
        } else {
            DkDefault.logout();
        }
    }

    public static void submitRoleInfo(RoleInfoParams roleInfoParams) {
        // Built before the support check because the tracking event at the end needs it even on
        // the fallback path, where DkDefault builds its own separate CustomData.
        CustomData customData = new CustomData();
        customData.put("roleInfoParams", roleInfoParams);
        if (PluginSdk.isSupportMethod(1, "submitRoleInfo")) {
            PluginSdk.invokeMethod(1, "submitRoleInfo", customData);
        } else {
            DkDefault.submitRoleInfo(roleInfoParams);
        }
        EventTrackHelper.submitRoleInfoEvent(customData, roleInfoParams);
    }

    public static void setDirectLogin(boolean directLogin) {
        if (PluginSdk.isSupportMethod(1, "setDirectLogin")) {
            CustomData customData = new CustomData();
            customData.put("directLogin", directLogin);
            PluginSdk.invokeMethod(1, "setDirectLogin", customData);
        } else {
            DkDefault.setDirectLogin(directLogin);
        }
    }

    public static void setQuickLogin(boolean quickLogin) {
        if (PluginSdk.isSupportMethod(1, "setQuickLogin")) {
            CustomData customData = new CustomData();
            customData.put("quickLogin", quickLogin);
            PluginSdk.invokeMethod(1, "setQuickLogin", customData);
        } else {
            DkDefault.setQuickLogin(quickLogin);
        }
    }

    public static void bindingMobile() {
        if (PluginSdk.isSupportMethod(1, "bindingMobile")) {
            PluginSdk.invokeMethod(1, "bindingMobile");
        } else {
            DkDefault.bindingMobile();
        }
    }

    public static void isBindingMobile() {
        if (PluginSdk.isSupportMethod(1, "isBindingMobile")) {
            PluginSdk.invokeMethod(1, "isBindingMobile");
        } else {
            DkDefault.isBindingMobile();
        }
    }

    /**
     * Passes the caller's CustomData unchanged to slot 1 only; if slot 1 lacks extendMethod,
     * nothing happens.
     */
    public static void extendMethod(CustomData customData) {
        if (PluginSdk.isSupportMethod(1, "extendMethod")) {
            PluginSdk.invokeMethod(1, "extendMethod", customData);
        }
    }
}
