/*
 * Runs an automatic login with the stored account and shows its progress. Each time the view is
 * made visible, it reads the saved username and password. If either is empty it hands over to the
 * regular login view; otherwise it submits them to the server. A success is acted on only after a
 * 3000 ms delay, and only if the view is still visible, which leaves time to tap the
 * switch-account text. A failure shows the server message and swaps in the regular login view. The
 * single Handler holds the delayed task and is cleared when the view leaves the window.
 */
package com.zensavia.ui.view.login;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensavia.sdk.helper.EventReportHelper;
import com.zensavia.sdk.helper.EventReportHelper.EventLabels;
import com.zensavia.sdk.utils.ResourcesUtils;
import com.zensavia.ui.db.UserInfoDbManager;
import com.zensavia.ui.api.HttpRequestApi;
import com.zensavia.ui.api.HttpRequestManager;
import com.zensavia.ui.bean.db.UserInfoDbBean;
import com.zensavia.ui.bean.http.login.LoginResultBean;
import com.zensavia.ui.callback.LoginCallback;
import com.zensavia.ui.helper.DialogHelper;
import com.zensavia.ui.helper.ToastHelper;

/**
 * 快速登录视图
 */
public class DkFastLoginView extends DkBaseView implements View.OnClickListener {

    private ImageView iv_fastLoading;

    private TextView tv_fastUserName;

    private TextView tv_fastChangeCount;

    /**
     * Holds the delayed success task, so onDetachedFromWindow can drop it with one
     * removeCallbacksAndMessages call.
     */
    private Handler postDelayedHandler = new Handler();

    public DkFastLoginView(Context context) {
        super(context);
        setupUI();
    }

    public DkFastLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupUI();
    }

    public DkFastLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupUI();
    }

    /**
     * Widgets are only inflated when the config check passes; otherwise the fields stay null and
     * setVisibility starts no quick login.
     */
    private void setupUI() {
        if (checkConfigParams()) {
            //初始化UI
            LayoutInflater.from(mActivity).inflate(ResourcesUtils.getIdByName(mActivity, "layout", "dk_sdk_include_fast_login"), this);
            //找到各个控件
            iv_fastLoading = findViewById(ResourcesUtils.getIdByName(mActivity, "id", "iv_fastLoading"));
            tv_fastUserName = findViewById(ResourcesUtils.getIdByName(mActivity, "id", "tv_fastUserName"));
            tv_fastChangeCount = findViewById(ResourcesUtils.getIdByName(mActivity, "id", "tv_fastChangeCount"));
            //初始化事件监听
            tv_fastChangeCount.setOnClickListener(this);
            //开始旋转动画
            iv_fastLoading.setAnimation(DialogHelper.rotaAnimation());
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The config check is repeated because the widgets stay null when it failed. Each call
        // with VISIBLE sends a new login request, so showing the view twice logs in twice.
        if (visibility == View.VISIBLE && checkConfigParams()) {
            //快速登录
            UserInfoDbBean userInfo = UserInfoDbManager.getInstance(mActivity).getUserInfo();
            // Both values are required; for example, a saved username with an empty password still
            // goes to the manual login form.
            if (TextUtils.isEmpty(userInfo.username) || TextUtils.isEmpty(userInfo.password)) {
                //跳转到登录界面
                viewStackManager.addView(mActivity.getLoginView());
                // This view is taken off the stack right after the login view is added, so the
                // automatic login does not resume behind the form.
                viewStackManager.removeView(this);
            } else {
                tv_fastUserName.setText(userInfo.username);
                //执行登录操作
                submitLogin(userInfo.username, userInfo.password);
                // Reported as soon as the request is sent, whatever its outcome.
                EventReportHelper.reportEvent(mActivity, EventLabels.showQuickLogin);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the switch-account text is registered with this listener, so this id comparison is
        // the single branch.
        if(v.getId()== tv_fastChangeCount.getId()){
            viewStackManager.addView(mActivity.getLoginView());
            viewStackManager.removeView(this);

            EventReportHelper.reportEvent(mActivity, EventLabels.quickLoginSwitchAccount);

        }
    }
    /**
     * 提交登录
     */
    private void submitLogin(final String username, final String password) {
        HttpRequestManager.getInstance().submitLogin(mActivity, username, password, new LoginCallback() {
            @Override
            public void onSuccess(final String account, final String password, final LoginResultBean loginResultBean) {
                // Success is deferred by 3000 ms, during which the spinning icon and username stay
                // on screen.
                postDelayedHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If the view is no longer visible after the 3 s, for example after
                        // switching account, the success is dropped and the game is not notified.
                        if (getVisibility() == VISIBLE) {
                            // The first argument is false here, whereas the manual login in
                            // DkLoginView passes true for the same call.
                            mActivity.callBackLoginSuccess(false, account, password);
                            HttpRequestApi.handleLoginSuccess("", loginResultBean);
                        }
                    }
                }, 3000);

            }

            @Override
            public void onFailed(int responseCode, String msg) {
                // Shows the server message, then falls back to the manual login view so the user
                // can correct the credentials.
                ToastHelper.s(msg);
                //展示用户登录界面
                viewStackManager.addView(mActivity.getLoginView());
                viewStackManager.removeView(DkFastLoginView.this);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (postDelayedHandler != null) {
            // A null token removes every pending message and runnable, so a delayed success never
            // fires on a detached view.
            postDelayedHandler.removeCallbacksAndMessages(null);
        }
    }
}
