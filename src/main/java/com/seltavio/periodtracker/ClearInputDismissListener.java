/*
 * Dialog button listener that reopens the feedback input with an empty string, clearing prior
 * text, and then dismisses the current dialog.
 */
package com.seltavio.periodtracker;

import android.content.DialogInterface;

class ClearInputDismissListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ClearInputDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showFeedbackInput("");
        dialog.dismiss();
    }
}
