/*
 * Handles the not-now button on the feedback dialog. If the user typed anything, the text is still
 * submitted; if the field is empty, the callback gets onSkip. The dialog is dismissed in both
 * cases.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;
import android.widget.EditText;

class FeedbackNotNowListener implements DialogInterface.OnClickListener {

    final FeedbackDialog feedbackDialog;

    final EditText textInput;

    FeedbackNotNowListener(FeedbackDialog feedbackDialog, EditText textInput) {
        this.feedbackDialog = feedbackDialog;
        this.textInput = textInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Whitespace counts as text, so a field holding a single space is submitted rather than
        // skipped.
        String text = "" + textInput.getText();
        if (text.length() > 0) {
            if (feedbackDialog.callback != null) {
                feedbackDialog.callback.onSubmit("" + textInput.getText());
            }
        } else {
            if (feedbackDialog.callback != null) {
                feedbackDialog.callback.onSkip();
            }
        }
        dialog.dismiss();
    }
}
