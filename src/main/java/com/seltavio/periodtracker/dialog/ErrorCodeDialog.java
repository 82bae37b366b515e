/*
 * Warns that a period start lies too close to another period, shows the error number in red, and
 * lets the user continue or cancel. Continue runs the supplied ErrorCodeConfirmCallback through
 * ContinueClickListener, and both buttons send analytics events. Once the dialog is shown, the
 * method also sends an analytics event with the period start, length and offset, and writes a
 * TrackLogger entry for the error.
 */
package com.seltavio.periodtracker.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.Html;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.log.TrackLogger;
import com.seltavio.periodtracker.util.GaTracker;
import com.dralavia.periodcalendar.config.ErrorCodeSettings;
import com.tiexin.smallyl.R;

public class ErrorCodeDialog {
    /**
     * Runs only when the user presses Continue. Both implementations in this package insert the
     * period and then finish the activity.
     */
    public interface ErrorCodeConfirmCallback{
        void onConfirm();
    }

    public void showErrorCodeDialog(Context context, int errorCode,
                                    long periodStartMillis,
                                    long periodLength,
                                    int offsetDays,
                                    ErrorCodeConfirmCallback callback, long date) {

        try {
            AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(context);
            builder.setTitle(context.getString(R.string.tip));

            // Newlines become <br> because the text is parsed as HTML below, and plain line breaks
            // would collapse there.
            String message = context.getString(R.string.two_period_short_tip, offsetDays).replace("\n", "<br>");

            ErrorCodeSettings appSettings = ErrorCodeSettings.getInstance();
            // The shown code is errorCodeBase plus errorCode; for example, a base of 1000 and a
            // code of 3 shows 1003.
            message += "<br><br>" + context.getString(R.string.error_code) + " : <font color='red'>" + (appSettings.errorCodeBase + errorCode) + "</font>";
            builder.setMessage(Html.fromHtml(message));
            ContinueClickListener continueListener = new ContinueClickListener(this, callback, context, errorCode, appSettings);
            builder.setPositiveButton(context.getString(R.string.continue_text), continueListener);
            CancelClickListener cancelListener = new CancelClickListener(this, context, errorCode, appSettings);
            builder.setNegativeButton(context.getString(R.string.cancel), cancelListener);
            AlertDialog dialog = builder.create();
            dialog.show();
            GaTracker.getInstance().sendEvent(context, "ErrorCode", appSettings.errorCodeBase + errorCode + "",
                    AppSettings.dateUtil.formatDate(periodStartMillis) + "/" + periodLength + "/" + offsetDays, null);
            TrackLogger.getInstance().logErrorCode(context, appSettings.errorCodeBase + errorCode + " add period start " + AppSettings.dateUtil.formatDate(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
