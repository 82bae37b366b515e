/*
 * When the low-memory dialog is cancelled, clears both the active and ready flags in the shared
 * app state and finishes the activity, unlike the OK button, which clears only appActive.
 */
package com.seltavio.periodtracker.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.dralavia.periodcalendar.data.AppState;

class MemoryLowCancelListener implements DialogInterface.OnCancelListener {
    final MemoryLowDialogHelper owner;

    final Activity activity;

    MemoryLowCancelListener(MemoryLowDialogHelper owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        AppState.getInstance().appActive = false;
        AppState.getInstance().appReady = false;
        activity.finish();

    }
}
