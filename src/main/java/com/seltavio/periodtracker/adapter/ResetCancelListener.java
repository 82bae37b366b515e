/*
 * Clears the activity's dialogShowing flag when the dialog is cancelled instead of confirmed,
 * matching what the confirm listeners do.
 */
package com.seltavio.periodtracker.adapter;

import android.content.DialogInterface;

class ResetCancelListener implements DialogInterface.OnCancelListener {

    final SymptomAdapter adapter;

    ResetCancelListener(SymptomAdapter adapter) {
        this.adapter = adapter;
    }

    public void onCancel(DialogInterface dialogInterface) {
        adapter.activity.dialogShowing = false;
    }
}
