/*
 * Base Activity for SDK screens covering runtime permissions, WebView teardown, handing non-web
 * URLs to other apps and a loading dialog. Subclasses call requestPermission and override
 * permissionSuccess, which runs at once when every permission is already granted, or after the
 * system result when all were granted. Any denial shows DialogHelper's permission dialog with the
 * stored tip instead. The loading-dialog methods only delegate to static LoadingDialogHelper
 * methods.
 */
package com.zensavia.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.ui.helper.DialogHelper;
import com.zensavia.ui.helper.LoadingDialogHelper;

/**
 * SDK页面基类：权限请求、WebView回收、外部跳转、加载框
 */
public class BaseActivity extends Activity {

    public static final String TAG = "BaseActivity";
    protected Activity mActivity = this;
    /**
     * Set by each requestPermission call and read when a denial arrives, so overlapping requests
     * show the latest tip.
     */
    private String permissionTipMsg;

    public void setTitle(String title) {
        super.setTitle(title);
    }

    /**
     * 请求权限，全部已允许时直接回调permissionSuccess
     */
    protected void requestPermission(String[] permissions, String tipMsg, int requestCode) {
        permissionTipMsg = tipMsg;
        // Before Android M, permissions are granted at install, so success is reported without
        // asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    // One missing permission is enough to request the whole array again.
                    requestPermissions(permissions, requestCode);
                    return;
                }
            }
        }
        // Also reached on older Android, and with an empty array, which skips the loop.
        permissionSuccess(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length == 0) return;//请求被中断，视为取消
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                DialogHelper.showPermissionDialog(this, permissionTipMsg, false);
                return;
            }
        }
        permissionSuccess(permissions, requestCode);
    }

    protected void permissionSuccess(String[] mAllowedPermissions, int requestCode) {
    }

    protected void webViewOnDestory(WebView webView) {
        if (webView == null) return;
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
    }

    /**
     * 非http/https链接（电话、QQ、微信、支付宝等）交给外部应用打开
     */
    protected boolean checkWebJump(String url) {
        // Null and http(s) URLs stay in the WebView and return false. Any other scheme returns
        // true even when no app can open it; in that case only a log line is written.
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            SdkLogUtils.i(TAG, "checkWebJump 无法打开：" + url);
        }
        return true;
    }

    protected boolean isDialogShowing() {
        return LoadingDialogHelper.isDialogShowing();
    }

    protected void showLoadingDialog(boolean cancelable) {
        LoadingDialogHelper.showLoadingDialog(this, cancelable);
    }

    protected void dismissLoadingDialog() {
        LoadingDialogHelper.dismissLoadingDialog();
    }
}
