/*
 * Manual account-and-password login form, prefilled from the stored user record, with a drop-down
 * of previously used accounts read from UserInfoDbManager. onClick dispatches by comparing view
 * ids: register and forgot-password open other screens, the eye icon toggles password masking, and
 * submit validates input before calling HttpRequestManager.submitLogin. When a successful login
 * returns more than one account, the list goes to DkSelectAccountView; otherwise the activity is
 * notified. The popup, its adapter and userInfoDbBeanList share state: the adapter reads the list
 * directly, and deleting an entry removes it from both the database and the list.
 */
package com.zensavia.ui.view.login;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensavia.sdk.constant.SdkConstants;
import com.zensavia.sdk.helper.EventReportHelper;
import com.zensavia.sdk.helper.EventReportHelper.EventLabels;
import com.zensavia.sdk.utils.GsonUtils;
import com.zensavia.sdk.utils.RegexUtils;
import com.zensavia.sdk.utils.ResourcesUtils;
import com.zensavia.ui.db.UserInfoDbManager;
import com.zensavia.ui.activity.DkWebActivity;
import com.zensavia.ui.api.ApiUrls;
import com.zensavia.ui.api.HttpRequestApi;
import com.zensavia.ui.api.HttpRequestManager;
import com.zensavia.ui.api.SignedRequestParams;
import com.zensavia.ui.bean.db.UserInfoDbBean;
import com.zensavia.ui.bean.http.WebRequestBean;
import com.zensavia.ui.bean.http.login.LoginResultBean;
import com.zensavia.ui.callback.LoginCallback;
import com.zensavia.ui.helper.CommonHelper;
import com.zensavia.ui.helper.ToastHelper;

import java.util.List;

/**
 * 登陆视图
 */
public class DkLoginView extends DkBaseView implements View.OnClickListener {

    private EditText et_loginAccount;

    private EditText et_loginPwd;

    private ImageView iv_show_pwd;

    private Button btn_loginSubmitForgetPwd;

    private Button btn_loginSubmit;

    private LinearLayout ll_loginRegister;

    private ImageView iv_loginUserSelect;

    private RelativeLayout rl_loginAccount;

    public DkLoginView(Context context) {
        super(context);
        setupUI();
    }

