/*
 * Displays a web page in an in-app WebView whose URL, title and POST parameters arrive as intent
 * extras. openActivity builds the intent and onCreate binds the views. setupData strips a leading
 * question mark from the parameters, configures the WebView, POSTs the parameters to the URL and
 * exposes a JsForWebHelper to page scripts under the name zensavia. The WebViewClient shows a
 * loading dialog when a page starts, routes URLs through checkWebJump, and dismisses the dialog
 * when the page finishes or an error arrives. The title bar follows the page title, and the return
 * button and back key walk the WebView history before closing the activity.
 */
package com.zensavia.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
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

import com.zensavia.sdk.utils.ResourcesUtils;
import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.ui.helper.CommonHelper;
import com.zensavia.ui.helper.LoadingDialogHelper;
import com.zensavia.ui.helper.jsbridge.JsForWebHelper;

public class DkWebActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "DkWebActivityTAG";

    private ImageView iv_return, iv_cancel;
    private WebView wv_content;
    private TextView tv_title;
    private JsForWebHelper jsForWebHelper;
    private String url, title;
    /**
     * Set by shouldOverrideUrlLoading and cleared by the next onPageStarted, so a URL already
     * checked there is not checked a second time when its page starts.
     */
    private boolean isLoadingUrl;

    public static void openActivity(Activity activity, String url, String title, String urlParams) {
        if (activity == null) return;

        Intent intent = new Intent(activity, DkWebActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("urlParams", urlParams);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesUtils.getIdByName(mActivity, "layout", "dk_sdk_activity_web"));
        setupUI();
        setupData();
    }

    private void setupUI() {
        wv_content = findViewById(ResourcesUtils.getIdByName(mActivity, "id", "wv_content"));
        iv_return = findViewById(ResourcesUtils.getIdByName(mActivity, "id", "iv_return"));
        iv_cancel = findViewById(ResourcesUtils.getIdByName(mActivity, "id", "iv_cancel"));
        tv_title = findViewById(ResourcesUtils.getIdByName(mActivity, "id", "tv_title"));
        title = getIntent().getStringExtra("title");
        // Shows the caller's title at once; onReceivedTitle and onPageFinished later replace it
        // with the page's own title.
        setTitle(title);
        iv_cancel.setOnClickListener(this);
        iv_return.setOnClickListener(this);
    }

    /**
     * Writes into this layout's title bar, so it needs tv_title, which setupUI binds just before
     * calling it.
     */
    @Override
    public void setTitle(String title) {
        tv_title.setText(title);
    }

    private void setupData() {
        url = getIntent().getStringExtra("url");
        String urlParams = getIntent().getStringExtra("urlParams");

        // The parameters become the POST body, which takes no leading question mark: "?a=1&b=2"
        // becomes "a=1&b=2", while "a=1" passes unchanged.
        urlParams = urlParams.startsWith("?") ? urlParams.substring("?".length()) : urlParams;
        // The WebView is configured before postUrl so that the first load already uses these
        // clients and settings.
        initWebView(wv_content);
        wv_content.postUrl(url, urlParams.getBytes());

        jsForWebHelper = new JsForWebHelper(this);
        // Page scripts reach the helper through the global name zensavia; the helper is given this
        // activity.
        wv_content.addJavascriptInterface(jsForWebHelper, "zensavia");

    }

    private void initWebView(WebView webView) {
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                SdkLogUtils.i(TAG, "onPageStarted");
                // A dialog is shown only when none is up, so one dialog covers a chain of page
                // starts until onPageFinished or an error dismisses it.
                if (!LoadingDialogHelper.isDialogShowing()) {
                    LoadingDialogHelper.showLoadingDialog(mActivity, true);
                    SdkLogUtils.i(TAG, "onPageStarted showLoadingDialog");
                }
                // Loads that never passed through shouldOverrideUrlLoading, such as the first
                // postUrl load, are checked here instead; the flag is then reset for the next
                // navigation.
                if (!isLoadingUrl) {
                    checkWebJump(url);
                    SdkLogUtils.i(TAG, "onPageStarted：checkWebJump url " + url);
                }
                isLoadingUrl = false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the URL itself, so checkWebJump's
                // result decides whether the page stays in this view.
                isLoadingUrl = true;
                boolean jump = checkWebJump(url);
                SdkLogUtils.i(TAG, "shouldOverrideUrlLoading：url " + url + "---jump " + jump);
                return jump;
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The request-based overload used from Lollipop on delegates to the string
                // version, so both API levels share the same check and flag.
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LoadingDialogHelper.dismissLoadingDialog();
                // The finished page's title overwrites whatever the bar showed before.
                tv_title.setText(view.getTitle());
                SdkLogUtils.i(TAG, "onPageFinished：title " + view.getTitle());
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                // Resends the POST data without asking when a posted page is reloaded, for example
                // on going back to the first page.
                resend.sendToTarget();
                SdkLogUtils.i(TAG, "onFormResubmission");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Each error callback dismisses the dialog so a failed load does not leave it
                // showing; in the SSL case, super still answers the handler.
                LoadingDialogHelper.dismissLoadingDialog();
                SdkLogUtils.i(TAG, "onReceivedError1");
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                LoadingDialogHelper.dismissLoadingDialog();
                SdkLogUtils.i(TAG, "onReceivedError2");
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                LoadingDialogHelper.dismissLoadingDialog();
                SdkLogUtils.i(TAG, "onReceivedHttpError");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                LoadingDialogHelper.dismissLoadingDialog();
                SdkLogUtils.i(TAG, "onReceivedSslError");
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                SdkLogUtils.i(TAG, "onReceivedTitle：title " + title);
                if (!TextUtils.isEmpty(title)) {
                    tv_title.setText(title);
                } else if (TextUtils.isEmpty(DkWebActivity.this.title)) {
                    tv_title.setText("");
                } else {
                    tv_title.setText(DkWebActivity.this.title);
                }
            }
        });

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
        webSettings.setAppCacheEnabled(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // The cache mode is chosen once, when the WebView is set up; a connection lost or regained
        // later does not change it.
        if (CommonHelper.isNetWorkConneted(mActivity)) {
            //根据cache-control获取数据。
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            //未连接网络，从本地获取。
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is torn down through the base class helper before super.onDestroy runs.
        webViewOnDestory(wv_content);
        super.onDestroy();
        SdkLogUtils.i(TAG, "onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the WebView along with the activity suspends its extra processing while the
        // screen is hidden; onResume reverses it.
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
    }

    @Override
    public void onClick(View v) {
        // Return goes back one page in the WebView history and closes the activity only when no
        // history is left; cancel always closes.
        if (v.getId() == iv_return.getId()) {
            if (!wv_content.canGoBack()) {
                finish();
            } else {
                wv_content.goBack();
            }
        } else if (v.getId() == iv_cancel.getId()) {
            finish();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The hardware back key walks the same history as the return button; with no history left,
        // the base class handles the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv_content.canGoBack()) {
            wv_content.goBack(); //goBack()表示返回webView的上一页面
            SdkLogUtils.i(TAG, "goBack");
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
