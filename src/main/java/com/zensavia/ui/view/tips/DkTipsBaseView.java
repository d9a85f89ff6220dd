/*
 * Base FrameLayout for the views on the tips screen. It keeps the host as a DkTipsActivity when
 * the context is one. It always uses the shared TipsViewStackManager singleton, whereas the login
 * views take the manager from their activity.
 */
package com.zensavia.ui.view.tips;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zensavia.ui.activity.DkTipsActivity;

/**
 * 提示页视图基类
 */
public class DkTipsBaseView extends FrameLayout {

    protected DkTipsActivity mActivity;
    /**
     * Set when the field is declared, so it is not null even when the context is not a
     * DkTipsActivity.
     */
    protected TipsViewStackManager viewStackManager = TipsViewStackManager.getInstance();

    public DkTipsBaseView(Context context) {
        super(context);
        init(context);
    }

    public DkTipsBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DkTipsBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (context instanceof DkTipsActivity) {
            mActivity = (DkTipsActivity) context;
        }
    }

    /**
     * True only when the view was created with a DkTipsActivity context.
     */
    protected boolean checkConfigParams() {
        return mActivity != null;
    }
}
