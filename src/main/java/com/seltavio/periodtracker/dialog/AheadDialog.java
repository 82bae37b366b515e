/*
 * Builds and shows a warning dialog whose HTML message ends with the given error code in red. It
 * then reports the code with the formatted start and end dates to analytics and writes it to the
 * track log. Any exception thrown while building, showing or reporting is caught and passed to
 * GaTracker.logError.
 */
package com.seltavio.periodtracker.dialog;

import android.content.Context;
import android.text.Html;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.log.TrackLogger;
import com.seltavio.periodtracker.util.GaTracker;
import com.tiexin.smallyl.R;

public class AheadDialog {

	/**
	 * Shows a warning with the given error code and reports it to analytics and the log.
	 */
	public void showAheadWarning(final Context activity,  long startDate, long end, int errorCode) {
		try {

			AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(activity);
			builder.setTitle(R.string.warning);

			String message = activity.getString(R.string.ahead_dialog_tip);

			// Two line breaks separate the tip from the code line, and Html.fromHtml renders the
			// font tag, so the number appears in red.
			String signText = "<br><br>" + activity.getString(R.string.error_code) + " : <font color='red'>"
					+ errorCode + "</font>";

			builder.setMessage(Html.fromHtml(message + signText));

			builder.setPositiveButton(R.string.ok, new ErrorCodeOkListener(this, activity, errorCode));

			builder.create();
			builder.show();

			GaTracker.getInstance().sendEvent(activity, "ErrorCode", errorCode + "",
					AppSettings.DateUtil.formatDate(startDate) + "/" + AppSettings.DateUtil.formatDate(end), null);
			TrackLogger.getInstance().logErrorCode(activity, errorCode + " add period end " +
			AppSettings.DateUtil.formatDate(end));
		} catch (Exception e) {
			GaTracker.getInstance().logError(activity, "AheadDialog", 0, e, "");
			e.printStackTrace();
		}

	}
}
