/*
 * Handles the submit button on the feedback dialog by passing the input's current text to the
 * callback, even when it is empty, and then dismissing.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;
import android.widget.EditText;

class FeedbackSubmitListener implements DialogInterface.OnClickListener {

    final FeedbackDialog feedbackDialog;

    final EditText textInput;

    FeedbackSubmitListener(FeedbackDialog feedbackDialog, EditText textInput) {
        this.feedbackDialog = feedbackDialog;
        this.textInput = textInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (feedbackDialog.callback != null) {
            feedbackDialog.callback.onSubmit("" + textInput.getText());
        }
        // The dialog is dismissed whether or not a callback is set.
        dialog.dismiss();
    }
}
