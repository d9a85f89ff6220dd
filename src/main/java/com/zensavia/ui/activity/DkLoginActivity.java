/*
 * Login screen whose mode extra chooses what goes first onto its TipsViewStackManager: the
 * fast-login view from the layout when mode is 0, the account login view otherwise. Login and
 * register success may store the credentials as the latest account, then close without a cancel.
 * Back press reports a cancel through ResultListenerHelper. resultCalled keeps onDestroy from
 * reporting a cancel after either of those.
 */
package com.zensavia.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zensavia.sdk.helper.ResultListenerHelper;
import com.zensavia.sdk.utils.ResourcesUtils;
import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.ui.db.UserInfoDbManager;
import com.zensavia.ui.view.login.DkFastLoginView;
import com.zensavia.ui.view.login.DkLoginView;
import com.zensavia.ui.view.tips.TipsViewStackManager;

/**
 * 登录页
 * mode 0：优先快速登录，1：账号登录
 */
public class DkLoginActivity extends BaseActivity {

    private static final String TAG = "DkLoginActivity";

    /**
     * 网页修改密码后置为true，回到本页时刷新登录框
     */
    public static boolean isUpdatePassword = false;

    //需在setContentView之前创建，子view构造时会取用
    private final TipsViewStackManager viewStackManager = new TipsViewStackManager();

    //已回调结果（成功或取消）
    private boolean resultCalled = false;

    public static void openActivity(Activity activity, int mode) {
        if (activity == null) return;
        Intent intent = new Intent(activity, DkLoginActivity.class);
        intent.putExtra("mode", mode);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesUtils.getIdByName(mActivity, "layout", "dk_sdk_activity_login"));
        // A missing extra means 1; every value except 0 opens the account login view.
        int mode = getIntent().getIntExtra("mode", 1);
        SdkLogUtils.i(TAG, "onCreate mode：" + mode);
        if (mode == 0) {
            DkFastLoginView fastLoginView = findViewById(ResourcesUtils.getIdByName(mActivity, "id", "fastLoginView"));
            viewStackManager.addView(fastLoginView);
        } else {
            viewStackManager.addView(getLoginView());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isUpdatePassword) {
            isUpdatePassword = false;
            getLoginView().updatePassword();
        }
    }

    public TipsViewStackManager getViewStackManager() {
        return viewStackManager;
    }

    public DkLoginView getLoginView() {
        // Resolves the id by name on every call instead of caching the view.
        return findViewById(ResourcesUtils.getIdByName(mActivity, "id", "loginView"));
    }

    /**
     * 登录成功，关闭页面（不回调取消）
     */
    public void callBackLoginSuccess(boolean savePassword, String account, String password) {
        // Credentials are stored only when asked; the page closes either way.
        if (savePassword) {
            saveUser(account, password);
        }
        resultCalled = true;
        finish();
    }

    /**
     * 注册成功，保存账号后关闭页面
     */
    public void callBackRegisterSuccess(String account, String password) {
        saveUser(account, password);
        resultCalled = true;
        finish();
    }

    //保存为最近登录的账号
    private void saveUser(String account, String password) {
        UserInfoDbManager manager = UserInfoDbManager.getInstance(mActivity);
        // Delete before insert so the account is not stored twice.
        manager.delete(account);
        manager.insert(account, password);
    }

    @Override
    public void onBackPressed() {
        // Set before finish so the onDestroy that follows does not report a second cancel.
        resultCalled = true;
        ResultListenerHelper.loginCancel();
        finish();
    }

    @Override
    protected void onDestroy() {
        // isFinishing is false when the system destroys the activity for a configuration change,
        // so no cancel is reported then.
        super.onDestroy();
        //未成功就关闭页面，视为取消
        if (isFinishing() && !resultCalled) {
            resultCalled = true;
            ResultListenerHelper.loginCancel();
        }
    }
}
