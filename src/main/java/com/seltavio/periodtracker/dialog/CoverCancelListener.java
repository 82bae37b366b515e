/*
 * Negative button of the overwrite confirmation: logs the cancel event, sends the user to
 * AdActivity through the owning CloudRestoreDialog, which also finishes the main activity, then
 * dismisses the dialog.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;

import com.seltavio.periodtracker.MainActivity;
import com.seltavio.periodtracker.util.GaTracker;

class CoverCancelListener implements DialogInterface.OnClickListener {
    final CloudRestoreDialog owner;
    final MainActivity activity;
    CoverCancelListener(CloudRestoreDialog dialog, MainActivity main) {
        owner = dialog;
        activity = main;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "点击pc文件打开pc", "点击取消", null);
        owner.openAdActivity(activity);
        dialog.dismiss();
    }
}
