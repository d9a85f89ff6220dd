/*
 * Exercises what follows startup and login: the tips screen with its upgrade, real-name and notice
 * panels; the APK download and installer hand-off; the float icon; the user-center page and its
 * JavaScript bridge; and the exit and permission dialogs. It also checks the event, error, online
 * and crash reports that reach the test server. Each test starts the shared server, drives
 * activities through Robolectric shadows, and waits with idleUntil or settle for asynchronous work
 * before asserting. A second MockWebServer serves APK bytes for the download tests, and tearDown
 * shuts it down and clears the static password flag that one bridge test sets.
 */
package com.telrorix.sword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.prirarex.request.utils.HttpConfigUtils;
import com.zensavia.sdk.constant.SdkConstants;
import com.zensavia.sdk.core.model.param.UpgradeInfoParams;
import com.zensavia.sdk.helper.CrashReportHandler;
import com.zensavia.sdk.plugin.support.DkDefault;
import com.zensavia.sdk.utils.CrashUtils;
import com.zensavia.ui.activity.DkLoginActivity;
import com.zensavia.ui.activity.DkTipsActivity;
import com.zensavia.ui.activity.DkWebActivity;
import com.zensavia.ui.activity.PermissionActivity;
import com.zensavia.ui.api.ApiUrls;
import com.zensavia.ui.bean.db.UserInfoDbBean;
import com.zensavia.ui.db.UserInfoDbManager;
import com.zensavia.ui.helper.CommonHelper;
import com.zensavia.ui.helper.LoginHelper;
import com.zensavia.ui.helper.jsbridge.JsForWebHelper;
import com.zensavia.ui.view.login.DkLoginView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import okhttp3.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import okio.ByteString;

public class TipsWebReportsTest extends AppTestBase {

    /**
     * The game activity of the current test, assigned by the tests and helpers and read by
     * floatIcon and by the asserts on the game's WebView.
     */
    private MainActivity main;
    /**
     * Serves the bodies that confirmUpgrade enqueues. JUnit builds a new test object for each
     * test, so each test gets its own server.
     */
    private final MockWebServer files = new MockWebServer();

    @Before
    public void setUp() {
        startServer();
    }

    @After
    public void tearDown() throws Exception {
        files.shutdown();
        // dkUpdatePassword sets this static flag, and it would otherwise carry over into later
        // tests.
        DkLoginActivity.isUpdatePassword = false;
    }

    @Test
    public void tipsAfterLoginShowUpgradeThenRealNameThenNotice() {
        server.setNotice("停服公告");
        // The upgrade URL is never fetched here, because this test cancels the upgrade panel.
        server.setUpgrade("http://127.0.0.1:1/a.apk", "", "2.0", "新内容", 0);
        server.addAccount("tips01", "pass1234");
        server.setNeedRealName("tips01", true);
        main = startGame();
        login(main, "tips01", "pass1234");
        // The tips screen is started asynchronously after login, so the test waits until a start
        // is queued before following it.
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        DkTipsActivity tips = follow(main, DkTipsActivity.class);

        assertEquals(View.VISIBLE, tips.getUpgradeView().getVisibility());
        // Back must not close the tips screen while the upgrade panel is showing.
        tips.onBackPressed();
        assertFalse(tips.isFinishing());
        click(tips.getUpgradeView().findViewById(id("tv_cancel")));
        // Cancelling the upgrade hides its panel and shows the real-name panel.
        assertEquals(View.GONE, tips.getUpgradeView().getVisibility());
        assertEquals(View.VISIBLE, tips.getIdentityView().getVisibility());
        // Confirming real name opens a web page on the verification path while the tips screen
        // stays open.
        click(tips.getIdentityView().findViewById(id("tv_confirm")));
        assertTrue(web(webView(follow(tips, DkWebActivity.class))).loaded.get(0).endsWith("web/indentify/index"));
        // The notice panel comes last and appears only after further main-looper work, so the test
        // waits for it.
        idleUntil(() -> tips.getNoticeInfoView().getVisibility() == View.VISIBLE);
        assertEquals("停服公告", text(tips.getNoticeInfoView(), "tv_content"));
        // Confirming the last panel finishes the tips screen.
        click(tips.getNoticeInfoView().findViewById(id("tv_confirm")));
        assertTrue(tips.isFinishing());
    }

