/*
 * Builds and shows an alert with a free-text feedback field. Its submit, not-now and cancel
 * handlers share this object's callback and the input field, and each reports either onSubmit with
 * the text or onSkip. This class is not a dialog itself, so every showFeedbackDialog call builds a
 * new alert.
 */
package com.seltavio.periodtracker.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.seltavio.periodtracker.util.GaTracker;
import com.tiexin.smallyl.R;

public class FeedbackDialog {

    /**
     * May be null; the submit, not-now and cancel handlers each check it before calling.
     */
    FeedbackCallback callback;

    public FeedbackDialog(FeedbackCallback callback) {
        this.callback = callback;
    }

    public interface FeedbackCallback {
        void onSubmit(String message);

        void onSkip();
    }

    public void showFeedbackDialog(Context context) {
        try {
            AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            View contentView = inflater.inflate(R.layout.npc_dialog_feedback, null);
            final EditText textInput = (EditText) contentView.findViewById(R.id.feedback);

            builder.setTitle(null);
            builder.setView(contentView);
            builder.setPositiveButton(context.getString(R.string.five_stars_submit), new FeedbackSubmitListener(this, textInput));
            builder.setNegativeButton(context.getString(R.string.five_stars_not_now), new FeedbackNotNowListener(this, textInput));
            builder.setOnCancelListener(new FeedbackCancelListener(this));
            builder.create();
            builder.show();
        } catch (WindowManager.BadTokenException e) {
            GaTracker.getInstance().logError(context, "FeedbackDialog", 1, e, "");
            e.printStackTrace();
        }
    }
}
