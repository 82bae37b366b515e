/*
 * When the feedback dialog is cancelled, for example with the back key, this reports a skip to the
 * callback if one is set and then dismisses the dialog.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;

class FeedbackCancelListener implements DialogInterface.OnCancelListener {

    final FeedbackDialog feedbackDialog;

    FeedbackCancelListener(FeedbackDialog feedbackDialog) {
        this.feedbackDialog = feedbackDialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (feedbackDialog.callback != null) {
            feedbackDialog.callback.onSkip();
        }
        dialog.dismiss();
    }
}
