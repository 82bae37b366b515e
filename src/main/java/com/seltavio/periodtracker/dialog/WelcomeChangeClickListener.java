/*
 * "Change" button of the short-cycle warning. It marks the error as shown, logs the choice, and
 * replaces the cycle length with 28 in both the owner's state and the input.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;
import android.widget.EditText;

import com.seltavio.periodtracker.util.GaTracker;

class WelcomeChangeClickListener implements DialogInterface.OnClickListener {
    final WelcomeDialog owner;
    final EditText input;
    WelcomeChangeClickListener(final WelcomeDialog owner, final EditText input) {
        this.owner = owner;
        this.input = input;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        owner.errorShown = true;
        GaTracker.getInstance().sendEventDefault(owner.activity, "新用户参数设置对话框", "新用户参数设置-周期过短", "change", null);
        owner.cycleLength = 28;
        input.setText(String.valueOf(owner.cycleLength));
        // Moves the cursor to the end of the new text, here after the two characters of "28".
        input.setSelection(input.getText().toString().length());
    }
}
