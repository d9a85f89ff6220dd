/*
 * Builds the phone-number registration screen. setupUI inflates a layout found by resource name
 * and routes every click through onClick, which either switches views through viewStackManager or
 * starts one of two network flows. sendSms validates the mobile number and asks HttpRequestManager
 * for a code. On success, startCodeTime runs a 60-second countdown on the send button, using the
 * button's tag as the remaining-seconds counter and postDelayedHandler to reschedule itself.
 * submitRegister validates the number, password and code, then posts a signed JSON body whose
 * reply is handled by RegisterMobileCallback, and pending countdown ticks are cancelled when the
 * view leaves the window.
 */
package com.zensavia.ui.view.login;

import android.content.Context;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zensavia.sdk.helper.EventReportHelper;
import com.zensavia.sdk.utils.GsonUtils;
import com.zensavia.sdk.utils.RegexUtils;
import com.zensavia.sdk.utils.ResourcesUtils;
import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.ui.api.ApiUrls;
import com.zensavia.ui.api.HttpRequestApi;
import com.zensavia.ui.api.HttpRequestManager;
import com.zensavia.ui.api.RegisterMobileCallback;
import com.zensavia.ui.api.SignedRequestParams;
import com.zensavia.ui.bean.http.register.RegisterMobileRequestBean;
import com.zensavia.ui.bean.http.register.RegisterResultBean;
import com.zensavia.ui.callback.RegisterCallback;
import com.zensavia.ui.callback.SmsCodeCallback;
import com.zensavia.ui.helper.CommonHelper;
import com.zensavia.ui.helper.ToastHelper;
import com.prirarex.request.HttpRequest;

public class DkMobileRegisterView extends DkBaseView implements View.OnClickListener {
    private EditText et_mRegisterAccount, et_mRegisterPwd, et_mRegisterCode;
    private Button btn_mRegisterSendCode, btn_mRegisterSubmit;
    private ImageView iv_show_pwd;
    /**
     * Tracks whether the password field shows plain text; it starts false, and each tap on
     * iv_show_pwd flips it together with the field's input type.
     */
    private boolean showPwd = false;
    /**
     * Handler bound to the thread that creates the view; it runs the once-per-second countdown
     * ticks and is cleared in onDetachedFromWindow.
     */
    private Handler postDelayedHandler = new Handler();
    private LinearLayout ll_mRegisterUserNameRegister, ll_mRegisterGotoLogin;

    public DkMobileRegisterView(Context context) {
        super(context);
        setupUI();
    }

