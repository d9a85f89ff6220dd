/*
 * Drives the game's startup against the test server and checks what initialization leaves behind.
 * A fresh server is started before each test, and each test sets the server's reply before calling
 * startGame. The tests then read back the SDK's state, saved preferences, the game page, dialogs
 * and toasts.
 */
package com.telrorix.sword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.zensavia.sdk.constant.SdkConstants;
import com.zensavia.sdk.core.Sdk;
import com.zensavia.ui.helper.SpHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class StartupTest extends AppTestBase {

    @Before
    public void setUp() {
        startServer();
    }

    @Test
    public void initSucceedsAndKeepsServerTimeNoticeAndHelp() {
        // The offset is later checked only to within 60,000 ms of 3,600,000, so the stored
        // interval need not match exactly.
        server.setTimeOffset(3600_000);
        server.setNotice("停服维护公告");

        MainActivity main = startGame();

        assertTrue(Sdk.getInstance().isInitSuccess());
        assertTrue(gamePage(main).startsWith(AppData.gameUrl));
        assertTrue(Math.abs(SdkConstants.SERVER_TIME_INTERVAL - 3600_000) < 60_000);
        assertEquals("停服维护公告", SdkConstants.noticeInfo);
        assertTrue(SpHelper.getString(SpHelper.SpKeys.contactInfo, "").contains("800012345"));
        // A startup status of 1 follows a successful init. The signature test below expects 2
        // after a rejected reply.
        assertEquals(1, SpHelper.getInteger(SpHelper.SpKeys.startupStatus, 0));
    }

    @Test
    public void emergencyCode600FailsInitWithTheDialogAndNoGamePage() {
        // An error code of 600 from startup must stop init, so no game page is loaded and the
        // server's message is shown in a dialog.
        server.setStartupError(600, "紧急维护中");

        MainActivity main = startGame();

        assertFalse(Sdk.getInstance().isInitSuccess());
        assertNull(gamePage(main));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("紧急维护中", shadowOf(dialog).getMessage().toString());
        assertEquals("初始化失败,请退出游戏重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void replyFailingTheSignatureCheckEndsInAnError() {
        server.setNotice("不该被采用的公告");
        server.setBadSignature(true);

        startGame();

        // The server sent a notice, but the empty notice shows that a reply failing the signature
        // check is not used at all.
        assertEquals(2, SpHelper.getInteger(SpHelper.SpKeys.startupStatus, 0));
        assertEquals("", SdkConstants.noticeInfo);
    }
}
