/*
 * Shows notice text with a confirm button. setupData puts the text into the content view, and
 * confirm pops the top of the shared tips stack. That pop shows the view underneath, or finishes
 * the activity when the stack is empty.
 */
package com.zensavia.ui.view.tips;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zensavia.sdk.utils.ResourcesUtils;

/**
 * 公告信息
 */
public class DkTipsNoticeInfoView extends DkTipsBaseView implements View.OnClickListener {

    private TextView tv_title, tv_content, tv_confirm;

    public DkTipsNoticeInfoView(Context context) {
        super(context);
        setupUI();
    }

    public DkTipsNoticeInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupUI();
    }

    public DkTipsNoticeInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupUI();
    }

    private void setupUI() {
        // Without a DkTipsActivity nothing is inflated and every text view stays null.
        if (!checkConfigParams())
            return;
        LayoutInflater.from(mActivity).inflate(ResourcesUtils.getIdByName(mActivity, "layout", "dk_sdk_include_notice_info"), this);
        tv_title = (TextView) findViewById(ResourcesUtils.getIdByName(mActivity, "id", "tv_title"));
        tv_content = (TextView) findViewById(ResourcesUtils.getIdByName(mActivity, "id", "tv_content"));
        // Each view is looked up by its resource name in the inflated notice layout.
        tv_confirm = (TextView) findViewById(ResourcesUtils.getIdByName(mActivity, "id", "tv_confirm"));

        tv_confirm.setOnClickListener(this);
    }

    public void setupData(String noticeInfo) {
        // On a view that was never inflated this call does nothing.
        if (tv_content != null) {
            tv_content.setText(noticeInfo);
        }
    }

    @Override
    public void onClick(View v) {
        // Advances by removing whatever is on top of the stack, so this view is expected to be the
        // top one when confirmed.
        if (v.getId() == tv_confirm.getId()) {
            viewStackManager.showNextView(mActivity);
        }
    }
}
