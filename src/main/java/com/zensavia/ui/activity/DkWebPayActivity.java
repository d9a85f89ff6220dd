/*
 * Hosts a payment page in a WebView and reports the outcome to the result listeners. openActivity
 * passes only POST parameters, which setupData posts to the address from ApiUrls.sdkPayUrl, adding
 * a JsForWebHelper bridge named zensavia. Once payOrderId has stored an order id, the next
 * onResume clears it and, after a one-second delay, queries that order. Success or failure is
 * reported through ResultListenerHelper, and the activity then finishes. If the activity is
 * destroyed before any query has answered, the payment is reported as cancelled.
 */
package com.zensavia.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensavia.sdk.helper.ResultListenerHelper;
import com.zensavia.sdk.utils.ResourcesUtils;
import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.ui.api.ApiUrls;
import com.zensavia.ui.api.HttpRequestApi;
import com.zensavia.ui.api.HttpRequestManager;
import com.zensavia.ui.bean.http.pay.QueryOrderResultBean;
import com.zensavia.ui.callback.OrderQueryListener;
import com.zensavia.ui.helper.LoadingDialogHelper;
import com.zensavia.ui.helper.jsbridge.JsForWebHelper;

public class DkWebPayActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "DkWebPayActivityTAG";

    private ImageView iv_return, iv_cancel;
    private WebView wv_content;
    private TextView tv_title;
    private JsForWebHelper jsForWebHelper;
    private boolean isLoadingUrl;
    //用于延时查询订单
    private Handler postDelayedHandler = new Handler();
    /**
     * Order id waiting to be queried; payOrderId sets it, and onResume consumes and clears it.
     */
    private String orderId = null;
    /**
     * Becomes true once a query has answered, with success or failure; onDestroy reports a cancel
     * only while it is still false.
     */
    private boolean isQueryOrder = false;

    public static void openActivity(Activity activity, String urlParams) {
        if (activity == null) return;

        Intent intent = new Intent(activity, DkWebPayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("urlParams", urlParams);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesUtils.getIdByName(mActivity, "layout", "dk_sdk_activity_web_pay"));
        setupUI();
        setupData();
    }

    private void setupUI() {
        wv_content = findViewById(ResourcesUtils.getIdByName(mActivity, "id", "wv_content"));
        iv_return = findViewById(ResourcesUtils.getIdByName(mActivity, "id", "iv_return"));
        iv_cancel = findViewById(ResourcesUtils.getIdByName(mActivity, "id", "iv_cancel"));
        tv_title = findViewById(ResourcesUtils.getIdByName(mActivity, "id", "tv_title"));
        // The title stays fixed: onPageFinished here does not touch the bar, and the plain
        // WebChromeClient set below does not pass page titles to it.
        setTitle("充值中心");
        iv_cancel.setOnClickListener(this);
        iv_return.setOnClickListener(this);
    }

    @Override
    public void setTitle(String title) {
        tv_title.setText(title);
    }

    private void setupData() {
        String urlParams = getIntent().getStringExtra("urlParams");

        // The parameters form the POST body, so a leading question mark is dropped: "?a=1" becomes
        // "a=1".
        urlParams = urlParams.startsWith("?") ? urlParams.substring("?".length()) : urlParams;
        initWebView(wv_content);
        wv_content.postUrl(ApiUrls.sdkPayUrl(), urlParams.getBytes());

        jsForWebHelper = new JsForWebHelper(mActivity);
        wv_content.addJavascriptInterface(jsForWebHelper, "zensavia");

    }

    private void initWebView(WebView webView) {
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                SdkLogUtils.i(TAG, "onPageStarted");
                // The page callbacks use the base class dialog helpers, while queryOrder uses
                // LoadingDialogHelper directly; onDestroy dismisses both.
                if (!isDialogShowing()){
                    SdkLogUtils.i(TAG, "onPageStarted showLoadingDialog");
                    showLoadingDialog(true);
                }
                // A start not preceded by shouldOverrideUrlLoading, like the initial postUrl load,
                // is checked here, and the flag then resets for the next navigation.
                if (!isLoadingUrl) {
                    checkWebJump(url);
                    SdkLogUtils.i(TAG, "onPageStarted：checkWebJump url " + url);
                }
                isLoadingUrl = false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                isLoadingUrl = true;
                // A true result keeps the WebView from loading the URL itself.
                boolean jump = checkWebJump(url);
                SdkLogUtils.i(TAG, "shouldOverrideUrlLoading：url " + url + "---jump " + jump);
                return jump;
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Newer API levels pass a request object; delegating keeps one code path for the
                // flag and the check.
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoadingDialog();
                SdkLogUtils.i(TAG, "onPageFinished");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                dismissLoadingDialog();
                SdkLogUtils.i(TAG, "onReceivedError1");
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                dismissLoadingDialog();
                SdkLogUtils.i(TAG, "onReceivedError2");
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                dismissLoadingDialog();
                SdkLogUtils.i(TAG, "onReceivedHttpError");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                dismissLoadingDialog();
                SdkLogUtils.i(TAG, "onReceivedSslError");
            }
        });

        webView.setWebChromeClient(new WebChromeClient());

        /*
        * 下载监听，仅记录日志
        */
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                SdkLogUtils.i(TAG, "onDownloadStart：url " + url);
            }
        });


        /*
        *  webView设置以及缓存设置
        */
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // Lets page scripts open windows through window.open without a user gesture.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Each load skips the HTTP cache and goes to the network, so the payment page is not
        // served from a cached copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    @Override
    protected void onDestroy() {
        webViewOnDestory(wv_content);
        super.onDestroy();
        SdkLogUtils.i(TAG, "onDestroy");
        // Both dialogs are dismissed: the base class one shown by the page callbacks, and the
        // LoadingDialogHelper one that queryOrder may have shown.
        dismissLoadingDialog();
        LoadingDialogHelper.dismissLoadingDialog();
        // The query callbacks set isQueryOrder before calling finish, so a destroy that follows a
        // reported success or failure does not also report a cancel.
        if (!isQueryOrder) {
            //没有查询过订单，则视为用户取消充值
            ResultListenerHelper.payCancel();
            SdkLogUtils.i(TAG, "onDestroy payCancel");
        }
        //需放在之后
        if (postDelayedHandler != null) {
            // Dropping pending callbacks cancels a query still inside its one-second delay; such a
            // destroy has already reported a cancel above.
            postDelayedHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (wv_content != null) {
            wv_content.onPause();
        }
        SdkLogUtils.i(TAG, "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (wv_content != null) {
            wv_content.onResume();
        }
        SdkLogUtils.i(TAG, "onResume");
        // Each stored id is queried once: it is cleared right after the query is scheduled, so
        // later resumes do not repeat it. A null or empty id does nothing.
        if (!TextUtils.isEmpty(orderId)) {
            queryOrder(orderId);
            orderId = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons close the screen without walking the page history; a close before any query
        // has answered ends in payCancel from onDestroy.
        if (v.getId() == iv_return.getId()
                || v.getId() == iv_cancel.getId()) {
            finish();
        }
    }

    /**
     * Only stores the id; the query waits for the next onResume of this screen.
     */
    public void payOrderId(String orderId) {
        this.orderId = orderId;
        SdkLogUtils.i(TAG, "payOrderId：" + orderId);
    }

    private void queryOrder(final String orderId) {

        SdkLogUtils.i(TAG, "queryOrder step1：" + orderId);

        // A loading dialog covers the one-second wait and the request; onDestroy dismisses it
        // after a callback finishes the activity.
        LoadingDialogHelper.showLoadingDialog(mActivity, false);
        postDelayedHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                SdkLogUtils.i(TAG, "queryOrder step2：" + orderId);

                HttpRequestManager api = HttpRequestManager.getInstance();
                // The isRequesting flag on the shared getInstance manager is cleared, and that
                // same instance is then handed to payQuery.
                api.isRequesting = false;
                HttpRequestApi.payQuery(mActivity, orderId, new OrderQueryListener() {
                    @Override
                    public void onSuccess(QueryOrderResultBean bean) {
                        isQueryOrder = true;
                        ResultListenerHelper.paySuccess();
                        finish();
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        isQueryOrder = true;
                        ResultListenerHelper.payFail(code, message);
                        finish();
                    }
                }, 1, api);
            }
        }, 1000L);
    }
}
