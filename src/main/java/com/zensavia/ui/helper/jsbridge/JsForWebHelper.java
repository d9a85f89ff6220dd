/*
 * Lets JavaScript in a web page call native actions. Each @JavascriptInterface method logs the
 * call, checks that the host activity is non-null and that its string arguments are non-empty,
 * then hands off to CommonHelper, ToastHelper, DkDefault, the user database or the host activity.
 * Token error, account switch and logout run the DkDefault call first and then finish the host
 * activity, and dkClosePage just finishes it. The activity from the constructor is the only
 * instance state; payment and title calls act only when that activity is a DkWebPayActivity or a
 * BaseActivity.
 */
package com.zensavia.ui.helper.jsbridge;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.zensavia.sdk.core.Sdk;
import com.zensavia.sdk.plugin.support.DkDefault;
import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.ui.db.UserInfoDbManager;
import com.zensavia.ui.activity.BaseActivity;
import com.zensavia.ui.activity.DkLoginActivity;
import com.zensavia.ui.activity.DkTipsActivity;
import com.zensavia.ui.activity.DkWebPayActivity;
import com.zensavia.ui.bean.http.UpgradeInfoBean;
import com.zensavia.ui.helper.CommonHelper;
import com.zensavia.ui.helper.ToastHelper;

/**
 * JS放辅助类
 */

public final class JsForWebHelper {

    private static final String TAG = "JsForWebHelper";

    private Activity mActivity;

    /**
     * The activity may be null. In that case every bridge method does nothing, and dkIsInstallApp
     * returns false.
     */
    public JsForWebHelper(Activity activity) {
        this.mActivity = activity;
    }


    /**
     * 打开QQ聊天页面
     * @param qqNumber  QQ号码
     */
    @JavascriptInterface
    public final void dkOpenQQ(String qqNumber) {
        SdkLogUtils.i(TAG, "dkOpenQQ：" + qqNumber);
        // An empty or null number is ignored, so the page gets no feedback for a bad argument.
        if(mActivity != null && !TextUtils.isEmpty(qqNumber)){
            CommonHelper.openQQ(mActivity, qqNumber);
        }
    }


    /**
     * 打开QQ群聊天页面
     * @param qqGroup  群号
     */
    @JavascriptInterface
    public final void dkOpenQQGroup(String qqGroup) {
        SdkLogUtils.i(TAG, "dkOpenQQGroup：" + qqGroup);
        if(mActivity != null && !TextUtils.isEmpty(qqGroup)){
            CommonHelper.openQQGroup(mActivity, qqGroup);
        }
    }


    /**
     * 关闭页面
     */
    @JavascriptInterface
    public final void dkClosePage() {
        SdkLogUtils.i(TAG, "dkClosePage");
        if (mActivity != null) {
            mActivity.finish();
        }
    }


    /**
     * 长Toast显示
     * @param msg  显示信息
     */
    @JavascriptInterface
    public final void dkToast(String msg) {
        SdkLogUtils.i(TAG, "dkToast：" + msg);
        if (mActivity != null && !TextUtils.isEmpty(msg)) {
            ToastHelper.l(msg);
        }
    }


    /**
     * Token过期
     */
    @JavascriptInterface
    public final void dkTokenError() {
        SdkLogUtils.i(TAG, "dkTokenError");
        if (mActivity != null) {
            // This does the same as dkLogout: DkDefault.logout() runs first, then the page's
            // activity is finished.
            DkDefault.logout();
            mActivity.finish();
        }
    }

    
    /**
     * 切换账号
     */
    @JavascriptInterface
    public final void dkSwitchAccount() {
        SdkLogUtils.i(TAG, "dkSwitchAccount");
        if(mActivity != null){
            // The account switch is started before finish(), while the host activity is still
            // alive.
            DkDefault.switchAccount();
            mActivity.finish();
        }
    }


    /**
     * 退出登入
     */
    @JavascriptInterface
    public final void dkLogout() {
        SdkLogUtils.i(TAG, "dkLogout");
        if(mActivity != null){
            DkDefault.logout();
            mActivity.finish();
        }
    }


