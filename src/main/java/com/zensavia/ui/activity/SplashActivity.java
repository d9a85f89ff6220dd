/*
 * Shows a logo layout and, after SdkConstants.SDK_SPLASH_DELAYED_TIME milliseconds, starts the
 * game's main activity and closes itself. onCreate drops duplicate launcher starts in the same way
 * as PermissionActivity. It then asks two overridable hooks whether to set the layout and whether
 * to schedule the entry. The delayed entry is posted on a Handler, and onDestroy clears its
 * pending callbacks.
 */
package com.zensavia.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.zensavia.sdk.constant.SdkConstants;
import com.zensavia.sdk.utils.ResourcesUtils;
import com.zensavia.sdk.utils.SdkLogUtils;

public class SplashActivity extends Activity {
    public static final String TAG = "DkSplashActivity";
    /**
     * Created while the activity is being built, so it binds to the main looper and the delayed
     * Runnable runs on the UI thread.
     */
    private Handler postDelayedHandler = new Handler();//延迟进入游戏的Handler
    private long postDelayedTime = SdkConstants.SDK_SPLASH_DELAYED_TIME;//延迟时间
    protected Activity mActivity = this;

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    //是否显示LOGO界面
    public boolean isShowLayout() {
        return true;
    }

    //是否直接进入游戏
    public boolean isDirectEnterGame() {
        // Both hooks return true here; if this one returned false, nothing in this class would
        // start the game.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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

        if (isShowLayout()) {
            // The layout id is resolved from its resource name at runtime, so a renamed layout is
            // not caught at compile time.
            setContentView(ResourcesUtils.getIdByName(mActivity, "layout", "dk_sdk_splash"));
        }

        if (isDirectEnterGame()) {
            startEnterGame();
        }
    }

    private void startEnterGame() {
        postDelayedHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startGameActivity();
            }
        }, postDelayedTime);
    }

    private void startGameActivity() {
        try {
            SdkLogUtils.i(TAG, "startGameActivity");
            // The game activity is loaded reflectively by name; if it is missing, the error is
            // only logged and the splash stays on screen.
            Class<?> activityClass = Class.forName("com.telrorix.sword.MainActivity");
            SdkLogUtils.i(TAG, "GAME_ACTIVITY：" + activityClass);

            Intent intent = new Intent(mActivity, activityClass);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            SdkLogUtils.printStackTrace(e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (postDelayedHandler != null) {
            // Clearing the queue stops a splash that closes before the delay from starting the
            // game afterwards.
            postDelayedHandler.removeCallbacksAndMessages(null);
        }
    }
}
