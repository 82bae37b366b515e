/*
 * "Change" button of the period-length warning. It marks the error as shown, resets the period
 * length to 4 in the owner's state and the input, puts the cursor at the end, and logs the click.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;
import android.widget.EditText;

import com.seltavio.periodtracker.util.GaTracker;

class WelcomeErrorChangeListener implements DialogInterface.OnClickListener {
    final WelcomeDialog owner;
    final EditText input;
    final int errorCode;
    WelcomeErrorChangeListener(final WelcomeDialog owner, final EditText input, final int errorCode) {
        this.owner = owner;
        this.input = input;
        this.errorCode = errorCode;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        owner.errorShown = true;
        owner.periodLength = 4;
        input.setText(String.valueOf(owner.periodLength));
        input.setSelection(input.getText().toString().length());
        // Unlike the listeners of ErrorCodeDialog, this logs errorCode as given, with no offset
        // added.
        GaTracker.getInstance().sendEvent(owner.activity, "ErrorCode点击", errorCode + "", "change", null);
    }
}
