/*
 * Phone-number login form that requests an SMS code and runs a 60-second resend countdown on the
 * send button. sendSms validates the number with RegexUtils, shows the loading dialog and calls
 * HttpRequestManager.sendSms. On success, startCodeTime drives the countdown through the shared
 * Handler, one tick per second, with the button's tag carrying the remaining seconds. The back
 * link pops the top view of the stack, and detaching the view cancels any pending tick.
 */
package com.zensavia.ui.view.login;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zensavia.sdk.utils.RegexUtils;
import com.zensavia.sdk.utils.ResourcesUtils;
import com.zensavia.ui.api.HttpRequestManager;
import com.zensavia.ui.callback.SmsCodeCallback;
import com.zensavia.ui.helper.ToastHelper;

/**
 * 手机登陆视图
 */
@Deprecated
public class DkMobileLoginView extends DkBaseView implements View.OnClickListener {

    private EditText et_mLoginAccount;

    private EditText et_mLoginSmsCode;

    private Button btn_mSendCode;

    private Button btn_mLoginSubmit;

    private LinearLayout ll_mLoginGotoLogin;

    /**
     * Posts the one-second countdown ticks; cleared in onDetachedFromWindow.
     */
    private Handler postDelayedHandler = new Handler();

    public DkMobileLoginView(Context context) {
        super(context);
        setupUI();
    }

    public DkMobileLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupUI();
    }

    public DkMobileLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupUI();
    }

    private void setupUI() {
        // The widgets are created only when checkConfigParams passes; otherwise the listeners are
        // never set and every field stays null.
        if (checkConfigParams()) {
            //初始化UI
            LayoutInflater.from(mActivity).inflate(ResourcesUtils.getIdByName(mActivity, "layout", "dk_sdk_include_mobile_login"), this);
            //找到各个控件
            et_mLoginAccount = findViewById(ResourcesUtils.getIdByName(mActivity, "id", "et_mLoginAccount"));
            et_mLoginSmsCode = findViewById(ResourcesUtils.getIdByName(mActivity, "id", "et_mLoginSmsCode"));
            btn_mSendCode = findViewById(ResourcesUtils.getIdByName(mActivity, "id", "btn_mSendCode"));
            btn_mLoginSubmit = findViewById(ResourcesUtils.getIdByName(mActivity, "id", "btn_mLoginSubmit"));
            ll_mLoginGotoLogin = findViewById(ResourcesUtils.getIdByName(mActivity, "id", "ll_mLoginGotoLogin"));
            //初始化事件监听

            btn_mSendCode.setOnClickListener(this);
            ll_mLoginGotoLogin.setOnClickListener(this);
            btn_mLoginSubmit.setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == btn_mLoginSubmit.getId()) {
            //登录按钮不做处理
        } else if (v.getId() == btn_mSendCode.getId()) {
            sendSms();
        } else if (v.getId() == ll_mLoginGotoLogin.getId()) {
            //返回登录界面
            viewStackManager.removeTopView(mActivity);
        }
    }

    /**
     * 发送短信
     */
    private void sendSms() {
        String mobile = et_mLoginAccount.getText().toString().trim();
        //检查号码是否合规
        if (!RegexUtils.isMatchMobile(mobile)) {
            ToastHelper.s("请输入正确的手机号");
            return;
        }
        showLoadingDialog();
        HttpRequestManager.getInstance().sendSms(mActivity, mobile, "1", new SmsCodeCallback() {
            @Override
            public void onSuccess() {
                // The countdown starts only after the server confirms that the code was sent.
                startCodeTime(60);
            }

            @Override
            public void onFailed(int responseCode, String msg) {
                ToastHelper.s(msg);
            }
        });
    }

    /**
     * 开始倒计时
     */
    private void startCodeTime(final int second) {
        //设置tag
        btn_mSendCode.setTag(second);
        // Trace: 60 shows "60秒" and schedules a tick. Each tick reads the tag and recurses with
        // one less, down to 0. At 0 the original label returns and the button becomes clickable
        // again, about 60 s after sending.
        if (second <= 0) {
            btn_mSendCode.setText("获取验证码");
            btn_mSendCode.setClickable(true);
        } else {
            // The button is not clickable during the countdown, which blocks a second send until
            // it ends.
            btn_mSendCode.setClickable(false);
            String btnText = second + "秒";
            btn_mSendCode.setText(btnText);
            postDelayedHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The remaining count is read from the tag rather than from the captured
                    // parameter, so the button itself carries the countdown state.
                    int tempSecond = (int) btn_mSendCode.getTag();
                    startCodeTime(tempSecond - 1);
                }
            }, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the countdown when the view leaves the window, so no tick updates a detached
        // button.
        postDelayedHandler.removeCallbacksAndMessages(null);
    }
}