    public DkLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupUI();
    }

    public DkLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupUI();
    }

    /**
     * As in the other login views, the widgets are inflated only when checkConfigParams passes;
     * otherwise every field stays null.
     */
    private void setupUI() {
        if (checkConfigParams()) {
            //初始化UI
            LayoutInflater.from(mActivity).inflate(ResourcesUtils.getIdByName(mActivity, "layout", "dk_sdk_include_login"), this);
            //找到各个控件
            et_loginAccount = findViewById(ResourcesUtils.getIdByName(mActivity, "id", "et_loginAccount"));
            et_loginPwd = findViewById(ResourcesUtils.getIdByName(mActivity, "id", "et_loginPwd"));
            iv_show_pwd = findViewById(ResourcesUtils.getIdByName(mActivity, "id", "iv_show_pwd"));
            btn_loginSubmitForgetPwd = findViewById(ResourcesUtils.getIdByName(mActivity, "id", "btn_loginSubmitForgetPwd"));
            btn_loginSubmit = findViewById(ResourcesUtils.getIdByName(mActivity, "id", "btn_loginSubmit"));
            ll_loginRegister = findViewById(ResourcesUtils.getIdByName(mActivity, "id", "ll_loginRegister"));
            iv_loginUserSelect = findViewById(ResourcesUtils.getIdByName(mActivity, "id", "iv_loginUserSelect"));
            rl_loginAccount = findViewById(ResourcesUtils.getIdByName(mActivity, "id", "rl_loginAccount"));
            //初始化事件监听
            ll_loginRegister.setOnClickListener(this);
            btn_loginSubmit.setOnClickListener(this);
            iv_show_pwd.setOnClickListener(this);
            iv_loginUserSelect.setOnClickListener(this);
            btn_loginSubmitForgetPwd.setOnClickListener(this);

            //填入已保存的账号密码
            updatePassword();
        }
    }

    /**
     * 更新密码
     */
    public void updatePassword() {
        // Overwrites both fields with the stored record, replacing anything already typed.
        UserInfoDbBean userInfo = UserInfoDbManager.getInstance(mActivity).getUserInfo();
        et_loginAccount.setText(userInfo.username);
        et_loginPwd.setText(userInfo.password);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            UserInfoDbBean userInfo = UserInfoDbManager.getInstance(mActivity).getUserInfo();
            // Redirects to registration only while the shared SDK_SHOW_REGISTER_FIRST flag is set
            // and the stored record lacks a username or password. Otherwise the login-shown event
            // is reported.
            if (SdkConstants.SDK_SHOW_REGISTER_FIRST && (TextUtils.isEmpty(userInfo.username) || TextUtils.isEmpty(userInfo.password))) {
                //跳转注册
                DkUserNameRegisterView nameRegisterView = (DkUserNameRegisterView) viewStackManager.getViewByClass(DkUserNameRegisterView.class);
                if (nameRegisterView != null) {
                    //清理下注册界面
                    nameRegisterView.switchUI();
                    viewStackManager.addView(nameRegisterView);
                    // The flag is cleared only after the register view was actually found and
                    // shown. The redirect therefore happens once per flag set, and later showings
                    // report the login event instead.
                    SdkConstants.SDK_SHOW_REGISTER_FIRST = false;
                }
            }else {
                EventReportHelper.reportEvent(mActivity, EventLabels.showUserLogin);
            }

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ll_loginRegister.getId()) {
            //跳转注册
            DkUserNameRegisterView nameRegisterView = (DkUserNameRegisterView) viewStackManager.getViewByClass(DkUserNameRegisterView.class);
            if (nameRegisterView != null) {
                //清理下注册界面
                nameRegisterView.switchUI();
                viewStackManager.addView(nameRegisterView);
                EventReportHelper.reportEvent(mActivity, EventLabels.userLoginQuickRegister);
            }
        } else if (v.getId() == btn_loginSubmit.getId()) {
            //检查是否快速双击
            if (!CommonHelper.isFastDoubleClick()) {
                //登录
                submitLogin();
            }
        } else if (v.getId() == iv_show_pwd.getId()) {
            // showPwd starts false, so the field begins masked. The first tap switches to the
            // visible-password input type; the next restores text class plus password variation.
            if (showPwd) {
                et_loginPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                showPwd = false;
            } else {
                et_loginPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                showPwd = true;
            }
        } else if (v.getId() == btn_loginSubmitForgetPwd.getId()) {
            //检查是否快速双击
            if (!CommonHelper.isFastDoubleClick()) {
                //忘记密码
                String forgetPwdUrl = ApiUrls.webForgetPwdUrl();
                // An empty WebRequestBean is serialized to JSON and signed together with the URL
                // by SignedRequestParams. The resulting parameters are then flattened into one
                // string and passed to the web page as request info.
                String forgetPwdRequestInfo = CommonHelper.getUrlObjectParams(new SignedRequestParams(forgetPwdUrl, GsonUtils.getGson().toJson(new WebRequestBean())).params.getParams());
                DkWebActivity.openActivity(mActivity, forgetPwdUrl, "忘记密码", forgetPwdRequestInfo);

                EventReportHelper.reportEvent(mActivity, EventLabels.userLoginForgotPassword);
            }
        } else if (v.getId() == iv_loginUserSelect.getId()) {
            //展示登录过的用户
            userSelect(et_loginAccount, rl_loginAccount.getWidth());
        }
    }

    /**
     * Tracks the current masking state for the eye-icon toggle; false means the password is
     * hidden.
     */
    private boolean showPwd = false;

    /**
     * 提交登录
     */
    private void submitLogin() {
        // Both values are trimmed, so a password of only spaces becomes empty and is rejected
        // below.
        String username = et_loginAccount.getText().toString().trim();
        String password = et_loginPwd.getText().toString().trim();
        //检查是否合规
        if (RegexUtils.isMatchAccount(username)) {
            //检查密码
            if (TextUtils.isEmpty(password)) {
                ToastHelper.s("请输入密码");
            } else {
                // The loading dialog appears before the request is sent.
                showLoadingDialog();
                HttpRequestManager.getInstance().submitLogin(mActivity, username, password, new LoginCallback() {
                    @Override
                    public void onSuccess(String account, String password, LoginResultBean loginResultBean) {
                        //返回多个账号时弹出账号选择界面
                        if (loginResultBean != null) {
                            List<LoginResultBean.UserName> userlist = loginResultBean.getUserlist();
                            // Only two or more accounts open the selection view; a null list or a
                            // single account falls through to the direct success path.
                            if (userlist != null && userlist.size() > 1) {
                                DkSelectAccountView dkSelectAccountView = (DkSelectAccountView) viewStackManager.getViewByClass(DkSelectAccountView.class);
                                // The password is handed over together with the account list, so
                                // the selection view has the credentials it needs for the chosen
                                // account.
                                dkSelectAccountView.setUserNameList(userlist, password);
                                viewStackManager.showView(viewStackManager.getViewByClass(DkSelectAccountView.class));
                                return;
                            }
                        }

                        // The first argument is true for this manual login, whereas the fast-login
                        // view passes false.
                        mActivity.callBackLoginSuccess(true, account, password);
                        HttpRequestApi.handleLoginSuccess("", loginResultBean);

                    }

                    @Override
                    public void onFailed(int responseCode, String msg) {
                        // Failures only show the server message; the form stays as it is, so the
                        // user can retry.
                        ToastHelper.s(msg);
                    }
                });
                // Reported right after the request is dispatched, before any response, so it
                // counts attempts rather than successes.
                EventReportHelper.reportEvent(mActivity, EventLabels.userLoginEnterGame);
            }
        } else {
            ToastHelper.s("账号只能由6至16位英文或数字组成");
        }
    }

    /**
     * Built on the first open and reused afterwards; only its adapter data is refreshed.
     */
    private PopupWindow pw_select_user;

    /**
     * Reloaded from the database on every open, and read directly by RecordUserAdapter and the
     * item click handler.
     */
    private List<UserInfoDbBean> userInfoDbBeanList;

    private RecordUserAdapter pw_adapter;

    /**
     * 用户选择
     *
     * @param v     控件
     * @param width 宽度
     */
    private void userSelect(View v, int width) {
        // A tap on the select icon while the popup is showing closes it instead of reopening it.
        if (pw_select_user != null && pw_select_user.isShowing()) {
            pw_select_user.dismiss();
        } else {
            userInfoDbBeanList = UserInfoDbManager.getInstance(mActivity).getUserInfoList();
            // With no saved accounts nothing opens, and the tap has no visible effect.
            if (userInfoDbBeanList != null && !userInfoDbBeanList.isEmpty()) {
                if (pw_adapter == null) {
                    pw_adapter = new RecordUserAdapter();
                }
                if (pw_select_user == null) {
                    View view = LayoutInflater.from(mActivity).inflate(ResourcesUtils.getIdByName(mActivity, "layout", "dk_sdk_pop_record_account"), null);
                    ListView lv_account_list = view.findViewById(ResourcesUtils.getIdByName(mActivity, "id", "lv_account_list"));
                    lv_account_list.setCacheColorHint(0);
                    lv_account_list.setAdapter(pw_adapter);
                    //添加item的点击事件
                    lv_account_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            pw_select_user.dismiss();
                            UserInfoDbBean bean = userInfoDbBeanList.get(position);
                            et_loginAccount.setText(bean.username);
                            et_loginPwd.setText(bean.password);
                        }
                    });
                    // Created with the row width passed in, wrap-content height and focusable set
                    // to true.
                    pw_select_user = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    // Sets a transparent background drawable on the popup.
                    pw_select_user.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    pw_select_user.setContentView(view);
                } else {
                    // On later opens the list was just reloaded, so the existing adapter only
                    // needs to be told the data changed.
                    pw_adapter.notifyDataSetChanged();
                }
                // Anchored directly below the account field with no offset.
                pw_select_user.showAsDropDown(v, 0, 0);
            }
        }
    }

    /**
     * 记录用户适配
     */
    class RecordUserAdapter extends BaseAdapter {

        /**
         * Private constructor; only userSelect creates the adapter, once, and keeps it in
         * pw_adapter.
         */
        private RecordUserAdapter() {
        }

        @Override
        public int getCount() {
            // Row count follows the shared list directly, so removals made by the delete button
            // show after notifyDataSetChanged.
            return userInfoDbBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return userInfoDbBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, matching the index used in the item click handler.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; the delete listener is attached again on every bind, so it
            // always uses the current position.
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(ResourcesUtils.getIdByName(mActivity, "layout", "dk_sdk_pop_record_account_list_item"), null);
            }
            TextView tv_username = convertView.findViewById(ResourcesUtils.getIdByName(mActivity, "id", "tv_username"));
            ImageView iv_delete = convertView.findViewById(ResourcesUtils.getIdByName(mActivity, "id", "iv_delete"));
            // Deleting an account removes it in this order: the form fields if they hold it, then
            // the database record, then the list entry.
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fields are cleared only when the typed account equals the deleted
                    // username after trimming, so deleting a different entry leaves the form
                    // intact.
                    if (et_loginAccount.getText().toString().trim().equals(userInfoDbBeanList.get(position).username)) {
                        et_loginAccount.setText("");
                        et_loginPwd.setText("");
                    }
                    UserInfoDbManager.getInstance(mActivity).deleteUser(userInfoDbBeanList.get(position).username);
                    userInfoDbBeanList.remove(position);
                    if (pw_adapter != null) {
                        // Removing the last saved account closes the popup, because an empty list
                        // would show nothing.
                        if (userInfoDbBeanList.isEmpty()) {
                            pw_select_user.dismiss();
                        }
                        RecordUserAdapter.this.notifyDataSetChanged();
                    }
                }
            });
            tv_username.setText(userInfoDbBeanList.get(position).username);
            return convertView;
        }
    }
}
