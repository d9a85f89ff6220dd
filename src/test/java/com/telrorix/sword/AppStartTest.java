/*
 * Checks app start under Robolectric without a running server. The launch path still reaches the
 * game page, whose URL carries the game's ids and the device id; an empty permission list skips
 * asking; a refused permission shows the permission dialog.
 */
package com.telrorix.sword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageManager;

import com.zensavia.sdk.constant.SdkConstants;
import com.zensavia.sdk.utils.DeviceUtils;
import com.zensavia.ui.activity.PermissionActivity;
import com.zensavia.ui.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class AppStartTest extends AppTestBase {

    @Test
    public void launchWithPermissionsReachesGamePageWhenStartupFailsAndIsSkipped() {
        // No server is started here, so startup fails and the game page is still expected.
        MainActivity main = startGame();

        String url = gamePage(main);
        assertTrue(url, url.startsWith(AppData.gameUrl + "?t="));
        assertTrue(url, url.contains("&gameId=10001&platform=1001&channel=0&imei="
                + DeviceUtils.getDeviceId(main) + "&packageName=com.telrorix.sword"));
    }

    @Test
    public void emptyPermissionListStartsTheSplashWithoutAsking() {
        // AppTestBase restores SDK_PERMISSION before each test, so emptying it affects only this
        // test.
        SdkConstants.SDK_PERMISSION = "";
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();

        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedPermissionShowsThePermissionDialog() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        String[] requested = shadowOf(activity).getLastRequestedPermission().requestedPermissions;

        // One denied result among the requested permissions is enough to bring up the dialog.
        activity.onRequestPermissionsResult(21, requested, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("电话、存储"));
    }
}
