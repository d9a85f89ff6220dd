package com.telrorix.sword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zensavia.ui.activity.DkLoginActivity;
import com.zensavia.ui.db.UserInfoDbManager;
import com.zensavia.ui.helper.LoginHelper;

import org.junit.Before;
import org.junit.Test;

public class AccountJobsTest extends AppTestBase {

    private MainActivity main;

    @Before
    public void setUp() {
        startServer();
        main = startGame();
    }

    @Test
    public void accountLoginReportsUserToGamePageAndSavesTheAccount() {
        server.addAccount("player01", "pass1234");

        login(main, "player01", "pass1234");

        String js = lastJs(main);
        assertTrue(js, js.startsWith("javascript:java2js.callJsFunc('loginSuccess','{\"userId\":\"100001\",\"token\":\""));
        assertEquals("player01", UserInfoDbManager.getInstance(main).getUserInfo().username);
        assertTrue(LoginHelper.isLogin());
    }
}
