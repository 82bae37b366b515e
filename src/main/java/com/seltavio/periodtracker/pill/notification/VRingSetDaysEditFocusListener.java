/*
 * Dialog button handler that closes the dialog and returns the user to inputText with its whole
 * text selected. It then toggles the soft keyboard so a new value can be typed over the old one.
 */
package com.seltavio.periodtracker.pill.notification;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

class VRingSetDaysEditFocusListener implements DialogInterface.OnClickListener {
    final VRingSetDaysActivity activity;

    VRingSetDaysEditFocusListener(VRingSetDaysActivity vRingSetDaysActivity) {
        activity = vRingSetDaysActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.inputText.requestFocus();
        activity.inputText.setSelection(0, activity.inputText.getText().toString().length());
        ((InputMethodManager)activity.getSystemService("input_method")).toggleSoftInput(2, 2);
    }
}
