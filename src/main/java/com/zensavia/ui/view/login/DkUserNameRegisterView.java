/*
 * Builds the username registration screen, where the server proposes an account and password that
 * the user may edit before submitting. switchUI is the entry point used by the phone-register
 * view: it clears and re-enables the fields, shows the password as plain text and calls
 * getRegisterOne, whose callback fills the fields. submitRegister validates the account and
 * password locally and passes them to HttpRequestManager.submitRegister. On success,
 * CommonHelper.saveBitmapToAlbum is given this view and the username, the activity is notified,
 * and the result is handed to HttpRequestApi. Other clicks go back to login or, when enabled, to
 * the phone-register view.
 */
package com.zensavia.ui.view.login;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensavia.sdk.constant.SdkConstants;
import com.zensavia.sdk.helper.EventReportHelper;
import com.zensavia.sdk.utils.RegexUtils;
import com.zensavia.sdk.utils.ResourcesUtils;
import com.zensavia.sdk.utils.SdkUtils;
import com.zensavia.ui.api.HttpRequestApi;
import com.zensavia.ui.api.HttpRequestManager;
import com.zensavia.ui.bean.http.register.RegisterOneResultBean;
import com.zensavia.ui.bean.http.register.RegisterResultBean;
import com.zensavia.ui.callback.RegisterCallback;
import com.zensavia.ui.callback.RegisterOneCallback;
import com.zensavia.ui.callback.SaveAlbumCallback;
import com.zensavia.ui.helper.CommonHelper;
import com.zensavia.ui.helper.ToastHelper;

public class DkUserNameRegisterView extends DkBaseView implements View.OnClickListener {
    private TextView tv_uRegisterTitle;
    private EditText et_uRegisterAccount, et_uRegisterPwd;
    private Button btn_uRegisterSubmit;
    private LinearLayout ll_uRegisterAccount, ll_uRegisterBackLogin, ll_uRegisterMobileRegister;
    private ImageView iv_show_pwd;
    /**
     * Mirrors the password field's current mode; switchUI sets it to true because it puts the
     * field into visible-password input.
     */
    private boolean showPwd = false;

    public DkUserNameRegisterView(Context context) {
        super(context);
        setupUI();
    }

