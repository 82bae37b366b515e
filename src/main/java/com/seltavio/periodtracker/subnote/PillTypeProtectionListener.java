/*
 * Handles the contraceptive choice in the pill-type dialog. It logs the selection, dismisses the
 * dialog passed at construction and then asks the activity to show its pill-type dialog.
 */
package com.seltavio.periodtracker.subnote;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.seltavio.periodtracker.util.GaTracker;

class PillTypeProtectionListener implements View.OnClickListener {
    final NotePillActivity activity;
    final AlertDialog dialog;

    PillTypeProtectionListener(NotePillActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "药物类型对话框", "选择避孕类药物", null);
        dialog.dismiss();
        activity.showPillTypeDialog();
    }
}
