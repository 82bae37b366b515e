/*
 * When the user picks restore on the new-user screen, logs the click, opens BackupActivity with
 * the type extra set to 1, and finishes NewUserActivity so it is removed from the back stack.
 */
package com.seltavio.periodtracker;

import android.content.Intent;

import com.seltavio.periodtracker.dialog.NewUserDialogHelper;
import com.seltavio.periodtracker.setting.BackupActivity;
import com.seltavio.periodtracker.util.GaTracker;

class NewUserRestoreCallback implements NewUserDialogHelper.RestoreCallback {
    final NewUserActivity activity;

    NewUserRestoreCallback(NewUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRestore() {
        // The event name appends activity.getSuffix() to the click label.
        GaTracker.getInstance().sendActionEvent(activity, activity.pageName, "点击恢复数据"
                + activity.getSuffix(), "", null);
        Intent intent = new Intent(activity,
                BackupActivity.class);
        intent.putExtra("type", 1);
        activity.startActivity(intent);
        activity.finish();
    }
}
