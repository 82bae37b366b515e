/*
 * Patch-screen dialog button that closes the dialog, focuses the pill name field, selects its full
 * text and brings up the keyboard, matching the injection screen's listener.
 */
package com.seltavio.periodtracker.pill.notification;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

class PatchInputFocusClickListener implements DialogInterface.OnClickListener {
    final PatchSetDaysActivity activity;

    PatchInputFocusClickListener(PatchSetDaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.pillNameEdit.requestFocus();
        activity.pillNameEdit.setSelection(0, activity.pillNameEdit.getText().toString().length());
        InputMethodManager imm = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput shows with SHOW_FORCED if the keyboard is hidden, or hides with
        // HIDE_NOT_ALWAYS if it is already shown.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
