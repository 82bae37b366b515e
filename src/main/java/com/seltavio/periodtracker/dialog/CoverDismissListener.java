/*
 * Handles back or outside-tap cancellation of the overwrite confirmation like its cancel button:
 * the same event is logged, AdActivity is opened and the main activity finished, then the dialog
 * is dismissed.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;

import com.seltavio.periodtracker.MainActivity;
import com.seltavio.periodtracker.util.GaTracker;

class CoverDismissListener implements DialogInterface.OnCancelListener {
    final CloudRestoreDialog owner;
    final MainActivity activity;

    CoverDismissListener(CloudRestoreDialog dialog, MainActivity main) {
        owner = dialog;
        activity = main;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "点击pc文件打开pc", "点击取消", null);
        owner.openAdActivity(activity);
        dialog.dismiss();
    }
}
