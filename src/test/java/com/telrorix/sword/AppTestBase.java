package com.telrorix.sword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.webkit.WebView;

import com.zensavia.sdk.constant.SdkConstants;
import com.zensavia.sdk.core.Sdk;
import com.zensavia.sdk.plugin.PluginSdk;
import com.zensavia.standin.StandInServer;
import com.zensavia.ui.activity.DkLoginActivity;
import com.zensavia.ui.activity.PermissionActivity;
import com.zensavia.ui.helper.CommonHelper;
import com.zensavia.ui.helper.LoginHelper;
import com.zensavia.ui.helper.SpHelper;
import com.zensavia.ui.view.floatview.FloatView;
import com.zensavia.ui.view.login.DkLoginView;
import com.zensavia.ui.view.tips.TipsViewStackManager;
import com.zensavia.ui.helper.LoadingDialogHelper;
import com.zensavia.ui.api.HttpRequestManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as its manifest joins it. Robolectric gives each test a new Application but keeps the
 * SDK's static singletons, so they are reset before each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public abstract class AppTestBase {

    /**
     * Values of SdkConstants' public static fields, taken the first time, before any test has
     * written them, and written back before each test.
     */
    private static Map<Field, Object> constants;

    @Before
    public void resetSdkState() throws Exception {
        if (constants == null) {
            constants = new HashMap<>();
            for (Field field : SdkConstants.class.getFields()) {
                constants.put(field, field.get(null));
            }
        }
        for (Map.Entry<Field, Object> entry : constants.entrySet()) {
            entry.getKey().set(null, entry.getValue());
        }
        // Singletons the SDK keeps across tests are cleared, so each one is built again for this
        // test's Application.
        setStatic(SpHelper.class, "mSharedPreferences", null);
        setStatic(FloatView.class, "instance", null);
        setStatic(TipsViewStackManager.class, "instance", null);
        setStatic(LoadingDialogHelper.class, "loadingDialog", null);
        setStatic(HttpRequestManager.class, "instance", null);
        // A last-tap time left over from an earlier test would make the first tap look like a
        // double tap.
        setStatic(CommonHelper.class, "clickLastTime", 0L);
        for (String name : new String[]{"activity", "lifecycleHelper", "userInfo", "floatView"}) {
            set(Sdk.getInstance(), name, null);
        }
        Sdk.getInstance().setInitSuccess(false);
        // Quick login is on by default. Tests that turn it off rely on this reset.
        Sdk.getInstance().setQuickLogin(true);
        ((Map<?, ?>) get(PluginSdk.class, null, "plugins")).clear();
        LoginHelper.clearLogin();
    }

    /** The SDK's server on this machine, for the tests that start it. */
    protected StandInServer server;

    protected void startServer() {
        server = new StandInServer();
        server.start();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Grants the SDK's permissions, launches the launcher activity and follows the app's intents to the game. */
    protected MainActivity startGame() {
        // The permissions are held in one string separated by "|". Granting them all first lets
        // PermissionActivity go on without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SdkConstants.SDK_PERMISSION.split("\\|"));
        Activity permission = Robolectric.buildActivity(PermissionActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Activity splash = follow(permission, com.zensavia.ui.activity.SplashActivity.class);
        // Moves the clock past the splash delay so the splash starts MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SdkConstants.SDK_SPLASH_DELAYED_TIME));
        final MainActivity main = follow(splash, MainActivity.class);
        // StartupResultCallback records the startup status once init has answered
        idleUntil(() -> SpHelper.getInteger(SpHelper.SpKeys.startupStatus, 0) != 0);
        return main;
    }

    /** Opens the SDK's login screen the way the game page asks for it. */
    protected static DkLoginActivity openLogin(MainActivity main) {
        main.callJavaFunc("login");
        // follow reads the next started activity, so it has to come right after the call that
        // starts it.
        return follow(main, DkLoginActivity.class);
    }

    /** Logs in with an account the stand-in holds, through the login screen's account view. */
    protected DkLoginActivity login(MainActivity main, String username, String password) {
        final DkLoginActivity login = openLogin(main);
        DkLoginView view = login.getLoginView();
        ((EditText) view.findViewById(id("et_loginAccount"))).setText(username);
        ((EditText) view.findViewById(id("et_loginPwd"))).setText(password);
        click(view.findViewById(id("btn_loginSubmit")));
        idleUntil(() -> login.isFinishing() && LoginHelper.isLogin());
        return login;
    }

    /** A tap; the SDK's guard against double taps counts taps less than a second apart as one. */
    protected static void click(View view) {
        try {
            setStatic(CommonHelper.class, "clickLastTime", 0L);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // performClick returns false when the view has no click listener, so a wrong id or view
        // fails here.
        assertTrue(view.performClick());
    }

    protected static String text(View parent, String name) {
        return ((TextView) parent.findViewById(id(name))).getText().toString();
    }

    protected static WebView webView(Activity activity) {
        return activity.findViewById(id("wv_content"));
    }

    /** Posts a form the way a web page does, returning the reply. */
    protected static String post(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        // getInputStream throws on an error status, so a refused post fails the test.
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    protected static int id(String name) {
        // A name that is not found gives 0.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.telrorix.sword");
    }

    protected static RecordingWebView web(WebView webView) {
        return Shadow.extract(webView);
    }

    /** The game page's URL, null while none is loaded. */
    protected static String gamePage(MainActivity main) {
        return main.webView.getUrl();
    }

    /** The last call MainActivity made into the game page's JavaScript. */
    protected static String lastJs(MainActivity main) {
        List<String> loaded = web(main.webView).loaded;
        // Searches from the end for the latest javascript: URL, skipping ordinary page loads.
        // Returns null when there is none.
        for (int i = loaded.size() - 1; i >= 0; i--) {
            if (loaded.get(i).startsWith("javascript:")) {
                return loaded.get(i);
            }
        }
        return null;
    }

    protected static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The activity is built from the app's own intent, so its extras reach it.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** OkHttp answers on its own threads and the SDK posts results to the paused main looper. */
    protected static void idleUntil(BooleanSupplier done) {
        // Gives up after 10 seconds without failing, leaving the caller's assertion to report what
        // did not happen.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        set(null, cls, name, value);
    }

    protected static void set(Object target, String name, Object value) throws Exception {
        set(target, target.getClass(), name, value);
    }

    private static void set(Object target, Class<?> cls, String name, Object value) throws Exception {
        // getDeclaredField only sees fields declared on cls itself. The two-argument set uses the
        // target's runtime class.
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    protected static Object get(Class<?> cls, Object target, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
