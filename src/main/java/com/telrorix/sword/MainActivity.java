/*
 * Hosts the web game in a WebView and bridges it to the account and payment SDK. onCreate prepares
 * the WebView and AppData, then registers every SDK listener and calls init. The init success
 * callback is what first loads the game URL, and a logout or account switch reloads it. The page
 * calls callJavaFunc through the "js2java" object; that call runs on the UI thread, refuses pages
 * outside the game's scheme, host and port, and forwards login, logout, pay and submit to the SDK.
 * Results go back through callJsFunc, which loads a javascript: URL naming the outcome, and other
 * lifecycle events, activity results and back presses are forwarded to the SDK.
 */
package com.telrorix.sword;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.zensavia.sdk.ZensaVia;
import com.zensavia.sdk.core.listener.BindingMobileListener;
import com.zensavia.sdk.core.listener.InitListener;
import com.zensavia.sdk.core.listener.LoginListener;
import com.zensavia.sdk.core.listener.LogoutListener;
import com.zensavia.sdk.core.listener.PayListener;
import com.zensavia.sdk.core.listener.SubmitRoleInfoListener;
import com.zensavia.sdk.core.listener.SwitchAccountListener;
import com.zensavia.sdk.core.model.result.UserInfo;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过WebView加载游戏
 */
public class MainActivity extends Activity {

    String LOG_TAG = "MainActivity";

    /**
     * Set in initWebView. The null checks in isGamePage and the lifecycle methods cover calls made
     * before that.
     */
    WebView webView;

    /**
     * Covers the screen until a page finishes loading.
     */
    ImageView bgImg;

    // 调用JS中的函数
    private void callJsFunc(String funcName) {
        callJsFunc(funcName, null);
    }

