/*
 * Handles the new-user button: it calls the helper's new-user callback when one is set, then
 * always dismisses the dialog, so the callback runs first.
 */
package com.seltavio.periodtracker.dialog;

import android.support.v7.app.AlertDialog;
import android.view.View;

class NewUserClickListener implements View.OnClickListener {
    final NewUserDialogHelper owner;
    final AlertDialog dialog;

    NewUserClickListener(NewUserDialogHelper owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        if (owner.newUserCallback != null) {
            owner.newUserCallback.onNewUser();
        }
        dialog.dismiss();
    }
}
