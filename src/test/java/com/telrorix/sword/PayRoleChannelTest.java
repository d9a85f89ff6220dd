/*
 * Tests payment, role submission and channel plugin calls made through MainActivity's callJavaFunc
 * and PluginSdk.invokeMethod, with a local server and the game started in setUp. The pay helpers
 * open DkWebPayActivity, replay its POST to the server to get an order id and hand that id to the
 * JavaScript bridge as the page would. Results are read from the calls reported to the game page,
 * from what the server recorded and, in channel tests, from the one IPlugin registered as plugins
 * 1 and 2, which stores each method the SDK invokes on it in the channel map.
 */
package com.telrorix.sword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;

import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.plugin.PluginSdk;
import com.zensavia.sdk.plugin.impl.IPlugin;
import com.zensavia.ui.activity.DkWebPayActivity;
import com.zensavia.ui.api.ApiUrls;
import com.zensavia.ui.helper.LoadingDialogHelper;
import com.zensavia.ui.helper.LoginHelper;
import com.zensavia.ui.helper.jsbridge.JsForWebHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayRoleChannelTest extends AppTestBase {

    /**
     * The order the game page hands to "pay"; price "6" comes back on the server's page as 6.0.
     */
    private static final String ORDER = "{\"orderId\":\"cp-1\",\"price\":\"6\",\"productId\":\"p1\",\"productName\":\"元宝\"}";

    private MainActivity main;

    @Before
    public void setUp() {
        startServer();
        main = startGame();
    }

    /**
     * Pay and role calls need a logged-in user; the before-login test shows that without one
     * nothing is sent.
     */
    private void logIn() {
        server.addAccount("player01", "pass1234");
        login(main, "player01", "pass1234");
    }

    /** Opens the pay page from the game's "pay" call and checks what it posted. */
    private ActivityController<DkWebPayActivity> openPay() {
        main.callJavaFunc("pay", ORDER);
        // The pay call starts DkWebPayActivity, built from the intent MainActivity started.
        ActivityController<DkWebPayActivity> pay = Robolectric.buildActivity(DkWebPayActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        // The pay page's first load is the SDK pay URL.
        assertEquals(ApiUrls.sdkPayUrl(), web(webView(pay.get())).loaded.get(0));
        return pay;
    }

    /** Does what the pay page does: posts the signed order and hands the order id to the bridge. */
    private String payPage(ActivityController<DkWebPayActivity> pay) throws Exception {
        RecordingWebView wv = web(webView(pay.get()));
        // Replaying the page's POST gets the server's HTML, which holds the order id in a
        // dkPayOrderId call.
        String html = post(wv.loaded.get(0), wv.postData);
        Matcher m = Pattern.compile("dkPayOrderId\\('(\\w+)'\\)").matcher(html);
        assertTrue(html, m.find() && html.contains("金额 6.0"));
        ((JsForWebHelper) wv.getJavascriptInterface("zensavia")).dkPayOrderId(m.group(1));
        return m.group(1);
    }

    private void awaitJs(String prefix) {
        // String.valueOf turns a null lastJs into "null", so the wait works before any call has
        // loaded.
        idleUntil(() -> String.valueOf(lastJs(main)).startsWith("javascript:java2js.callJsFunc('" + prefix + "'"));
        // idleUntil ends silently on timeout, so the result is asserted here.
        assertTrue(lastJs(main), lastJs(main).startsWith("javascript:java2js.callJsFunc('" + prefix + "'"));
    }

    @Test
    public void paidOrderEndsInPaySuccess() throws Exception {
        logIn();
        ActivityController<DkWebPayActivity> pay = openPay();
        String orderId = payPage(pay);
        assertEquals(orderId, server.lastOrderId());
        // The order is paid on the server before the page comes back to the front.
        server.markPaid(orderId);

        // Pausing and resuming the page starts the order query.
        pay.pause().resume();

        awaitJs("paySuccess");
        assertTrue(pay.get().isFinishing());
    }

    @Test
    public void unpaidOrderIsQueriedThreeTimesThenPayFailed() throws Exception {
        logIn();
        ActivityController<DkWebPayActivity> pay = openPay();
        payPage(pay);
        // SystemClock follows the looper's clock, which idleUntil advances in 10 ms steps.
        long start = SystemClock.uptimeMillis();

        pay.pause().resume();

        awaitJs("payFailed");
        // the first query a second after resuming, then two retries a second apart
        assertTrue(SystemClock.uptimeMillis() - start >= 3000);
        assertTrue(pay.get().isFinishing());
    }

    @Test
    public void closingThePayPageWithoutAnOrderEndsInPayCancel() {
        logIn();
        ActivityController<DkWebPayActivity> pay = openPay();

        // Closing without an order id and tearing down the page reports payCancel.
        click(pay.get().findViewById(id("iv_cancel")));
        pay.pause().stop().destroy();

        awaitJs("payCancel");
    }

    @Test
    public void payWithoutOrderIdFailsAndOpensNothing() {
        logIn();

        // An order without orderId fails at once and starts no pay page.
        main.callJavaFunc("pay", "{\"price\":\"6\",\"productId\":\"p1\",\"productName\":\"元宝\"}");

        awaitJs("payFailed");
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private static String role(int level) {
        // Role JSON with only the level varying, so tests can step it.
        return "{\"roleId\":\"r1\",\"roleName\":\"剑客\",\"roleLv\":" + level + ",\"serverId\":\"s1\",\"serverName\":\"1服\"}";
    }

    private long jsCount(String name) {
        // Counts every call of that name ever loaded, not only the last.
        return web(main.webView).loaded.stream().filter(u -> u.startsWith("javascript:java2js.callJsFunc('" + name + "'")).count();
    }

    @Test
    public void submittedRoleReachesTheServerAndOnlyTenLevelsUpIsSentAgain() {
        logIn();

        main.callJavaFunc("submit", role(1));
        awaitJs("submitSuccess");
        // Level 5 is less than ten above the last sent level 1, so it is not sent; 11 is ten
        // above, so it is.
        main.callJavaFunc("submit", role(5));
        main.callJavaFunc("submit", role(11));
        idleUntil(() -> jsCount("submitSuccess") == 2);

        // The server stores the role with its own field names, role_id and role_level.
        assertEquals(2, server.roles().size());
        assertTrue(server.roles().get(0), server.roles().get(0).contains("\"role_id\":\"r1\""));
        assertTrue(server.roles().get(1), server.roles().get(1).contains("\"role_level\":11"));
    }

    @Test
    public void roleOrOrderWithAnAmountThatIsNoNumberFailsInsteadOfCrashing() {
        logIn();

        // An empty balance fails the submit instead of throwing while parsing.
        main.callJavaFunc("submit", role(1).replace("}", ",\"balance\":\"\"}"));
        awaitJs("submitFailed");
        // An empty price fails the same way and opens no pay page.
        main.callJavaFunc("pay", ORDER.replace("\"6\"", "\"\""));
        awaitJs("payFailed");
        assertTrue(server.roles().isEmpty());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void payAndSubmitBeforeLoginSendNothingAndOpenNothing() {
        main.callJavaFunc("pay", ORDER);
        main.callJavaFunc("submit", role(1));

        long end = System.currentTimeMillis() + 500;
        // A condition on time alone makes idleUntil run the looper for half a second.
        idleUntil(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(server.roles().isEmpty());
        assertEquals(0, jsCount("submitSuccess"));
    }

    /** A channel build's own user (1) and pay (2) plugins; they record what the SDK hands back. */
    private final Map<String, CustomData> channel = new HashMap<>();

    private void addChannelPlugins() {
        // The plugin claims no methods and records each invoke; returning null hands nothing back.
        IPlugin plugin = new IPlugin() {
            @Override
            public boolean isSupportMethod(String methodName) {
                return false;
            }

            @Override
            public Object invokeMethod(String methodName, CustomData customData) {
                channel.put(methodName, customData);
                return null;
            }
        };
        PluginSdk.addPlugin(1, plugin);
        PluginSdk.addPlugin(2, plugin);
    }

    /**
     * Takes key and value pairs, so data("a", "1") puts a=1; an odd count throws on kv[i + 1].
     */
    private static CustomData data(String... kv) {
        CustomData d = new CustomData();
        for (int i = 0; i < kv.length; i += 2) {
            d.put(kv[i], kv[i + 1]);
        }
        return d;
    }

    @Test
    public void channelLoginLogsInThroughTheServer() {
        // Plugin 0 logs in with the channel's own credentials, with no account on the server
        // needed.
        PluginSdk.invokeMethod(0, "channelLogin", data("openid", "oid-7", "access_token", "at", "userfrom", "hw"));

        awaitJs("loginSuccess");
        assertTrue(LoginHelper.isLogin());
        // The userfrom value passed in is kept in the logged-in user's info.
        assertEquals("hw", AppData.userInfo.userfrom);
    }

    @Test
    public void channelLoginVerifyHandsSuccessToTheUserPluginAndRefusalFailsLogin() {
        addChannelPlugins();

        // Verification with both uid and token ends in channelLoginVerifySuccess handed to the
        // plugin with status "1".
        PluginSdk.invokeMethod(0, "channelLoginVerify", data("channel_json_data", "{\"uid\":\"u1\",\"token\":\"t1\"}"));
        idleUntil(() -> channel.containsKey("channelLoginVerifySuccess"));
        assertEquals("1", channel.get("channelLoginVerifySuccess").getString("status"));

        // Without a token the verification is refused and the game page gets loginFailed.
        PluginSdk.invokeMethod(0, "channelLoginVerify", data("channel_json_data", "{\"uid\":\"u1\"}"));
        awaitJs("loginFailed");
    }

    private CustomData channelOrder() {
        // initPayInfo parses the order into AppData.payInfo, which is then attached as payParams.
        AppData.initPayInfo(ORDER);
        CustomData d = data("channel_json_data", "{\"sku\":\"p1\"}");
        d.put("payParams", AppData.payInfo);
        return d;
    }

    @Test
    public void channelPayOrderHandsTheOrderToThePayPluginAndQueryReportsIt() {
        addChannelPlugins();
        logIn();

        PluginSdk.invokeMethod(0, "channelPayOrder", channelOrder());
        idleUntil(() -> channel.containsKey("channelPay"));
        // The plugin gets the order id the server created and the order JSON that contains it.
        String orderId = channel.get("channelPay").getString("order_id");
        assertEquals(server.lastOrderId(), orderId);
        assertTrue(channel.get("channelPay").getString("order_json_data").contains(orderId));

        // The first query, while unpaid, reports payFailed; after markPaid the same query reports
        // paySuccess.
        PluginSdk.invokeMethod(0, "channelPayQuery", data("order_id", orderId));
        awaitJs("payFailed");
        server.markPaid(orderId);
        PluginSdk.invokeMethod(0, "channelPayQuery", data("order_id", orderId));
        awaitJs("paySuccess");
        // The loading dialog shown for the query is closed once the result is reported.
        assertFalse(LoadingDialogHelper.isDialogShowing());
    }

    @Test
    public void channelPayOrderSwitchesToTheSdkPayPage() {
        addChannelPlugins();
        logIn();
        // With the server's switch on, the SDK opens its own pay page instead of calling the pay
        // plugin.
        server.setChannelPaySwitch(true);

        PluginSdk.invokeMethod(0, "channelPayOrder", channelOrder());

        // peekNextStartedActivity leaves the intent in place for the getNextStartedActivity call
        // below.
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(DkWebPayActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(channel.isEmpty());
    }
}
