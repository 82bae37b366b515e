/*
 * Single-choice dialog listener: passes the chosen index and the flag fixed at construction to
 * switchUnit, then closes the dialog.
 */
package com.seltavio.periodtracker.subnote;

import android.content.DialogInterface;

class TempChoiceClickListener implements DialogInterface.OnClickListener {
    final NoteTempActivity activity;
    final boolean flag;

    TempChoiceClickListener(NoteTempActivity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.switchUnit(which, flag);
        // Dismissal comes after switchUnit, so the switch has already been applied.
        dialog.dismiss();
    }
}
