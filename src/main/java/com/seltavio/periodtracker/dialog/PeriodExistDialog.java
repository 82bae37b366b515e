/*
 * Shows an alert that the period being added already exists, with a red error code, and records
 * that same code with the involved dates to analytics and the error log.
 */
package com.seltavio.periodtracker.dialog;

import android.content.Context;
import android.text.Html;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.log.TrackLogger;
import com.seltavio.periodtracker.util.GaTracker;
import com.dralavia.periodcalendar.config.AppConfig;
import com.tiexin.smallyl.R;

public class PeriodExistDialog {
    public void showErrorCode(Context context, int errorCode, long oldStartTime, long duringDay, long startTimeDay){
        try {
            AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(context);
            builder.setTitle(context.getString(R.string.tip));
            // The text is rendered through Html.fromHtml, where plain newlines collapse, so they
            // become <br> tags.
            String message = context.getString(R.string.period_already_exist).replace("\n", "<br>");
            AppConfig config = AppConfig.getInstance();
            // The shown code is errorCodeBase plus errorCode, e.g. a base of 1000 and errorCode 2
            // display 1002; the event and log below use the same sum.
            builder.setMessage(Html.fromHtml(message + "<br><br>" + context.getString(R.string.error_code) +" : <font color='red'>" + (config.errorCodeBase + errorCode) + "</font>"));
            builder.setPositiveButton(context.getString(R.string.ok), null);
            builder.create().show();
            GaTracker.getInstance().sendEvent(context, "ErrorCode", (config.errorCodeBase + errorCode) + "", AppSettings.dateUtil.format(oldStartTime)+"/"+duringDay+"/"+ AppSettings.dateUtil.format(startTimeDay), null);
            TrackLogger.getInstance().logErrorCode(context, (config.errorCodeBase + errorCode) +" add period start "+AppSettings.dateUtil.format(startTimeDay));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
