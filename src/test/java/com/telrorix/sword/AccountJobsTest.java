/*
 * Drives the SDK's login, registration, account switching and mobile binding flows end to end
 * under Robolectric, with setUp starting a local server and the game before each test. Tests act
 * through real views found by resource name and wait with idleUntil for HTTP replies that come
 * back on other threads. Outcomes are judged by the JavaScript calls MainActivity loads into the
 * game page, by LoginHelper's login flag and by the saved-account database. The submit helper
 * fills the account form and taps without waiting, and pause lets time pass where a test expects
 * nothing to arrive. Accounts must be added to the server before a form submits them.
 */
package com.telrorix.sword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zensavia.sdk.plugin.support.DkUser;
import com.zensavia.ui.activity.DkLoginActivity;
import com.zensavia.ui.activity.DkWebActivity;
import com.zensavia.ui.api.HttpRequestManager;
import com.zensavia.ui.bean.http.register.RegisterResultBean;
import com.zensavia.ui.callback.RegisterCallback;
import com.zensavia.ui.db.UserInfoDbManager;
import com.zensavia.ui.helper.CommonHelper;
import com.zensavia.ui.helper.LoginHelper;
import com.zensavia.ui.helper.jsbridge.JsForWebHelper;
import com.zensavia.ui.view.login.DkFastLoginView;
import com.zensavia.ui.view.login.DkLoginView;
import com.zensavia.ui.view.login.DkMobileLoginView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class AccountJobsTest extends AppTestBase {

    /**
     * The game activity reached through startGame; tests open the login screen from it and read
     * the page's JavaScript calls from its web view.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // The server is started before startGame, so the startup request and every later request
        // have something to answer them.
        startServer();
        main = startGame();
    }

    @Test
    public void accountLoginReportsUserToGamePageAndSavesTheAccount() {
        // The account exists only on the server, so the saved account checked below can only come
        // from the login itself.
        server.addAccount("player01", "pass1234");

        login(main, "player01", "pass1234");

        // Only the prefix is fixed because the token differs per login; the first account the
        // server holds is expected as userId 100001.
        String js = lastJs(main);
        assertTrue(js, js.startsWith("javascript:java2js.callJsFunc('loginSuccess','{\"userId\":\"100001\",\"token\":\""));
        // A successful login saves the account it used as the current local user.
        assertEquals("player01", UserInfoDbManager.getInstance(main).getUserInfo().username);
        assertTrue(LoginHelper.isLogin());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        server.addAccount("player01", "pass1234");
        DkLoginActivity login = openLogin(main);

        // submit returns without waiting, so the idleUntil below pumps the main looper until the
        // toast matches or ten seconds pass.
        submit(login, "player01", "wrong999");
        idleUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // idleUntil ends silently on timeout, so the toast is asserted again here.
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // A refused login leaves the login screen open for another try.
        assertFalse(login.isFinishing());
        assertFalse(LoginHelper.isLogin());
    }

    @Test
    public void malformedAccountOrEmptyPasswordShowsItsToastAndSendsNothing() {
        // The server does hold "ab1", so a refusal can only come from the client's 6 to 16
        // character rule, never from a reply.
        server.addAccount("ab1", "pass1234");
        DkLoginActivity login = openLogin(main);

        submit(login, "ab1", "pass1234");
        // idleUntil cannot wait for nothing to happen, so pause gives any wrongly sent request
        // half a second to answer and overwrite the toast.
        pause(500);
        assertEquals("账号只能由6至16位英文或数字组成", ShadowToast.getTextOfLatestToast());
        assertFalse(LoginHelper.isLogin());

        // A well-formed account with an empty password hits the password check instead.
        submit(login, "player01", "");
        pause(500);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quickLoginWithTheSavedAccountLogsInByItselfAfterItsDelay() {
        server.addAccount("player01", "pass1234");
        // A locally saved account makes the login screen open on the quick-login view for it.
        UserInfoDbManager.getInstance(main).insert("player01", "pass1234");

        DkLoginActivity login = openLogin(main);
        assertEquals("player01", text(login.getWindow().getDecorView(), "tv_fastUserName"));
        // One second in, the screen is still open, so the automatic login waits longer than that
        // before it runs.
        pause(1000);
        assertFalse(login.isFinishing());
        // The automatic login then finishes the screen with no tap.
        idleUntil(() -> login.isFinishing() && LoginHelper.isLogin());

        assertTrue(lastJs(main), lastJs(main).contains("'loginSuccess','{\"userId\":\"100001\""));
    }

    @Test
    public void quickLoginSetOffOpensTheAccountViewDespiteASavedAccount() {
        UserInfoDbManager.getInstance(main).insert("player01", "pass1234");

        // With quick login off, the saved account must not bring up the quick view.
        DkUser.setQuickLogin(false);
        DkLoginActivity login = openLogin(main);

        // The intent the game built carries mode 1 in this case.
        assertEquals(1, login.getIntent().getIntExtra("mode", -1));
        assertEquals(View.VISIBLE, login.getLoginView().getVisibility());
        assertEquals(View.GONE, login.findViewById(id("fastLoginView")).getVisibility());
    }

    @Test
    public void quickLoginViewOutsideTheLoginScreenStartsNothing() {
        UserInfoDbManager.getInstance(main).insert("player01", "pass1234");

        // A quick-login view built on MainActivity instead of inside the login screen; showing it
        // must not set off the automatic login.
        new DkFastLoginView(main).setVisibility(View.VISIBLE);
        assertFalse(LoginHelper.isLogin());
    }

    @Test
    public void switchAccountOnQuickLoginFallsBackToAccountLogin() {
        server.addAccount("player01", "pass1234");
        UserInfoDbManager.getInstance(main).insert("player01", "pass1234");
        DkLoginActivity login = openLogin(main);

        // Leaving the quick view for the account view must cancel the pending automatic login.
        click(login.findViewById(id("tv_fastChangeCount")));
        // 3.5 seconds is well past the delay the quick-login test waits out, so a login still
        // pending would have finished by now.
        pause(3500);

        assertEquals(View.VISIBLE, login.getLoginView().getVisibility());
        assertFalse(login.isFinishing());
        assertFalse(LoginHelper.isLogin());
    }

    @Test
    public void savedAccountsPopupListsPicksAndDeletes() throws Exception {
        UserInfoDbManager db = UserInfoDbManager.getInstance(main);
        db.insert("player01", "pass1111");
        db.insert("player02", "pass2222");
        DkLoginActivity login = openLogin(main);
        // The saved-account selector lives on the account view, reached through the switch-account
        // link.
        click(login.findViewById(id("tv_fastChangeCount")));
        DkLoginView view = login.getLoginView();

        click(view.findViewById(id("iv_loginUserSelect")));
        // The popup is a private field of DkLoginView, read by reflection with get.
        PopupWindow popup = (PopupWindow) get(DkLoginView.class, view, "pw_select_user");
        ListView list = popup.getContentView().findViewById(id("lv_account_list"));
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 holds the first inserted account, player01; row 0 holds player02.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("player01", text(row, "tv_username"));

        // Picking a row fills both the account and its saved password into the form.
        list.performItemClick(row, 1, 1);
        assertEquals("player01", text(view, "et_loginAccount"));
        assertEquals("pass1111", text(view, "et_loginPwd"));

        // The row's delete icon removes the account from the list and from the database; the
        // remaining one is player02.
        click(row.findViewById(id("iv_delete")));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, db.getUserInfoList().size());
        assertEquals("player02", db.getUserInfoList().get(0).username);
    }

    @Test
    public void severalAccountsForOneMobileAreOfferedAndThePickedOneLogsIn() throws Exception {
        server.addAccount("player01", "pass1234");
        server.addAccount("player02", "pass1234");
        // Both accounts share one number, so logging in with it makes the server answer with two
        // accounts to choose from.
        server.bindMobile("player01", "13800138000");
        server.bindMobile("player02", "13800138000");
        DkLoginActivity login = openLogin(main);

        submit(login, "13800138000", "pass1234");
        ListView list = login.findViewById(id("lv_select_account"));
        idleUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, login.findViewById(id("selectAccountView")).getVisibility());

        // performItemClick skips click(), which normally resets the double-tap guard; without this
        // reset a pick less than a second after the submit tap would be ignored.
        setStatic(CommonHelper.class, "clickLastTime", 0L);
        // Position 1 is player02, as the userId 100002 and the saved name below show.
        list.performItemClick(list, 1, 1);
        idleUntil(() -> login.isFinishing() && LoginHelper.isLogin());

        assertTrue(lastJs(main), lastJs(main).contains("'loginSuccess','{\"userId\":\"100002\""));
        assertEquals("player02", UserInfoDbManager.getInstance(main).getUserInfo().username);
    }

    @Test
    public void registerByNameTakesTheSuggestedAccountAndLogsIn() {
        DkLoginActivity login = openLogin(main);
        // The register entry opens the name form, which asks the server for a suggested account
        // name.
        click(login.findViewById(id("ll_loginRegister")));
        View view = login.findViewById(id("userNameRegisterView"));
        idleUntil(() -> !text(view, "et_uRegisterAccount").isEmpty());
        String account = text(view, "et_uRegisterAccount");
        // The suggestion is "dk" followed by six digits.
        assertTrue(account, account.matches("dk\\d{6}"));
        int left = view.getLeft();
        // A positive left edge lets the check after registering see any shift of the view.
        assertTrue(left > 0);

        click(view.findViewById(id("btn_uRegisterSubmit")));
        idleUntil(() -> login.isFinishing() && LoginHelper.isLogin());
        assertEquals(left, view.getLeft()); // saving the account's picture leaves the view where it stands

        assertTrue(lastJs(main), lastJs(main).contains("'loginSuccess','{\"userId\":\"100001\""));
        // The suggested name is registered, saved locally and logged in without being edited.
        assertEquals(account, UserInfoDbManager.getInstance(main).getUserInfo().username);
    }

    @Test
    public void registerWithAnEmptyPasswordHandsOnTheGeneratedOneThatLogsIn() {
        // A one-element array lets the anonymous callback hand the password back to the test.
        final String[] sent = new String[1];
        // The request is sent directly, without the form, with an empty password.
        HttpRequestManager.getInstance().submitRegister(main, "chan0001", "", new RegisterCallback() {
            @Override
            public void onSuccess(String username, String password, RegisterResultBean resultBean) {
                sent[0] = password;
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        });
        idleUntil(() -> sent[0] != null);

        // The server is expected to answer with a generated eight-character password.
        assertEquals(8, sent[0].length());
        // Logging in with it shows the server stored the password it handed back.
        login(main, "chan0001", sent[0]);
        assertTrue(LoginHelper.isLogin());
    }

    @Test
    public void registerByMobileSendsTheCodeCountsDownAndLogsIn() {
        DkLoginActivity login = openLogin(main);
        click(login.findViewById(id("ll_loginRegister")));
        // The mobile link on the name form switches to the mobile registration form.
        click(login.findViewById(id("ll_uRegisterMobileRegister")));
        View view = login.findViewById(id("mobileRegisterView"));
        assertEquals(View.VISIBLE, view.getVisibility());
        ((EditText) view.findViewById(id("et_mRegisterAccount"))).setText("13900139000");
        Button send = view.findViewById(id("btn_mRegisterSendCode"));

        click(send);
        // After sending, the button turns into a countdown starting at 60 seconds and stops taking
        // taps.
        idleUntil(() -> "60秒".contentEquals(send.getText()));
        assertFalse(send.isClickable());
        // The server records each code it sends, so the test types it in as a user would.
        String code = server.lastSmsCode("13900139000");
        assertNotNull(code);

        ((EditText) view.findViewById(id("et_mRegisterPwd"))).setText("pass1234");
        ((EditText) view.findViewById(id("et_mRegisterCode"))).setText(code);
        click(view.findViewById(id("btn_mRegisterSubmit")));
        idleUntil(() -> login.isFinishing() && LoginHelper.isLogin());

        assertTrue(lastJs(main), lastJs(main).contains("'loginSuccess','{\"userId\":\"100001\""));
        // A mobile registration saves the phone number as the account name.
        assertEquals("13900139000", UserInfoDbManager.getInstance(main).getUserInfo().username);
    }

    @Test
    public void registerFormsRefuseBadInputWithTheirToasts() {
        DkLoginActivity login = openLogin(main);
        click(login.findViewById(id("ll_loginRegister")));
        View name = login.findViewById(id("userNameRegisterView"));
        ((EditText) name.findViewById(id("et_uRegisterAccount"))).setText("player01");
        ((EditText) name.findViewById(id("et_uRegisterPwd"))).setText("123456");
        click(name.findViewById(id("btn_uRegisterSubmit")));
        // The simple password is refused before any request, so the toast is already there when
        // click returns.
        assertEquals("密码太简单，请重新输入", ShadowToast.getTextOfLatestToast());

        click(name.findViewById(id("ll_uRegisterMobileRegister")));
        View mobile = login.findViewById(id("mobileRegisterView"));
        ((EditText) mobile.findViewById(id("et_mRegisterAccount"))).setText("12345");
        ((EditText) mobile.findViewById(id("et_mRegisterPwd"))).setText("pass1234");
        click(mobile.findViewById(id("btn_mRegisterSubmit")));
        // A five-digit number fails the phone number check.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        ((EditText) mobile.findViewById(id("et_mRegisterAccount"))).setText("13900139000");
        click(mobile.findViewById(id("btn_mRegisterSubmit")));
        // With a valid number but no code typed, the form asks for the code.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deprecatedMobileLoginViewStillSendsItsSms() {
        DkLoginActivity login = openLogin(main);
        DkMobileLoginView view = login.findViewById(id("mobileLoginView"));
        // Pushing the view onto the screen's view stack makes it the active view so its send
        // button works.
        login.getViewStackManager().addView(view);
        ((EditText) view.findViewById(id("et_mLoginAccount"))).setText("13700137000");

        click(view.findViewById(id("btn_mSendCode")));
        // The code is there once the server has recorded the request for this number.
        idleUntil(() -> server.lastSmsCode("13700137000") != null);

        assertNotNull(server.lastSmsCode("13700137000"));
    }

    @Test
    public void forgotPasswordOpensTheWebPageWithSignedParameters() {
        DkLoginActivity login = openLogin(main);

        click(login.findViewById(id("btn_loginSubmitForgetPwd")));

        // The tap starts DkWebActivity, whose intent is taken here instead of building the
        // activity.
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(DkWebActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("url").endsWith("web/forgetpwd/index"));
        // Only the presence of the signing parameter names is checked, not their values.
        assertSigned(intent.getStringExtra("urlParams"));
    }

    @Test
    public void closingTheLoginScreenReportsLoginCancel() {
        DkLoginActivity login = openLogin(main);

        login.onBackPressed();
        // The cancel report is posted to the main looper, so it must be idled before lastJs sees
        // it.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("javascript:java2js.callJsFunc('loginCancel')", lastJs(main));
    }

    @Test
    public void logoutClearsLoginReportsItAndReloadsTheGame() {
        server.addAccount("player01", "pass1234");
        login(main, "player01", "pass1234");
        // The page URL before logout, to show the reload loads a different URL.
        String page = gamePage(main);

        // The same call the game page makes through its JavaScript bridge.
        main.callJavaFunc("logout");
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(LoginHelper.isLogin());
        assertEquals("javascript:java2js.callJsFunc('logoutSuccess')", lastJs(main));
        // The reload uses a new URL that still starts at the game's address.
        assertNotEquals(page, gamePage(main));
        assertTrue(gamePage(main).startsWith(AppData.gameUrl));
    }

    @Test
    public void switchAccountFromTheWebPageReportsItAndReloadsTheGame() throws Exception {
        server.addAccount("player01", "pass1234");
        login(main, "player01", "pass1234");
        String page = gamePage(main);
        // bindingMobile opens the web page whose JavaScript bridge the game page can also reach.
        DkUser.bindingMobile();
        DkWebActivity web = follow(main, DkWebActivity.class);

        ((JsForWebHelper) web(webView(web)).getJavascriptInterface("zensavia")).dkSwitchAccount();
        // Switching from the web page clears the login, reports switchSuccess and closes the page.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(LoginHelper.isLogin());
        assertEquals("javascript:java2js.callJsFunc('switchSuccess')", lastJs(main));
        assertNotEquals(page, gamePage(main));
        assertTrue(web.isFinishing());
    }

    @Test
    public void bindingStatusIsReportedForAccountsWithAndWithoutMobile() {
        server.addAccount("player01", "pass1234");
        login(main, "player01", "pass1234");

        DkUser.isBindingMobile();
        // Any call containing "bind" ends the wait, so the first answer is taken whatever it is.
        idleUntil(() -> lastJs(main).contains("bind"));
        assertEquals("javascript:java2js.callJsFunc('bindFailed')", lastJs(main));

        // Binding after the first check changes the server's answer to the next one.
        server.bindMobile("player01", "13800138000");
        DkUser.isBindingMobile();
        // This wait needs "bindSuccess" itself, since the earlier bindFailed call already contains
        // "bind".
        idleUntil(() -> lastJs(main).contains("bindSuccess"));
        assertEquals("javascript:java2js.callJsFunc('bindSuccess')", lastJs(main));
    }

    @Test
    public void bindingMobileOpensTheBindPageSignedForTheUser() throws Exception {
        server.addAccount("player01", "pass1234");
        login(main, "player01", "pass1234");

        // The bind page loads by POST, so its last URL and body are replayed to the server below.
        DkUser.bindingMobile();

        DkWebActivity web = follow(main, DkWebActivity.class);
        RecordingWebView page = web(webView(web));
        String url = page.loaded.get(page.loaded.size() - 1);
        assertTrue(url, url.endsWith("web/user/index"));
        // The server's reply shows the account the page was signed for.
        assertTrue(post(url, page.postData).contains("账号：player01"));
    }

    private static void assertSigned(String params) {
        // The values are not checked, only that key, data and dkToken are all present.
        for (String name : new String[]{"key=", "data=", "dkToken="}) {
            assertTrue(params, params.contains(name));
        }
    }

    private static void submit(DkLoginActivity login, String account, String password) {
        // Unlike AppTestBase.login, this neither opens the screen nor waits for a result, so tests
        // can check refusals.
        DkLoginView view = login.getLoginView();
        ((EditText) view.findViewById(id("et_loginAccount"))).setText(account);
        ((EditText) view.findViewById(id("et_loginPwd"))).setText(password);
        click(view.findViewById(id("btn_loginSubmit")));
    }

    /** Lets replies that should not come arrive, while delayed work runs on the looper. */
    private static void pause(long millis) {
        // Each 10 ms step advances the paused looper's clock and also sleeps 10 ms of real time
        // for HTTP threads; 500 ms runs 50 steps.
        for (long t = 0; t < millis; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the test with an error instead of being swallowed.
                throw new RuntimeException(e);
            }
        }
    }
}
