/*
 * Shows a real-name verification prompt that only offers a confirm action. Tapping it builds
 * signed request parameters for the identity web page and opens that page in DkWebActivity. Half a
 * second later it asks the shared viewStackManager to move on to its next view.
 */
package com.zensavia.ui.view.tips;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zensavia.sdk.utils.GsonUtils;
import com.zensavia.sdk.utils.ResourcesUtils;
import com.zensavia.ui.activity.DkWebActivity;
import com.zensavia.ui.api.ApiUrls;
import com.zensavia.ui.api.SignedRequestParams;
import com.zensavia.ui.bean.http.WebRequestBean;
import com.zensavia.ui.helper.CommonHelper;

public class DkTipsIdentityView extends DkTipsBaseView implements View.OnClickListener {
	
	private final String TAG = "DkTipsIdentityView";
	private TextView tv_title, tv_content, tv_confirm;

	public DkTipsIdentityView(Context context) {
		super(context);
		setupUI();
	}
	
	public DkTipsIdentityView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupUI();
	}

	public DkTipsIdentityView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setupUI();
	}

	/**
	 * Layout and view ids are resolved by name at runtime through ResourcesUtils. If
	 * checkConfigParams() fails, nothing is inflated and the TextView fields stay null.
	 */
	private void setupUI() {
		if (!checkConfigParams())
			return;
		LayoutInflater.from(mActivity).inflate(ResourcesUtils.getIdByName(mActivity, "layout", "dk_sdk_include_identity"), this);
		tv_title = (TextView) findViewById(ResourcesUtils.getIdByName(mActivity, "id", "tv_title"));
		tv_content = (TextView) findViewById(ResourcesUtils.getIdByName(mActivity, "id", "tv_content"));
		tv_confirm = (TextView) findViewById(ResourcesUtils.getIdByName(mActivity, "id", "tv_confirm"));

		tv_confirm.setOnClickListener(this);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == tv_confirm.getId()) {
			String url = ApiUrls.webIdentifyUrl();
			// An empty WebRequestBean is serialized to JSON and signed together with the URL. Only
			// the resulting parameter map is turned into a URL query string, which is passed to
			// the web activity alongside the bare URL.
			SignedRequestParams params = new SignedRequestParams(url, GsonUtils.getGson().toJson(new WebRequestBean()));
			String paramsUrl = CommonHelper.getUrlObjectParams(params.params.getParams());
			DkWebActivity.openActivity(mActivity, url, "实名认证", paramsUrl);
			// The switch to the next view is delayed 500 ms on the activity's post handler, so it
			// runs after the web page launch has been requested.
			mActivity.getPostHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					viewStackManager.showNextView(mActivity);
				}
			}, 500L);
		}
	}

}
