/*
 * Handles the restore button: calls the helper's restore callback when one is set, then dismisses
 * the dialog either way.
 */
package com.seltavio.periodtracker.dialog;

import android.support.v7.app.AlertDialog;
import android.view.View;

class RestoreClickListener implements View.OnClickListener {
    final NewUserDialogHelper owner;
    final AlertDialog dialog;

    RestoreClickListener(NewUserDialogHelper owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        if (owner.restoreCallback != null)
            owner.restoreCallback.onRestore();
        dialog.dismiss();
    }
}