    @Test
    public void upgradeDownloadsTheApkWithProgressAndHandsItToTheInstaller() throws Exception {
        // an APK the package manager parses: the one aapt packs for this build
        byte[] apk = Files.readAllBytes(Paths.get("target/sword.ap_"));
        // The md5 is the true digest of the served bytes, so the check passes. Resumable is false,
        // so the download is a plain one.
        DkTipsActivity tips = confirmUpgrade(apk, ByteString.of(apk).md5().hex(), false);

        // The download finishes asynchronously, and the installer's start is the sign that it has
        // ended.
        idleUntil(() -> shadowOf(tips).peekNextStartedActivity() != null);
        Intent install = shadowOf(tips).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The APK reaches the installer through the app's content provider under download/ with
        // its name URI-encoded, not as a file URI.
        assertEquals("content://com.telrorix.sword.dkprovider/download/" + Uri.encode("剑-2.0.apk"), install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The progress label must reach 100% before the installer is opened.
        assertEquals("下载进度100%", text(tips.getUpgradeView(), "tv_progress"));
        assertEquals("安装包下载成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void apkOutsideTheDeclaredDownloadFolderIsRefusedAndNoInstallerOpens() throws Exception {
        main = startGame();
        // This file sits directly under zensavia/, outside the zensavia/download/ folder that the
        // saved-APK test writes into.
        File outside = new File(Environment.getExternalStorageDirectory(), "zensavia/剑-2.0.apk");

        CommonHelper.installApp(main, outside, false);
        // No installer intent may be started for a file outside that folder.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void upgradeWithWrongMd5ShowsTheFailureAndOffersToDownloadAgain() throws Exception {
        // The bytes are not an APK and the md5 does not match them, so the check after the
        // download fails.
        DkTipsActivity tips = confirmUpgrade("not an apk".getBytes(), "0123456789abcdef0123456789abcdef", false);

        // On failure the confirm button is relabelled to offer another download, and the test
        // waits for that label because the download is asynchronous.
        idleUntil(() -> "重新下载".equals(text(tips.getUpgradeView(), "tv_confirm")));
        assertEquals("重新下载", text(tips.getUpgradeView(), "tv_confirm"));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("失败原因：文件MD5校验失败"));
        // A failed check must not open the installer.
        assertNull(shadowOf(tips).getNextStartedActivity());
    }

    @Test
    public void savedApkFailingItsMd5IsDownloadedAgainFromTheStart() throws Exception {
        byte[] apk = Files.readAllBytes(Paths.get("target/sword.ap_"));
        // An APK already sits where the download will be saved, but it fails the given md5, so it
        // must not be kept.
        File saved = new File(Environment.getExternalStorageDirectory(), "zensavia/download/剑-2.0.apk");
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), apk);

