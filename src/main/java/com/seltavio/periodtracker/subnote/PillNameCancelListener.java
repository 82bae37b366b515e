/*
 * Cancel button of the pill-name dialog: it hides the soft keyboard tied to the name field and
 * closes the dialog without reading the input.
 */
package com.seltavio.periodtracker.subnote;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class PillNameCancelListener implements DialogInterface.OnClickListener {
    final NotePillActivity activity;
    final EditText input;

    PillNameCancelListener(NotePillActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the EditText passed in, so the keyboard hidden is the one
        // opened for that field.
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        dialog.dismiss();
    }
}
