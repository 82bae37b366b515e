/*
 * Forwards a cancel of the new-user dialog to the helper's cancel callback; if none was set,
 * cancelling does nothing further.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;

class NewUserCancelListener implements DialogInterface.OnCancelListener {
    final NewUserDialogHelper owner;

    NewUserCancelListener(NewUserDialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (owner.cancelCallback != null) {
            owner.cancelCallback.onCancel();
        }
    }
}
