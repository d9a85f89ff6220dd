/*
 * Guards and converters that run before SDK calls. checkActivity tests preconditions in a fixed
 * order and logs the first failure. The to*Bean methods copy game-side params into request beans.
 * The check*Bean methods validate those beans and report the first problem through
 * ResultListenerHelper with code -107. Payment defaults reach the bean only if preparePayParams
 * runs before toPayParamBean, because the copy reads the params as they are at that moment.
 */
package com.zensavia.sdk.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.zensavia.sdk.core.Sdk;
import com.zensavia.sdk.core.model.param.PayParams;
import com.zensavia.sdk.core.model.param.RoleInfoParams;
import com.zensavia.sdk.plugin.PluginSdk;
import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.ui.bean.http.pay.CustomPayParamBean;
import com.zensavia.ui.bean.http.roleinfo.CustomRoleInfoBean;
import com.zensavia.ui.helper.LoginHelper;

/**
 * 调用前的检查和参数转换
 */
public class ActivityHelper {

    private static final String TAG = "SDK接入自检测";

    /**
     * @param checkInit   需要初始化成功
     * @param checkLogin  需要已登录
     * @param checkPlugin 需要插件已创建
     */
    public static boolean checkActivity(Activity activity, boolean checkInit, boolean checkLogin, boolean checkPlugin) {
        // Only the first failing check is reported; for example, a finishing activity before init
        // logs only the activity reason.
        String reason = null;
        if (activity == null || activity.isFinishing()) {
            reason = "activity is null or finishing";
        } else if (checkInit && !Sdk.getInstance().isInitSuccess()) {
            reason = "please init first";
        } else if (checkLogin && !LoginHelper.isLogin()) {
            reason = "please login first";
        } else if (checkPlugin && !checkPluginInit(activity)) {
            reason = "plugin not init";
        }
        if (reason != null) {
            SdkLogUtils.openE(TAG, reason);
        }
        // True only when every requested check passed; a false flag skips its check.
        return reason == null;
    }

    public static boolean checkPluginInit(Activity activity) {
        // Only type 0, where initPlugins puts the default plugin, is tested; the activity is used
        // only for a null check.
        return activity != null && PluginSdk.hasPlugin(0);
    }

    /**
     * @param isPay 支付时角色可以为空
     */
    public static CustomRoleInfoBean toRoleInfoBean(RoleInfoParams params, boolean isPay) {
        if (params == null) {
            // For payment, a missing role becomes an empty bean, so the request still carries a
            // roleinfo object. Otherwise null is returned, and checkRoleInfoBean rejects it.
            return isPay ? new CustomRoleInfoBean() : null;
        }
        CustomRoleInfoBean bean = new CustomRoleInfoBean();
        bean.setData_type(params.getDataType());
        bean.setRole_id(params.getRoleId());
        bean.setRole_name(params.getRoleName());
        bean.setRole_level(params.getRoleLevel());
        bean.setRole_vip(params.getRoleVip());
        bean.setParty_id(params.getRolePartyId());
        bean.setParty_name(params.getRolePartyName());
        bean.setRole_balance(params.getRoleBalance());
        bean.setServer_id(params.getServerId());
        bean.setServer_name(params.getServerName());
        return bean;
    }

    public static boolean checkRoleInfoBean(CustomRoleInfoBean bean) {
        String reason = null;
        if (bean == null) {
            // Checks stop at the first failure, and only that reason is passed to
            // submitRoleInfoFail.
            reason = "角色信息为空";
        } else if (TextUtils.isEmpty(bean.getRole_id())) {
            reason = "角色ID为空";
        } else if (TextUtils.isEmpty(bean.getRole_name())) {
            reason = "角色名为空";
        } else if (TextUtils.isEmpty(bean.getServer_id())) {
            reason = "区服ID为空";
        } else if (bean.getRole_level() < 0) {
            reason = "角色等级错误";
        }
        if (reason != null) {
            ResultListenerHelper.submitRoleInfoFail(-107, reason);
        }
        return reason == null;
    }

    /**
     * 补全游戏未填写的可选项
     */
    public static void preparePayParams(PayParams params) {
        // Null params are left alone; toPayParamBean then returns null, and checkPayParamBean
        // reports it.
        if (params == null) {
            return;
        }
        // For example, a count of 0 or -3 becomes 1; a positive count is kept.
        if (params.getCount() <= 0) {
            params.setCount(1);
        }
        // TextUtils.isEmpty covers both null and empty text.
        if (TextUtils.isEmpty(params.getCurrencyName())) {
            params.setCurrencyName("CNY");
        }
        // Only null is replaced; an empty extension is already the target value.
        if (params.getExtension() == null) {
            params.setExtension("");
        }
    }

    public static CustomPayParamBean toPayParamBean(PayParams params) {
        if (params == null) {
            return null;
        }
        CustomPayParamBean bean = new CustomPayParamBean();
        bean.setCp_order_id(params.getOrderId());
        bean.setProduct_price(params.getPrice());
        bean.setProduct_count(params.getCount());
        bean.setProduct_id(params.getProductId());
        bean.setProduct_name(params.getProductName());
        bean.setProduct_desc(params.getProductDesc());
        bean.setCurrency_name(params.getCurrencyName());
        bean.setExchange_rate(params.getExchangeRate());
        bean.setExt(params.getExtension());
        // Passing true means a missing role yields an empty bean rather than null.
        bean.setRoleinfo(toRoleInfoBean(params.getRoleInfo(), true));
        return bean;
    }

    public static boolean checkPayParamBean(CustomPayParamBean bean) {
        String reason = null;
        if (bean == null) {
            reason = "支付信息为空";
        } else if (TextUtils.isEmpty(bean.getCp_order_id())) {
            reason = "订单号为空";
        } else if (bean.getProduct_price() <= 0) {
            reason = "金额错误";
        } else if (TextUtils.isEmpty(bean.getProduct_id()) || TextUtils.isEmpty(bean.getProduct_name())) {
            reason = "商品信息为空";
        }
        if (reason != null) {
            ResultListenerHelper.payFail(-107, reason);
        }
        return reason == null;
    }
}
