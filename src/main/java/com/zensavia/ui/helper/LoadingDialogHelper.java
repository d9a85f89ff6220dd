/*
 * Keeps at most one loading dialog, held in a static field. Showing a new one always dismisses the
 * previous one first, and dismissing clears the field so isDialogShowing reports false afterwards.
 */
package com.zensavia.ui.helper;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 全局唯一的加载框
 */
public class LoadingDialogHelper {

    /**
     * Holds the dialog, and through it its activity, until dismissLoadingDialog runs.
     */
    private static Dialog loadingDialog;

    public static void showLoadingDialog(Activity activity, boolean cancelable) {
        // Runs before the activity check, so an invalid activity still closes the old dialog while
        // showing nothing new.
        dismissLoadingDialog();
        if (activity == null || activity.isFinishing()) return;
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(activity));
        if (dialog.getWindow() != null) {
            // The transparent window background leaves only the spinner visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(cancelable);
        // Touches outside never cancel; the back key cancels only when cancelable is true.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        loadingDialog = dialog;
    }

    public static void dismissLoadingDialog() {
        if (loadingDialog != null) {
            // Dismiss can throw when the owning page is already gone; the exception is ignored and
            // the field is cleared anyway.
            try {
                loadingDialog.dismiss();
            } catch (Exception ignored) {
                // 所属页面已销毁
            }
            loadingDialog = null;
        }
    }

    public static boolean isDialogShowing() {
        return loadingDialog != null && loadingDialog.isShowing();
    }
}
