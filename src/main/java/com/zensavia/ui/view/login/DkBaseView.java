/*
 * Base FrameLayout for the views on the login screen. When created with a DkLoginActivity context,
 * it keeps that activity and the activity's view stack manager for subclasses; with any other
 * context both stay null. Subclasses call checkConfigParams before touching either.
 */
package com.zensavia.ui.view.login;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zensavia.ui.activity.DkLoginActivity;
import com.zensavia.ui.helper.LoadingDialogHelper;
import com.zensavia.ui.view.tips.TipsViewStackManager;

/**
 * 登录页各视图基类
 */
public class DkBaseView extends FrameLayout {

    protected DkLoginActivity mActivity;

    protected TipsViewStackManager viewStackManager;

    public DkBaseView(Context context) {
        super(context);
        init(context);
    }

    public DkBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DkBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Only a DkLoginActivity context fills these fields; a wrapped or other context leaves
        // them null.
        if (context instanceof DkLoginActivity) {
            mActivity = (DkLoginActivity) context;
            viewStackManager = mActivity.getViewStackManager();
        }
    }

    /**
     * 只能在DkLoginActivity中使用
     */
    protected boolean checkConfigParams() {
        return mActivity != null;
    }

    protected void showLoadingDialog() {
        // Non-cancelable; with a null mActivity nothing is shown, but any dialog already open is
        // still dismissed.
        LoadingDialogHelper.showLoadingDialog(mActivity, false);
    }
}
