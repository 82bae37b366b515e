/*
 * Shows a warning that the phone is low on memory, naming the operation that hit it and a numbered
 * error code, then reports that code to analytics and the local track log. Both the OK and cancel
 * listeners finish the given activity, so the screen closes once the user responds.
 */
package com.seltavio.periodtracker.dialog;

import android.app.Activity;
import android.text.Html;

import com.seltavio.periodtracker.log.TrackLogger;
import com.seltavio.periodtracker.util.GaTracker;
import com.dralavia.periodcalendar.config.ErrorCodes;
import com.tiexin.smallyl.R;

//提示内存不足时，可能带来的问题，并提供建议
public class MemoryLowDialogHelper {
    /**
     * Returns true once the dialog is shown and both reports are sent; any exception on the way is
     * sent to analytics as an error and gives false.
     */
    public boolean showMemoryLowDialog(Activity context, String method, int errorCode) {
        try {
            GaTracker.getInstance().sendScreenView(context, "内存不足提示对话框");
            AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(context);
            builder.setTitle(context.getString(R.string.tip));
            // Newlines become <br> because the text is rendered with Html.fromHtml, where plain
            // line breaks collapse.
            String message = context.getString(R.string.phone_memery_low, method).replace("\n", "<br>");
            message += "<br><br>" + context.getString(R.string.error_code) + " : " +
                    "<font color='red'>" + (ErrorCodes.getInstance().memoryLowBase + errorCode) + "</font>";
            builder.setMessage(Html.fromHtml(message));
            builder.setPositiveButton(R.string.ok, new MemoryLowOkListener(this, context));
            builder.setOnCancelListener(new MemoryLowCancelListener(this, context));
            builder.create();
            builder.show();

            GaTracker.getInstance().sendEvent(context, "ErrorCode", "" + (ErrorCodes.getInstance()
                    .memoryLowBase + errorCode), "" + method, null);
            TrackLogger.getInstance().writeEntry(context, "" + (ErrorCodes.getInstance()
                    .memoryLowBase + errorCode));
        } catch (Exception e1) {
            GaTracker.getInstance().logError(context, "MemeryLowDialog", 0, e1, "");
            e1.printStackTrace();
            return false;
        }

        return true;
    }
}