    public DkMobileRegisterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupUI();
    }

    public DkMobileRegisterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupUI();
    }

    private void setupUI() {
        // The layout is inflated and the widget fields are set only when checkConfigParams()
        // returns true; otherwise every widget field stays null.
        if (checkConfigParams()) {
            // Layout and ids are looked up by their string names through ResourcesUtils, so
            // renaming a resource in XML means changing the matching string here too.
            LayoutInflater.from(mActivity).inflate(ResourcesUtils.getIdByName(mActivity, "layout", "dk_sdk_include_mobile_register"), this);
            et_mRegisterAccount = (EditText) findViewById(ResourcesUtils.getIdByName(mActivity, "id", "et_mRegisterAccount"));
            et_mRegisterPwd = (EditText) findViewById(ResourcesUtils.getIdByName(mActivity, "id", "et_mRegisterPwd"));
            et_mRegisterCode = (EditText) findViewById(ResourcesUtils.getIdByName(mActivity, "id", "et_mRegisterCode"));
            btn_mRegisterSendCode = (Button) findViewById(ResourcesUtils.getIdByName(mActivity, "id", "btn_mRegisterSendCode"));
            btn_mRegisterSubmit = (Button) findViewById(ResourcesUtils.getIdByName(mActivity, "id", "btn_mRegisterSubmit"));
            ll_mRegisterUserNameRegister = (LinearLayout) findViewById(ResourcesUtils.getIdByName(mActivity, "id", "ll_mRegisterUserNameRegister"));
            ll_mRegisterGotoLogin = (LinearLayout) findViewById(ResourcesUtils.getIdByName(mActivity, "id", "ll_mRegisterGotoLogin"));
            iv_show_pwd = (ImageView) findViewById(ResourcesUtils.getIdByName(mActivity, "id", "iv_show_pwd"));

            btn_mRegisterSendCode.setOnClickListener(this);
            btn_mRegisterSubmit.setOnClickListener(this);
            iv_show_pwd.setOnClickListener(this);
            ll_mRegisterUserNameRegister.setOnClickListener(this);
            ll_mRegisterGotoLogin.setOnClickListener(this);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only a change to VISIBLE reports the show event, and it reports again on each such call;
        // hiding the view reports nothing.
        if (visibility == VISIBLE) {
            EventReportHelper.reportEvent(mActivity, EventReportHelper.EventLabels.showPhoneRegister);
        }
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by comparing ids, since every listener registered in setupUI is
        // this same object.
        if (v.getId() == ll_mRegisterGotoLogin.getId()) {//返回登录
            viewStackManager.showView(viewStackManager.getViewByClass(DkLoginView.class));
            EventReportHelper.reportEvent(mActivity, EventReportHelper.EventLabels.phoneRegisterBackToLogin);

        } else if (v.getId() == btn_mRegisterSendCode.getId()) {//发送验证码
            if (!CommonHelper.isFastDoubleClick()) {
                sendSms();
            }

        } else if (v.getId() == btn_mRegisterSubmit.getId()) {//注册
            if (!CommonHelper.isFastDoubleClick()) {
                submitRegister();
            }

        } else if (v.getId() == ll_mRegisterUserNameRegister.getId()) {
            // When the stack manager has no username-register view, the click does nothing;
            // otherwise switchUI resets that view and requests a generated account before it is
            // added.
            DkUserNameRegisterView nameRegisterView = (DkUserNameRegisterView) viewStackManager.getViewByClass(DkUserNameRegisterView.class);
            if (nameRegisterView != null) {
                nameRegisterView.switchUI();
                viewStackManager.addView(nameRegisterView);
                EventReportHelper.reportEvent(mActivity, EventReportHelper.EventLabels.phoneRegisterUserRegister);
            }

        } else if (v.getId() == iv_show_pwd.getId()) {//显示密码
            // Switches between masked text input and visible-password input, and showPwd records
            // which mode is now active.
            if (showPwd) {
                et_mRegisterPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                showPwd = false;
            } else {
                et_mRegisterPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                showPwd = true;
            }
        }
    }

    /**
     * 提交注册
     */
    private void submitRegister() {
        // All three inputs are trimmed, so leading or trailing spaces never reach validation or
        // the request.
        String account = et_mRegisterAccount.getText().toString().trim();
        String pwd = et_mRegisterPwd.getText().toString().trim();
        String sms = et_mRegisterCode.getText().toString().trim();

        // Checks run in order and only the first failure is shown; for example, a valid number
        // with password abc12 stops at the length check and never reaches the simple-password or
        // code checks.
        if (!RegexUtils.isMatchMobile(account)) {//手机号码
            ToastHelper.s("请输入正确的手机号");
        } else if (pwd.length() < 6) {
            ToastHelper.s("密码由6位以上英文或数字组成");
        } else if (RegexUtils.isSimplePassword(pwd)) {
            ToastHelper.s("密码太简单，请重新输入");
        } else if (TextUtils.isEmpty(sms)) {
            ToastHelper.s("请输入验证码");
        } else {
            showLoadingDialog();

            HttpRequestManager api = HttpRequestManager.getInstance();
            RegisterCallback callback = new RegisterCallback() {
                @Override
                public void onSuccess(String username, String password, RegisterResultBean resultBean) {
                    // On success the host activity is notified first, then HttpRequestApi handles
                    // the result bean.
                    mActivity.callBackRegisterSuccess(username, password);
                    HttpRequestApi.handleRegisterSuccess(resultBean);
                }

                @Override
                public void onFailed(int code, String msg) {
                    // A failure only shows the server's message as a toast.
                    ToastHelper.s(msg);
                }
            };
            // Sets a flag on the shared singleton before the request; any other caller of
            // HttpRequestManager sees the same value.
            api.isRegister = true;

            //构建请求参数并发送
            RegisterMobileRequestBean requestBean = new RegisterMobileRequestBean();
            requestBean.setMobile(account);
            requestBean.setPassword(pwd);
            requestBean.setSmscode(sms);
            // The same literal "1" is passed to api.sendSms when the code is requested.
            requestBean.setSmstype("1");
            String url = ApiUrls.registerMobileUrl();
            // The bean is serialized to JSON and wrapped in SignedRequestParams, which supplies
            // both the request params and the signKey. RegisterMobileCallback receives that
            // signKey along with the url, the shared manager, the callback and the entered account
            // and password.
            SignedRequestParams requestParams = new SignedRequestParams(url, GsonUtils.getGson().toJson(requestBean));
            SdkLogUtils.i("HttpRequestApi", "submitRegisterMobile");
            // The post is asynchronous, so the completion event below is reported as soon as the
            // request is sent, not when registration succeeds.
            HttpRequest.post(mActivity).url(url).params(requestParams.params)
                    .async(new RegisterMobileCallback(url, requestParams.signKey, api, callback, account, pwd));

            EventReportHelper.reportEvent(this.mActivity, EventReportHelper.EventLabels.phoneRegisterComplete);
        }
    }

    /**
     * 请求短信验证码
     */
    private void sendSms() {
        String account = et_mRegisterAccount.getText().toString().trim();

        if (!RegexUtils.isMatchMobile(account)) {
            ToastHelper.s("请输入正确的手机号");
        } else {
            showLoadingDialog();

            HttpRequestManager api = HttpRequestManager.getInstance();
            SmsCodeCallback callback = new SmsCodeCallback() {
                @Override
                public void onSuccess() {
                    // A successful send locks the button for 60 seconds.
                    startCodeTime(60);
                }

                @Override
                public void onFailed(int code, String msg) {
                    ToastHelper.s(msg);
                }
            };
            api.sendSms(mActivity, account, "1", callback);
        }
    }

    /**
     * 启动验证码倒计时
     */
    private void startCodeTime(int second) {
        // The remaining seconds are kept in the button's tag so each delayed tick reads the
        // current value. Trace for 60: the button shows 60 and is unclickable, and one second
        // later a tick calls startCodeTime(59), and so on. At 0 the label is restored and the
        // button is clickable again, about 60 seconds after the first call.
        btn_mRegisterSendCode.setTag(second);
        if (second <= 0) {
            btn_mRegisterSendCode.setText("获取验证码");
            btn_mRegisterSendCode.setClickable(true);
        } else {
            btn_mRegisterSendCode.setClickable(false);
            btn_mRegisterSendCode.setText(second + "秒");

            postDelayedHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The tag was set to an int just above, autoboxed to Integer, so the cast
                    // unboxes it.
                    int second = (int) btn_mRegisterSendCode.getTag();
                    startCodeTime(second - 1);
                }
            }, 1000);
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing null removes every pending tick posted to this handler, so no countdown step
        // runs after the view is detached.
        postDelayedHandler.removeCallbacksAndMessages(null);
    }
}