    public DkUserNameRegisterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupUI();
    }

    public DkUserNameRegisterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupUI();
    }

    private void setupUI() {
        if (checkConfigParams()) {
            LayoutInflater.from(mActivity).inflate(ResourcesUtils.getIdByName(mActivity, "layout", "dk_sdk_include_user_register"), this);

            tv_uRegisterTitle = (TextView) findViewById(ResourcesUtils.getIdByName(mActivity, "id", "tv_uRegisterTitle"));
            ll_uRegisterAccount = (LinearLayout) findViewById(ResourcesUtils.getIdByName(mActivity, "id", "ll_uRegisterAccount"));
            et_uRegisterAccount = (EditText) findViewById(ResourcesUtils.getIdByName(mActivity, "id", "et_uRegisterAccount"));
            et_uRegisterPwd = (EditText) findViewById(ResourcesUtils.getIdByName(mActivity, "id", "et_uRegisterPwd"));
            ll_uRegisterBackLogin = (LinearLayout) findViewById(ResourcesUtils.getIdByName(mActivity, "id", "ll_uRegisterBackLogin"));
            btn_uRegisterSubmit = (Button) findViewById(ResourcesUtils.getIdByName(mActivity, "id", "btn_uRegisterSubmit"));
            iv_show_pwd = (ImageView) findViewById(ResourcesUtils.getIdByName(mActivity, "id", "iv_show_pwd"));
            ll_uRegisterMobileRegister = (LinearLayout) findViewById(ResourcesUtils.getIdByName(mActivity, "id", "ll_uRegisterMobileRegister"));

            ll_uRegisterBackLogin.setOnClickListener(this);
            btn_uRegisterSubmit.setOnClickListener(this);
            iv_show_pwd.setOnClickListener(this);
            ll_uRegisterMobileRegister.setOnClickListener(this);

            // The phone-register link is shown only when SdkConstants.SDK_OPEN_REGISTER_MOBILE is
            // true; while GONE it cannot be clicked.
            ll_uRegisterMobileRegister.setVisibility(SdkConstants.SDK_OPEN_REGISTER_MOBILE ? VISIBLE : GONE);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            // Reported on every call with VISIBLE, never on hiding.
            EventReportHelper.reportEvent(mActivity, EventReportHelper.EventLabels.showUserRegister);
        }
    }

    public void switchUI() {
        // Re-enables editing and gives the account row a transparent background (#00000000 in
        // ARGB), so the user can change the proposed account.
        et_uRegisterAccount.setEnabled(true);
        ll_uRegisterAccount.setBackgroundColor(Color.parseColor("#00000000"));
        et_uRegisterAccount.setHint("6位以上字母或数字或其组合");
        tv_uRegisterTitle.setText("用户注册");
        // Both fields are emptied before the request, so values from an earlier visit do not
        // remain while the new account loads.
        et_uRegisterAccount.setText("");
        et_uRegisterPwd.setText("");
        // Shows the password as plain text so the proposed password can be read before submitting.
        et_uRegisterPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        showPwd = true;
        // The server request runs last; its callback overwrites the fields cleared above.
        getRegisterOne();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ll_uRegisterBackLogin.getId()) {//返回登录
            viewStackManager.showView(viewStackManager.getViewByClass(DkLoginView.class));

            EventReportHelper.reportEvent(mActivity, EventReportHelper.EventLabels.userRegisterBackToLogin);

        } else if (v.getId() == btn_uRegisterSubmit.getId()) {//注册
            if (!CommonHelper.isFastDoubleClick()) {
                submitRegister();
            }

        } else if (v.getId() == iv_show_pwd.getId()) {//显示密码
            if (showPwd) {
                et_uRegisterPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                showPwd = false;
            } else {
                et_uRegisterPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                showPwd = true;
            }

        } else if (v.getId() == ll_uRegisterMobileRegister.getId()) {//手机注册
            // Goes to the phone view with showView, while the phone view reaches this one through
            // addView after switchUI.
            viewStackManager.showView(viewStackManager.getViewByClass(DkMobileRegisterView.class));

            EventReportHelper.reportEvent(mActivity, EventReportHelper.EventLabels.userRegisterByPhone);
        }
    }

    /**
     * 提交注册
     */
    private void submitRegister() {
        final String account = et_uRegisterAccount.getText().toString().trim();
        final String pwd = et_uRegisterPwd.getText().toString().trim();

        // The account format is checked first, then the simple-password rule before the general
        // password pattern, so a weak but well-formed password gets the too-simple message; only
        // the first failure is shown.
        if (!RegexUtils.isMatchAccount(account)) {
            ToastHelper.s("账号只能由6至16位英文或数字组成");
        } else if (RegexUtils.isSimplePassword(pwd)) {
            ToastHelper.s("密码太简单，请重新输入");
        } else if (!RegexUtils.isMatchPassword(pwd)) {
            ToastHelper.s("密码只能由6至16位英文或数字组成");
        } else {
            showLoadingDialog();

            // Registration posts user/register; on success the callback receives the final
            // username and password.
            HttpRequestManager.getInstance().submitRegister(mActivity, account, pwd, new RegisterCallback() {
                @Override
                public void onSuccess(final String username, final String password, final RegisterResultBean resultBean) {
                    //保存到相册
                    CommonHelper.saveBitmapToAlbum(mActivity, DkUserNameRegisterView.this, username, new SaveAlbumCallback() {
                        @Override
                        public void onSuccess() {
                            ToastHelper.s("账号已保存到手机相册");
                        }
                    });
                    mActivity.callBackRegisterSuccess(username, password);
                    HttpRequestApi.handleRegisterSuccess(resultBean);//先回调再处理
                }

                @Override
                public void onFailed(int code, String msg) {
                    ToastHelper.s(msg);
                }
            });

            // Reported right after the request is sent, before any result arrives.
            EventReportHelper.reportEvent(mActivity, EventReportHelper.EventLabels.userRegisterComplete);
        }
    }

    /**
     * 获取注册账号/密码
     */
    private void getRegisterOne() {
        HttpRequestManager api = HttpRequestManager.getInstance();
        RegisterOneCallback callback = new RegisterOneCallback() {
            @Override
            public void onSuccess(RegisterOneResultBean resultBean) {
                // The server-proposed account and password replace whatever the fields held.
                et_uRegisterAccount.setText(resultBean.getUsername());
                et_uRegisterPwd.setText(resultBean.getPassword());

                // When the server returns no password, 8 random letters and digits are used instead,
                // so the field is never left empty.
                if (TextUtils.isEmpty(resultBean.getPassword())) {
                    String pwd = SdkUtils.createAlphanumericRandom(8);
                    et_uRegisterPwd.setText(pwd);
                }

                EventReportHelper.reportEvent(mActivity, EventReportHelper.EventLabels.showUserRegisterAccount);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // Only error code 413 shows the server message; any other failure leaves the
                // fields as switchUI cleared them, with no toast.
                if (errorCode == 413) {
                    ToastHelper.s(errorMsg);
                }
            }
        };
        // Delegates to HttpRequestApi.getRegisterOne with the shared manager; the callback methods
        // above run when it replies.
        HttpRequestApi.getRegisterOne(mActivity, callback, api);
    }
}