        // Resumable is true, so a matching partial file could be continued with a Range request.
        confirmUpgrade(apk, "0123456789abcdef0123456789abcdef", true);
        idleUntil(() -> files.getRequestCount() == 1);
        // No Range header means the saved file was discarded and the download began at byte 0.
        assertNull(files.takeRequest(1, TimeUnit.SECONDS).getHeader("Range"));
    }

    @Test
    public void floatIconShowsOnResumeOpensUserCenterHidesOnPauseAndWhenDraggedDown() {
        server.addAccount("float01", "pass1234");
        main = startGame();
        login(main, "float01", "pass1234");
        // The icon is added only in onResume, so right after login there is none.
        assertNull(floatIcon());

        lifecycle().callActivityOnResume(main);
        // A user who needs no real name goes straight from the icon to the user center.
        click(floatIcon());
        assertTrue(web(webView(follow(main, DkWebActivity.class))).loaded.get(0).endsWith("web/user/index"));
        // Pause removes the icon, and the next resume brings it back.
        lifecycle().callActivityOnPause(main);
        assertNull(floatIcon());
        lifecycle().callActivityOnResume(main);
        View icon = floatIcon();
        // The drag starts at y=300 and is released at the bottom edge of the screen, which
        // dismisses the icon.
        int bottom = main.getResources().getDisplayMetrics().heightPixels;
        touch(icon, MotionEvent.ACTION_DOWN, 300);
        touch(icon, MotionEvent.ACTION_MOVE, bottom);
        touch(icon, MotionEvent.ACTION_UP, bottom);
        assertNull(floatIcon());
        // Once dragged away, the icon stays hidden on later resumes.
        lifecycle().callActivityOnResume(main);
        assertNull(floatIcon());
    }

    @Test
    public void floatIconOfAUserWhoNeedsRealNameOpensTheMenuWithRealNameAlsoAfterALogout() {
        server.addAccount("float02", "pass1234");
        server.addAccount("float03", "pass1234");
        server.setNeedRealName("float03", true);
        main = startGame();
        login(main, "float02", "pass1234");
        lifecycle().callActivityOnResume(main);
        // A logout coming from the game's JavaScript side removes the icon.
        main.callJavaFunc("logout");
        assertNull(floatIcon());
        login(main, "float03", "pass1234");
        idleUntil(() -> shadowOf(main).getNextStartedActivity() != null); // the real-name tip

        lifecycle().callActivityOnResume(main);
        click(floatIcon());
        // For a user who still needs real name, tapping the icon opens a menu in place of a page,
        // so no activity starts.
        assertNull(shadowOf(main).getNextStartedActivity());
        // The menu shares a window with the icon, so its real-name item is found through the
        // icon's root view.
        click(floatIcon().getRootView().findViewById(id("ll_float_item_identify")));
        assertTrue(web(webView(follow(main, DkWebActivity.class))).loaded.get(0).endsWith("web/indentify/index"));
    }

    @Test
    public void userCenterPostsAndResendsSignedParamsAndItsBridgeSetsTitleToastsAndCloses() throws Exception {
        DkWebActivity page = userCenter("webuser01");
        RecordingWebView wv = web(webView(page));

        // Every value is stripped from the form body and the names are sorted, so only the set of
        // posted names is compared: exactly data, dkToken and key.
        assertEquals("[data, dkToken, key]", new TreeSet<>(Arrays.asList(wv.postData.replaceAll("=[^&]*", "").split("&"))).toString());
        // Replaying the recorded URL and body against the server yields a page naming the
        // logged-in account.
        assertTrue(post(wv.loaded.get(0), wv.postData).contains("账号：webuser01"));
        List<String> answers = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper());
        // The client is offered both callbacks, and only resend may run, so reloading the page
        // posts its form again.
        wv.getWebViewClient().onFormResubmission(webView(page),
                Message.obtain(handler, () -> answers.add("dontResend")), Message.obtain(handler, () -> answers.add("resend")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[resend]", answers.toString());
        View bar = page.getWindow().getDecorView();
        assertEquals("用户中心", text(bar, "tv_title"));
        JsForWebHelper bridge = bridge(page);
        // The call comes from another thread, so the title only changes once the main looper has
        // been idled below.
        FutureTask<Void> setTitle = new FutureTask<>(() -> bridge.dkSetWebTitle("我的账号"), null);
        new Thread(setTitle).start(); // a WebView calls its bridge on its own thread
        setTitle.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("我的账号", text(bar, "tv_title"));
        bridge.dkToast("保存成功");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Closing through the bridge finishes the page at once, with no idle needed.
        bridge.dkClosePage();
        assertTrue(page.isFinishing());
    }

    @Test
    public void bridgeHandsPhoneBrowserQqCopyAndAppCheckToTheSystemAndSwitchesAccount() {
        DkWebActivity page = userCenter("webuser02");
        JsForWebHelper bridge = bridge(page);

        // Each call starts one activity, and assertStarted takes them off in order, so the order
        // of the calls here matters.
        bridge.dkCallPhone("4008001234");
        assertStarted(page, Intent.ACTION_DIAL, "tel:4008001234");
        bridge.dkOpenBrowser("https://example.com/help");
        assertStarted(page, Intent.ACTION_VIEW, "https://example.com/help");
        bridge.dkOpenQQ("800012345");
        assertStarted(page, Intent.ACTION_VIEW, "mqqwpa://im/chat?chat_type=wpa&uin=800012345");
        bridge.dkOpenQQGroup("gk1");
        // Only the prefix of the group link is checked.
        assertTrue(shadowOf(page).getNextStartedActivity().getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));
        bridge.dkCopyText("兑换码ABC");
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("兑换码ABC", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The test app's own package counts as installed, and an unknown package does not.
        assertTrue(bridge.dkIsInstallApp("com.telrorix.sword"));
        assertFalse(bridge.dkIsInstallApp("com.example.absent"));
        // Switching account finishes the page, logs out, and tells the game through a javascript:
        // URL that the game's WebView records.
        bridge.dkSwitchAccount();
        assertTrue(page.isFinishing());
        assertFalse(LoginHelper.isLogin());
        assertTrue(web(main.webView).loaded.contains("javascript:java2js.callJsFunc('switchSuccess')"));
    }

    @Test
    public void bridgeSavesTheChangedPasswordOpensTheUpgradeAndLogsOutOnTokenError() {
        DkWebActivity page = userCenter("webuser03");

        // The new password is written to the local user database and also sets the static flag
        // that tearDown resets.
        bridge(page).dkUpdatePassword("webuser03", "newpass99");
        UserInfoDbBean saved = UserInfoDbManager.getInstance(page).getUserInfo();
        assertEquals("webuser03/newpass99", saved.username + "/" + saved.password);
        assertTrue(DkLoginActivity.isUpdatePassword);
        // The upgrade shows on a tips screen started from the game activity, not from the web
        // page.
        bridge(page).dkUpgradeVersion("http://127.0.0.1:1/b.apk", "3.0", "", "新版", 0, false);
        assertEquals("发现新版本3.0", text(follow(main, DkTipsActivity.class).getUpgradeView(), "tv_title"));
        // A token error logs out like switching account does, but the game is told logoutSuccess.
        bridge(page).dkTokenError();
        assertTrue(page.isFinishing());
        assertFalse(LoginHelper.isLogin());
        assertTrue(web(main.webView).loaded.contains("javascript:java2js.callJsFunc('logoutSuccess')"));
    }

    @Test
    public void backOnTheGameAsksToExitAndOnlyConfirmingClosesIt() {
        main = startGame();

        // The first back press only shows the confirm dialog.
        main.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出游戏吗？", shadowOf(ask).getMessage().toString());
        // Cancelling closes the dialog and leaves the game running. tap idles the looper so the
        // button's handler has already run.
        tap(ask, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(ask.isShowing());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        tap(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void refusedPermissionShowsTheDialogWhoseButtonOpensTheAppSettings() throws Exception {
        // A settings activity is registered for the app-details action with a package: scheme, so
        // the dialog's button can resolve to it.
        ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.AppDetails");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(settings);
        IntentFilter filter = new IntentFilter(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("package");
        packages.addIntentFilterForActivity(settings, filter);
        // Launched as the launcher entry, the permission screen asks for its permissions during
        // setup.
        PermissionActivity gate = Robolectric.buildActivity(PermissionActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        shadowOf(gate).getNextStartedActivity(); // the system's permission request

        String[] asked = shadowOf(gate).getLastRequestedPermission().requestedPermissions;
        // A new int array is all zeros, so every requested permission is then set to denied
        // explicitly.
        int[] refused = new int[asked.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        gate.onRequestPermissionsResult(21, asked, refused);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message names the groups of the refused permissions.
        assertEquals("当前应用缺少必要权限：电话、存储。请点击“设置”-“权限”-打开所需权限。", shadowOf(dialog).getMessage().toString());
        tap(dialog, AlertDialog.BUTTON_POSITIVE);
        Intent opened = shadowOf(gate).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.getAction());
        // Settings opens on this app's own package, and the permission screen finishes.
        assertEquals("package:com.telrorix.sword", opened.getDataString());
        assertTrue(gate.isFinishing());
    }

    @Test
    public void eventReportsOfStartupAndLoginLeaveWhileTheirSwitchesAreOn() {
        server.addAccount("report01", "pass1234");
        main = startGame();
        // Startup alone sends two events, and the test waits until both reach the server.
        idleUntil(() -> eventNames().size() == 2);
        assertEquals("[调用初始化激活api, 初始化激活成功]", eventNames().toString());
        // Only the first event's app id is checked.
        assertEquals("10001", server.logs("eventlog/").get(0).get("app_id"));

        // While reporting is off, opening and closing the login screen sends nothing, so the three
        // new events below all come from the login.
        SdkConstants.SDK_OPEN_EVENT_REPORT = false;
        openLogin(main).finish();
        SdkConstants.SDK_OPEN_EVENT_REPORT = true;
        login(main, "report01", "pass1234");
        idleUntil(() -> eventNames().size() == 5);
        assertEquals("[调用初始化激活api, 初始化激活成功, 显示用户登录, 用户登录.进入游戏, 登录注册成功]", eventNames().toString());
        openLogin(main); // login closed the event reports
        // settle waits out any request in flight so that a late event would still be counted.
        settle();
        assertEquals(5, eventNames().size());
    }

    @Test
    public void failedRequestSendsTheErrorReportExceptInTestMode() {
        main = startGame();
        // A failed login is the request whose failure gets reported.
        DkLoginView view = openLogin(main).getLoginView();
        ((EditText) view.findViewById(id("et_loginAccount"))).setText("nobody01");
        ((EditText) view.findViewById(id("et_loginPwd"))).setText("wrongpass");

        click(view.findViewById(id("btn_loginSubmit")));
        idleUntil(() -> server.logs("gamelog/").size() == 1);
        Map<String, String> report = server.logs("gamelog/").get(0);
        // The report joins the exception class with the server's message, and carries the server's
        // code and the login URL.
        assertEquals("java.lang.Exception---账号或密码错误", report.get("errorMsg"));
        assertEquals("402", report.get("errorCode"));
        assertEquals(ApiUrls.loginUrl(), report.get("requestUrl"));
        assertTrue(report.get("remarks").startsWith("CustomHttpCallback#"));
        // In test mode the second failed login still shows its toast, but no second report reaches
        // the server.
        SdkConstants.SDK_TEST = true;
        click(view.findViewById(id("btn_loginSubmit")));
        // Two toasts show that both logins have been answered.
        idleUntil(() -> ShadowToast.shownToastCount() == 2);
        settle();
        assertEquals(1, server.logs("gamelog/").size());
    }

    @Test
    public void onlineReportLeavesOnResumeAndStopWhileTheServerAsksForIt() {
        server.addAccount("online01", "pass1234");
        main = startGame();
        login(main, "online01", "pass1234");

        lifecycle().callActivityOnResume(main);
        // A resume reports the user online as 1, and a stop reports 0.
        idleUntil(() -> "1".equals(server.online("online01")));
        assertEquals("1", server.online("online01"));
        lifecycle().callActivityOnStop(main);
        idleUntil(() -> "0".equals(server.online("online01")));
        assertEquals("0", server.online("online01"));
        // With SdkConstants.online cleared, a resume sends no report, so the server still holds 0.
        SdkConstants.online = 0;
        lifecycle().callActivityOnResume(main);
        settle();
        assertEquals("0", server.online("online01"));
    }

    @Test
    public void uncaughtExceptionSendsTheCrashReportBeforeHandingTheCrashOn() throws Exception {
        main = startGame();
        List<Integer> reportsWhenHandedOn = new CopyOnWriteArrayList<>();
        // The default handler records how many crash reports the server holds at the moment the
        // crash reaches it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> reportsWhenHandedOn.add(server.logs("gamelog/").size()));
        CrashUtils.init(new CrashReportHandler()); // as SdkApplication joins them, the handler above standing for the system's

        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("存档损坏");
        });
        crashing.start();
        crashing.join();
        // A count of 1 shows the report had already been sent when the crash was handed on.
        assertEquals("[1]", reportsWhenHandedOn.toString());
        Map<String, String> report = server.logs("gamelog/").get(0);
        assertTrue(report.get("errorMsg").startsWith("java.lang.IllegalStateException: 存档损坏"));
        // The crash report is told apart from request errors by its remarks.
        assertEquals("BUG_REPORT#闪退日志上报", report.get("remarks"));
    }

    /** The game asks for an upgrade whose APK the local file server holds; the player confirms and grants storage. */
    private DkTipsActivity confirmUpgrade(byte[] apk, String md5, boolean resumable) throws Exception {
        // Queues one response with the APK bytes, and the download's request takes it.
        files.enqueue(new MockResponse().setBody(new Buffer().write(apk)));
        // The download needs external storage to be mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        main = startGame();
        UpgradeInfoParams params = new UpgradeInfoParams();
        // The URL's file name differs from the name the APK is saved under.
        params.setDownloadUrl(files.url("/sword-2.0.apk").toString());
        params.setFileMd5(md5);
        params.setVersionName("2.0");
        params.setBreakpoint(resumable);
        DkDefault.checkUpgrade(params);
        DkTipsActivity tips = follow(main, DkTipsActivity.class);
        assertEquals("发现新版本2.0", text(tips.getUpgradeView(), "tv_title"));

        // Confirming asks for storage permission before any download starts.
        click(tips.getUpgradeView().findViewById(id("tv_confirm")));
        shadowOf(tips).getNextStartedActivity(); // the system's permission request
        String[] storage = shadowOf(tips).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // A new int array is all zeros, and zero is PERMISSION_GRANTED, so every storage
        // permission is reported as granted.
        tips.onRequestPermissionsResult(1, storage, new int[storage.length]);
        return tips;
    }

    /** Logs an account in and opens its user center from the float icon. */
    private DkWebActivity userCenter(String user) {
        server.addAccount(user, "pass1234");
        main = startGame();
        login(main, user, "pass1234");
        // Resume adds the float icon, and for a user who needs no real name a tap opens the user
        // center directly.
        lifecycle().callActivityOnResume(main);
        click(floatIcon());
        return follow(main, DkWebActivity.class);
    }

    private List<String> eventNames() {
        // Names of the events the server has logged, in the order its log returns them.
        return server.logs("eventlog/").stream().map(event -> event.get("eventName")).collect(Collectors.toList());
    }

    /** Waits until no request is still on its way. */
    private static void settle() {
        // Watches the SDK's shared OkHttp client, so requests made through other clients are not
        // waited for.
        Dispatcher requests = HttpConfigUtils.getOkHttpClient().dispatcher();
        idleUntil(() -> requests.runningCallsCount() == 0);
    }

    /** The float icon among the views the game activity's window manager holds, null when none. */
    private View floatIcon() {
        ShadowWindowManagerImpl windows = Shadow.extract(main.getSystemService(Context.WINDOW_SERVICE));
        // The icon lives in a window added to the window manager rather than in the activity's
        // layout, so each window's views are searched for iv_float.
        return windows.getViews().stream().map(view -> (View) view.findViewById(id("iv_float")))
                .filter(icon -> icon != null).findFirst().orElse(null);
    }

    private static Instrumentation lifecycle() {
        return ShadowInstrumentation.getInstrumentation();
    }

    private static void touch(View view, int action, float rawY) {
        // Only the action and y change between calls, while x stays at 10 and the meta state at 0.
        // The event is recycled after it has been dispatched.
        MotionEvent event = MotionEvent.obtain(0, 0, action, 10, rawY, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void tap(AlertDialog dialog, int button) {
        click(dialog.getButton(button));
        // Idling runs the work that the click posts before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JsForWebHelper bridge(Activity page) {
        // The bridge is the object registered on the page's WebView under the name zensavia.
        return (JsForWebHelper) web(webView(page)).getJavascriptInterface("zensavia");
    }

    private static void assertStarted(Activity from, String action, String data) {
        // Takes the next started activity off the queue, so successive calls check the starts in
        // order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        assertEquals(data, intent.getDataString());
    }
}
