/*
 * Gates the app launch on runtime permissions and then hands over to the splash screen. onCreate
 * first drops a duplicate launcher start, then reads the pipe-separated permission list and two
 * settings from SdkConstants into fields. requestPermission then does one of three things: it goes
 * straight on, it fails at once when a stored flag shows an earlier refusal, or it asks the system
 * and lets onRequestPermissionsResult decide. A failure either shows a settings dialog or, when
 * ignorePermissionGranted is set, continues anyway. Each success path ends in startGameActivity,
 * which starts SplashActivity and finishes this activity.
 */
package com.zensavia.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.zensavia.sdk.constant.SdkConstants;
import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.ui.helper.DialogHelper;
import com.zensavia.ui.helper.SpHelper;

public class PermissionActivity extends Activity {
    public static final String TAG = "DkPermissionActivity";
    /**
     * onRequestPermissionsResult ignores any result whose request code differs from this value.
     */
    private final int REQUEST_CODE = 21;//权限请求码
    private String permissionsName;//权限名称
    /**
     * Starts false and is overwritten from SdkConstants in checkPermissionList before any decision
     * reads it.
     */
    private boolean ignorePermissionGranted = false;//是否忽略权限弹窗，直接进入游戏
    /**
     * Stays null when SDK_PERMISSION is empty; otherwise holds the split list, for example "A|B"
     * gives two entries.
     */
    private String[] checkedPermissions;

    protected Activity mActivity = this;

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Passing zero for both animations removes the transition, so the hand-over between launch
        // screens shows no animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        super.finish();
        // Finishing also runs without a transition, matching startActivity above.
        overridePendingTransition(0, 0);
    }

    /**
     * 去除重复启动的问题
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launcher tap on an app whose task already exists can start this activity again on top
        // of it; finishing here keeps the running task instead of repeating the launch flow.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                    finish();
                    return;
                }
            }
        }

        // This call must come before the null check below, because it fills checkedPermissions and
        // both flags.
        checkPermissionList();

        // With an empty permission string the array stays null: no permission is needed, so the
        // game starts at once.
        if (checkedPermissions != null) {
            requestPermission(checkedPermissions);
        } else {
            permissionSuccess(checkedPermissions);
        }
    }

    private void requestPermission(String[] permissions) {
        // Below API 23 permissions are granted at install time, so old devices always take the
        // success branch; checkPermission also returns true there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !checkPermission(permissions)) {//包含一个权限没有允许就返回false
            // The flag is written only after a denial in ignore mode, so later launches skip the
            // system prompt and go through permissionFail straight to the game.
            if (SpHelper.getBoolean(SpHelper.SpKeys.requestPermissions, false)) {//是否调用请求权限
                permissionFail(permissions);
            } else {
                //请求权限，请求特定的权限，等待结果回调
                requestPermissions(permissions, REQUEST_CODE);
            }
        } else {
            permissionSuccess(permissions);
        }
    }

    private boolean checkPermission(String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Stops at the first permission that is not granted; an empty array counts as all
            // granted.
            for (String permissionItem : permissions) {
                if (PackageManager.PERMISSION_GRANTED != checkSelfPermission(permissionItem)) {
                    return false;
                }
            }
        }
        return true;
    }

    private void permissionSuccess(String[] permissions) {
        //进入游戏启动页或者游戏启动页
        startGameActivity();
    }

    private void permissionFail(String[] permissions) {
        if (ignorePermissionGranted) {
            //进入游戏启动页或者游戏启动页
            startGameActivity();
        } else {
            // When permissionsName is set it is spliced into the text, so the user sees which
            // permission to enable.
            String message = TextUtils.isEmpty(permissionsName) ? "当前应用缺少必要权限。请点击“设置”-“权限”-打开所需权限。" : "当前应用缺少必要权限：" + permissionsName + "。请点击“设置”-“权限”-打开所需权限。";
            DialogHelper.showPermissionDialog(this, message, true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // A single denied entry fails the whole request, and so does an interrupted request,
                // which gives an empty grantResults array.
                if (grantResults.length == 0) {
                    permissionFail(permissions);
                    return;
                }
                for (int value : grantResults) {
                    if (value != PackageManager.PERMISSION_GRANTED) {
                        permissionFail(permissions);
                        // The denial is stored only in ignore mode; by this point permissionFail
                        // has already started the game.
                        if (ignorePermissionGranted) {
                            SpHelper.putBoolean(SpHelper.SpKeys.requestPermissions, true);
                        }
                        return;
                    }
                }
                permissionSuccess(permissions);
            } else {
                // Before API 23 any result counts as success.
                permissionSuccess(permissions);
            }
        }
    }

    //在onCreate方法中初始化检查权限列表的属性
    private void checkPermissionList() {
        String permissionsStr = SdkConstants.SDK_PERMISSION;
        if (!TextUtils.isEmpty(permissionsStr)) {
            // split takes a regular expression, so the pipe must be escaped; "A|B" yields {"A",
            // "B"}.
            checkedPermissions = permissionsStr.split("\\|");
        }
        permissionsName = SdkConstants.SDK_PERMISSION_NAME;
        ignorePermissionGranted = SdkConstants.SDK_PERMISSION_IGNORE;
    }

    private void startGameActivity() {
        try {
            // The class is looked up by name at runtime; if it cannot be loaded the exception is
            // only logged and this activity stays open.
            Class<?> activityClass = Class.forName("com.zensavia.ui.activity.SplashActivity");
            SdkLogUtils.i(TAG, "GAME_ACTIVITY：" + activityClass);

            Intent intent = new Intent(mActivity, activityClass);
            startActivity(intent);
            // Finishing removes the permission screen from the back stack, so Back does not return
            // to it.
            finish();
        } catch (Exception e) {
            SdkLogUtils.printStackTrace(e);
        }
    }
}
