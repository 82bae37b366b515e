/*
 * OK handler of the low-memory dialog: it marks the app inactive in the shared state and finishes
 * the activity, leaving appReady untouched, whereas cancelling clears that flag too.
 */
package com.seltavio.periodtracker.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.dralavia.periodcalendar.data.AppState;

class MemoryLowOkListener implements DialogInterface.OnClickListener {

    final MemoryLowDialogHelper owner;

    final Activity activity;

    MemoryLowOkListener(MemoryLowDialogHelper owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {


        AppState.getInstance().appActive = false;
        activity.finish();


    }
}
