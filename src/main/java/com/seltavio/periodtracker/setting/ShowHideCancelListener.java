/*
 * Dialog button that only dismisses the dialog and leaves the show/hide setting untouched, unlike
 * the confirm listener, which also disables it.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

class ShowHideCancelListener implements DialogInterface.OnClickListener {
    final ShowHideOptionActivity activity;

    ShowHideCancelListener(ShowHideOptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
