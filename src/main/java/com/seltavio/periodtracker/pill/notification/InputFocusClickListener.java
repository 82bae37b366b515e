/*
 * Dialog button on the injection screen that closes the dialog and returns the user to the pill
 * name field with its whole text selected and the keyboard shown.
 */
package com.seltavio.periodtracker.pill.notification;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

class InputFocusClickListener implements DialogInterface.OnClickListener {
    final InjectionSetDaysActivity activity;

    InputFocusClickListener(InjectionSetDaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.pillNameEdit.requestFocus();
        // Selecting from 0 to the length lets the next keystroke replace the entire name.
        activity.pillNameEdit.setSelection(0, activity.pillNameEdit.getText().toString().length());
        InputMethodManager imm = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
