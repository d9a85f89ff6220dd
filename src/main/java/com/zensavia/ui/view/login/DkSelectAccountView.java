/*
 * Lists the usernames that match one password and logs in with the one the user taps.
 * setUserNameList fills the list behind the adapter and stores the password. A tap sends the
 * chosen username with that password to HttpRequestManager.submitLogin. On success it reports to
 * the activity and then to HttpRequestApi.handleLoginSuccess; on failure it shows the message as a
 * toast. The list UI is built only when the view sits in a DkLoginActivity.
 */
package com.zensavia.ui.view.login;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zensavia.sdk.utils.ResourcesUtils;
import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.ui.api.HttpRequestApi;
import com.zensavia.ui.api.HttpRequestManager;
import com.zensavia.ui.bean.http.login.LoginResultBean;
import com.zensavia.ui.callback.LoginCallback;
import com.zensavia.ui.helper.CommonHelper;
import com.zensavia.ui.helper.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择账号视图（同一账号密码对应多个用户名时）
 */
public class DkSelectAccountView extends DkBaseView implements AdapterView.OnItemClickListener {

    private static final String TAG = "DkSelectAccountView";

    /**
     * The adapter reads this same list, so it is changed in place and then notifyDataSetChanged is
     * called, never replaced.
     */
    private final List<String> usernames = new ArrayList<>();

    private ArrayAdapter<String> adapter;

    /**
     * The password from setUserNameList, reused for whichever username is picked.
     */
    private String password;

    public DkSelectAccountView(Context context) {
        super(context);
        setupUI();
    }

    public DkSelectAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupUI();
    }

    public DkSelectAccountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupUI();
    }

    private void setupUI() {
        // Layout, list and adapter are created only under a DkLoginActivity, so adapter stays null
        // otherwise and setUserNameList needs the view to have been built there.
        if (checkConfigParams()) {
            // The layout and id are looked up by name through ResourcesUtils, with no generated R
            // constants.
            LayoutInflater.from(mActivity).inflate(ResourcesUtils.getIdByName(mActivity, "layout", "dk_sdk_include_select_account"), this);
            ListView lv_select_account = findViewById(ResourcesUtils.getIdByName(mActivity, "id", "lv_select_account"));
            adapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, usernames) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // The cast holds because simple_list_item_1 is a single TextView; each row's
                    // text colour is set to #333333.
                    TextView tv = (TextView) super.getView(position, convertView, parent);
                    tv.setTextColor(Color.parseColor("#333333"));
                    return tv;
                }
            };
            lv_select_account.setAdapter(adapter);
            lv_select_account.setOnItemClickListener(this);
        }
    }

    /**
     * 设置可选的用户名列表
     */
    public void setUserNameList(List<LoginResultBean.UserName> userlist, String password) {
        this.password = password;
        // The old names are cleared first; a null list leaves the list empty.
        usernames.clear();
        if (userlist != null) {
            for (LoginResultBean.UserName userName : userlist) {
                // Only the username of each entry is kept, in the order given.
                usernames.add(userName.getUsername());
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Repeated quick taps are filtered by CommonHelper.isFastDoubleClick, so a burst of taps
        // sends one login.
        if (!CommonHelper.isFastDoubleClick()) {
            submitLogin(usernames.get(position));
        }
    }

    /**
     * 用选中的用户名和原密码登录
     */
    private void submitLogin(String username) {
        // Logs the username only, not the password.
        SdkLogUtils.i(TAG, "submitLogin：" + username);
        // The loading dialog opens before the request; neither callback below dismisses it.
        showLoadingDialog();
        HttpRequestManager.getInstance().submitLogin(mActivity, username, password, new LoginCallback() {
            @Override
            public void onSuccess(String account, String password, LoginResultBean loginResultBean) {
                // Uses the account and password handed back by the callback, and passes true,
                // before the login result goes to handleLoginSuccess with an empty first argument.
                mActivity.callBackLoginSuccess(true, account, password);
                HttpRequestApi.handleLoginSuccess("", loginResultBean);
            }

            @Override
            public void onFailed(int responseCode, String msg) {
                // Failure only shows the message as a toast; the list stays on screen, so another
                // name can be tried.
                ToastHelper.s(msg);
            }
        });
    }
}
