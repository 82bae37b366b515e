/*
 * Resets CalendarActivity's dialogShowing flag when a dialog is cancelled, so the flag clears even
 * without a button press.
 */
package com.seltavio.periodtracker;

import android.content.DialogInterface;

class CalendarCancelListener implements DialogInterface.OnCancelListener {

    final CalendarActivity activity;

    CalendarCancelListener(CalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.dialogShowing = false;
    }
}