    // 调用JS中的函数
    private void callJsFunc(final String funcName, final String funcParam) {
        // An empty name is ignored. The load is posted with runOnUiThread because a WebView may
        // only be touched from the UI thread, whatever thread the caller is on.
        if (!TextUtils.isEmpty(funcName)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(funcParam)) {
                        webView.loadUrl("javascript:java2js.callJsFunc('" + funcName + "')");
                    } else {
                        // Both values are placed inside single-quoted JS string literals. For
                        // example, loginSuccess with {"userId":"7","token":"t"} runs
                        // java2js.callJsFunc('loginSuccess','{"userId":"7","token":"t"}'), so the
                        // page receives the parameter as JSON text.
                        webView.loadUrl("javascript:java2js.callJsFunc('" + funcName + "','" + funcParam + "')");
                    }
                }
            });
        }
    }

    private void initData() {
        AppData.init(this);
    }

    // 当前页面是否来自游戏业务Url所在的站点
    private boolean isGamePage() {
        String current = webView == null ? null : webView.getUrl();
        // With no page loaded yet this returns false, so bridge calls arriving before the game
        // page loads are dropped.
        if (current == null) {
            return false;
        }
        Uri page = Uri.parse(current);
        Uri game = Uri.parse(AppData.gameUrl);
        // Only scheme, host and port are compared, and the path and query are ignored. Uri.getPort
        // returns -1 when no port is written, so an https game URL without a port refuses a page
        // that spells out :443.
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(game.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(game.getHost())
                && page.getPort() == game.getPort();
    }

    // 初始化DK SDK
    private void initSDK() {
        //设置初始化回调
        ZensaVia.getInstance().setInitListener(new InitListener() {
            //初始化成功
            @Override
            public void onSuccess() {
                Log.d(LOG_TAG, "ZensaVia init success");
                // 初始化成功加载游戏
                startGame();
            }

            //初始化失败
            @Override
            public void onFailed(int code, String msg) {
                Toast.makeText(MainActivity.this, "初始化失败,请退出游戏重试", Toast.LENGTH_SHORT).show();
            }
        });

        //设置登录回调
        ZensaVia.getInstance().setLoginListener(new LoginListener() {
            //登录成功
            @Override
            public void onSuccess(UserInfo userInfo) {
                // 保存用户登录信息
                AppData.userInfo = userInfo;
                // 调用JS函数loginSuccess通知游戏登录成功
                JSONObject param = new JSONObject();
                try {
                    param.put("userId", userInfo.userId);
                    param.put("token", userInfo.userToken);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If putting a field throws, the JSON still goes out without that field.
                callJsFunc("loginSuccess", param.toString());
            }

            //登录失败
            @Override
            public void onFailed(int code, String msg) {
                // 调用JS函数loginFailed通知游戏登录失败
                callJsFunc("loginFailed");
            }

            //登录取消
            @Override
            public void onCancel() {
                // 调用JS函数loginCancel通知游戏登录被取消
                callJsFunc("loginCancel");
            }
        });
        //设置登出回调
        ZensaVia.getInstance().setLogoutListener(new LogoutListener() {
            //登出成功
            @Override
            public void onSuccess() {
                // 调用JS函数logoutSuccess通知游戏登出成功
                callJsFunc("logoutSuccess");
                //登出后，重新加载游戏
                startGame();
            }

            //登出失败
            @Override
            public void onFailed(int code, String msg) {
                // 调用JS函数logoutFailed通知游戏登出失败
                callJsFunc("logoutFailed");
            }
        });
        //设置切换账号回调
        ZensaVia.getInstance().setSwitchAccountListener(new SwitchAccountListener() {
            //切换账号 成功
            @Override
            public void onSuccess() {
                // 调用JS函数switchSuccess通知游戏切换账号成功
                callJsFunc("switchSuccess");
                //切换账号后重新加载游戏
                startGame();
            }

            //切换账号 失败
            @Override
            public void onFailed(int code, String msg) {
                // 调用JS函数switchFailed通知游戏切换账号失败
                callJsFunc("switchFailed");
            }
        });
        //设置支付回调
        ZensaVia.getInstance().setPayListener(new PayListener() {
            //支付成功
            @Override
            public void onSuccess() {
                // 调用JS函数paySuccess通知游戏支付成功
                callJsFunc("paySuccess");
            }

            //支付失败
            @Override
            public void onFailed(int code, String msg) {
                // 调用JS函数payFailed通知游戏支付失败
                callJsFunc("payFailed");
            }

            //取消支付
            @Override
            public void onCancel() {
                // 调用JS函数payCancel通知游戏支付被取消
                callJsFunc("payCancel");
            }
        });

        //设置提交角色数据回调
        ZensaVia.getInstance().setSubmitRoleInfoListener(new SubmitRoleInfoListener() {
            //提交成功
            @Override
            public void onSuccess() {
                // 调用JS函数submitSuccess通知游戏提交角色数据成功
                callJsFunc("submitSuccess");
            }

            //提交失败
            @Override
            public void onFailed(int code, String msg) {
                // 调用JS函数submitFailed通知游戏提交角色数据失败
                callJsFunc("submitFailed");
            }
        });

        //设置绑定手机 回调
        ZensaVia.getInstance().setBindingMobileListener(new BindingMobileListener() {
            //绑定成功
            @Override
            public void onSuccess() {
                // 调用JS函数bindSuccess通知游戏绑定手机成功
                callJsFunc("bindSuccess");
            }

            //绑定失败
            @Override
            public void onFailed(int code, String msg) {
                // 调用JS函数bindFailed通知游戏绑定手机失败
                callJsFunc("bindFailed");
            }
        });

        // 初始化SDK
        ZensaVia.getInstance().init(this);
    }

    // 初始化WebView
    private void initWebView() {
        // The views are found by resource name at runtime, so the layout must contain views named
        // webView and bgImg.
        webView = findViewById(getResources().getIdentifier("webView", "id", getPackageName()));
        bgImg = findViewById(getResources().getIdentifier("bgImg", "id", getPackageName()));

        //添加一个对象,让JS可以访问该对象的方法,该对象中可以调用JS中的方法
        webView.addJavascriptInterface(this, "js2java");

        //设置Web视图
        webView.setWebViewClient(new WebViewClient() {

            //页面加载完后
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The background is hidden after any page finishes, the first one and every reload
                // alike.
                bgImg.setVisibility(View.GONE);
            }

            //页面加载开始
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        WebChromeClient chromeClient = new WebChromeClient() {
        };

        webView.setWebChromeClient(chromeClient);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is needed both by the game and by the javascript: URLs that callJsFunc loads.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//设置缓存模式
        webSettings.setSupportZoom(true);//支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
    }

    private void startGame() {
        // The millisecond timestamp makes each load URL different. For example, t=12345 gives
        // gameUrl + "?t=12345&gameId=...&packageName=...". The values are joined without URL
        // encoding.
        Long serial = new Date().getTime();
        String packageName = getPackageName();

        String gameUrlStr = AppData.gameUrl + "?t=" + serial +
                "&gameId=" + AppData.gameId +
                "&platform=" + AppData.platform +
                "&channel=" + AppData.channel +
                "&imei=" + AppData.imei +
                "&packageName=" + packageName;
        Log.d(LOG_TAG, "gameUrl:" + gameUrlStr);
        webView.loadUrl(gameUrlStr);
    }

    // 游戏调用该函数对SDK进行操作
    @JavascriptInterface
    public void callJavaFunc(String funcName) {
        // The one-argument form passes a null parameter, so the page can call either overload.
        callJavaFunc(funcName, null);
    }

    // 游戏调用该函数对SDK进行操作
    @JavascriptInterface
    public void callJavaFunc(final String funcName, final String funcParam) {
        // Bridge methods are invoked on a WebView background thread, so the work is posted to the
        // UI thread, where webView.getUrl and the SDK calls are made.
        if (!TextUtils.isEmpty(funcName)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isGamePage()) {
                        Log.w(LOG_TAG, "callJavaFunc ignored for page:" + (webView == null ? null : webView.getUrl()));
                        return;
                    }
                    // Unknown names match no case and do nothing.
                    switch (funcName) {
                        //走登录的逻辑
                        case "login":
                            ZensaVia.getInstance().login();
                            break;
                        //走登出的逻辑
                        case "logout":
                            ZensaVia.getInstance().logout();
                            break;
                        case "pay":
                            // The SDK is given whatever AppData.payInfo holds after the parse, so
                            // if the JSON is malformed the earlier order, or null on a first call,
                            // is passed on.
                            AppData.initPayInfo(funcParam);
                            ZensaVia.getInstance().pay(AppData.payInfo);
                            break;
                        case "submit":
                            AppData.initRoleInfo(funcParam);
                            // roleInfo is kept after the submit, and later pay calls attach it to
                            // their orders.
                            ZensaVia.getInstance().submitRoleInfo(AppData.roleInfo);
                            break;
                    }
                }
            });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ZensaVia.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 返回键交由SDK处理并退出游戏
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key never finishes the activity directly;
        // the SDK is told about the press and asked to exit the game.
        ZensaVia.getInstance().onBackPressed();
        ZensaVia.getInstance().exitGame();
    }

    /**
     * @param newConfig
     * @Description: 通知SDK配置变化
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ZensaVia.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getResources().getIdentifier("activity_main", "layout", getPackageName()));

        // The WebView must exist before initSDK, because init success calls startGame. initData
        // must run first so that AppData's ids are set when the URL is built.
        initWebView();
        initData();
        initSDK();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The SDK is notified before the WebView is destroyed.
        ZensaVia.getInstance().onDestroy();

        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ZensaVia.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();

        ZensaVia.getInstance().onPause();

        // Pausing the WebView along with the activity suspends its processing while it is not
        // visible, and onResume below restarts it.
        if (webView != null)
            webView.onPause();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ZensaVia.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        ZensaVia.getInstance().onResume();

        if (webView != null)
            webView.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();
        ZensaVia.getInstance().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ZensaVia.getInstance().onStop();
    }


}
