/*
 * Builds the SDK's standard AlertDialogs from static methods: exit confirmation, indulgence
 * notice, emergency notice, init failure and missing permission. Each method first returns without
 * showing anything when the activity is null or finishing, then builds on a shared titled,
 * non-cancelable builder. The emergency and init-failure dialogs offer only a button that finishes
 * the activity, so the user cannot carry on from them. A separate helper returns an endless
 * rotation animation for loading icons.
 */
package com.zensavia.ui.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.zensavia.sdk.core.listener.ExitGameListener;

/**
 * SDK通用弹窗
 */
public class DialogHelper {

    /**
     * Shared guard: no dialog is built for a null or finishing activity.
     */
    private static boolean isInvalid(Activity activity) {
        return activity == null || activity.isFinishing();
    }

    /**
     * Dialogs default to non-cancelable, so the back key does not dismiss them; only the exit
     * dialog switches this back on.
     */
    private static AlertDialog.Builder builder(Activity activity, String msg) {
        return new AlertDialog.Builder(activity).setTitle("提示").setMessage(msg).setCancelable(false);
    }

    /**
     * Dismisses first and then finishes the activity; used by the two dialogs whose only way out
     * is closing the page.
     */
    private static DialogInterface.OnClickListener finishListener(final Activity activity) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                activity.finish();
            }
        };
    }

    /**
     * 退出游戏：directExit为true时直接退出，否则先询问
     */
    public static void showExitGameDialog(final Activity activity, boolean directExit, final ExitGameListener listener) {
        if (isInvalid(activity)) return;
        // The listener takes priority: the activity is finished here only when no ExitGameListener
        // was given, so with a listener, finishing is left to it.
        final Runnable exit = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onExit();
                } else {
                    activity.finish();
                }
            }
        };
        // With directExit the confirmation is skipped and the exit runs at once.
        if (directExit) {
            exit.run();
            return;
        }
        // This dialog alone is cancelable, so the back key acts like Cancel; the null negative
        // listener simply dismisses.
        builder(activity, "确定要退出游戏吗？")
                .setCancelable(true)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        exit.run();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 防沉迷提示
     */
    public static void showIndulgeDialog(Activity activity, String msg) {
        if (isInvalid(activity)) return;
        // A null button listener just dismisses; the dialog cannot be cancelled any other way.
        builder(activity, msg).setPositiveButton("确定", null).show();
    }

    /**
     * 紧急公告：禁止进入游戏
     */
    public static void showEmergencyDialog(Activity activity, String msg) {
        if (isInvalid(activity)) return;
        // Not cancelable and the only button finishes the activity, so the game cannot be entered
        // past this notice.
        builder(activity, msg).setPositiveButton("退出游戏", finishListener(activity)).show();
    }

    /**
     * 初始化失败
     */
    public static void showInitErrorDialog(Activity activity, String msg) {
        if (isInvalid(activity)) return;
        builder(activity, msg).setPositiveButton("退出", finishListener(activity)).show();
    }

    /**
     * 缺少权限：去设置页打开权限
     */
    public static void showPermissionDialog(final Activity activity, String msg, final boolean finishActivity) {
        if (isInvalid(activity)) return;
        // The settings page is opened before the optional finish, so the user lands in settings
        // whether or not this activity closes.
        builder(activity, msg).setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                CommonHelper.launchAppDetailsSettings(activity);
                if (finishActivity) {
                    activity.finish();
                }
            }
        }).show();
    }

    /**
     * 无限旋转动画（加载图标）
     */
    public static Animation rotaAnimation() {
        // Pivots at 0.5 of the view's own width and height, so it spins around its centre; one
        // turn per 1000 ms, repeated endlessly at constant speed because of the linear
        // interpolator. Callers must clear it from the view to stop it.
        RotateAnimation animation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000L);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }
}