    /**
     * 支付
     * @param payOrderId  支付订单ID
     */
    @JavascriptInterface
    public final void dkPayOrderId(String payOrderId) {
        SdkLogUtils.i(TAG, "dkPayOrderId：" + payOrderId);
        if(mActivity != null && !TextUtils.isEmpty(payOrderId)){
            // If any other activity hosts the page, the order ID is silently dropped; only
            // DkWebPayActivity can take it.
            if(mActivity instanceof DkWebPayActivity){
                ((DkWebPayActivity) mActivity).payOrderId(payOrderId);
            }
        }
    }


    /**
     * 更新密码
     * @param username  账号
     * @param password  新密码
     */
    @JavascriptInterface
    public final void dkUpdatePassword(String username, String password) {
        SdkLogUtils.i(TAG, "dkUpdatePassword");
        if(mActivity != null && !TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)){
            // An existing user's password is replaced by delete-then-insert, not by an update. A
            // new user is just inserted. After either branch the username is stored with the new
            // password.
            if (!UserInfoDbManager.getInstance(mActivity).exists(username)) {
                UserInfoDbManager.getInstance(mActivity).insert(username, password);
            } else {
                // 已存在则更新下当前对应的密码
                UserInfoDbManager.getInstance(mActivity).delete(username);
                UserInfoDbManager.getInstance(mActivity).insert(username, password);
            }
            // This is a static field on DkLoginActivity, so it outlives this helper and the
            // closing page. It is set only when both username and password are non-empty.
            DkLoginActivity.isUpdatePassword = true;
        }
    }


    /**
     * 显示升级对话框
     */
    @JavascriptInterface
    public final void dkUpgradeVersion(String url, String fileName, String fileMd5, String message, int status, boolean isForce) {
        SdkLogUtils.i(TAG, "dkUpgradeVersion：" + url + " " + fileName + " " + fileMd5 + " " + message + " " + status + " " + isForce);
        // A status of -1 skips the upgrade screen; any other status opens it, whatever isForce is.
        if(mActivity != null && status != -1){
            // The constructor takes fileMd5 before fileName, the reverse of the JavaScript
            // argument order.
            UpgradeInfoBean upgradeInfoBean = new UpgradeInfoBean(url, fileMd5, fileName, message, isForce, status);
            // The screen is launched from Sdk.getInstance().getActivity(), not from the bridge's
            // own host activity.
            DkTipsActivity.openActivity(Sdk.getInstance().getActivity(), upgradeInfoBean, false, "");
        }
    }


    /**
     * 设置页面Title
     * @param title  Title标题
     */
    @JavascriptInterface
    public final void dkSetWebTitle(final String title){
        if(mActivity != null && !TextUtils.isEmpty(title) && mActivity instanceof BaseActivity){
            // Bridge calls arrive on a WebView background thread, not the UI thread, so the title
            // change is posted to the activity's UI thread.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((BaseActivity) mActivity).setTitle(title);
                }
            });
        }
    }


    /**
     * 判断App是否安装
     * @param packageVipName  包名
     */
    @JavascriptInterface
    public final boolean dkIsInstallApp(String packageVipName){
        SdkLogUtils.i(TAG, "dkIsInstallApp：" + packageVipName);
        // Returns false without querying the system when the activity is null or the package name
        // is empty.
        return mActivity != null && !TextUtils.isEmpty(packageVipName) ? CommonHelper.isInstallApp(mActivity, packageVipName) : false;
    }


    /**
     * 拨打电话
     */
    @JavascriptInterface
    public final void dkCallPhone(String phone){
        SdkLogUtils.i(TAG, "dkCallPhone：" + phone);
        if(mActivity != null && !TextUtils.isEmpty(phone)){
            CommonHelper.callDial(mActivity, phone);
        }
    }


    /**
     * 文字复制到剪贴板
     */
    @JavascriptInterface
    public final void dkCopyText(String text) {
        SdkLogUtils.i(TAG, "dkCopyText：" + text);
        if(mActivity != null && !TextUtils.isEmpty(text)){
            CommonHelper.copyText(mActivity, text);
        }
    }


    /**
     * 打开外部浏览器
     */
    @JavascriptInterface
    public final void dkOpenBrowser(String url) {
        SdkLogUtils.i(TAG, "dkOpenBrowser：" + url);
        if(mActivity != null && !TextUtils.isEmpty(url)){
            CommonHelper.openBrowser(mActivity, url, true);
        }
    }

}
