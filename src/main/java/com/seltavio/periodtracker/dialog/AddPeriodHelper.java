/*
 * Moves the start of a stored period by a number of days: the period is deleted, its start shifted
 * by the offset, and it is added again, after which its end is set and the replacement is logged.
 * Whatever the outcome, the calendar is refreshed when the context is a CalendarActivity and the
 * optional callback fires. The returned flag is true only when both the delete and the re-add
 * succeeded.
 */
package com.seltavio.periodtracker.dialog;

import android.content.Context;

import com.seltavio.periodtracker.CalendarActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.database.AppSettings.DateUtil;
import com.seltavio.periodtracker.log.TrackLogger;
import com.seltavio.periodtracker.model_compat.PeriodCompat;

public class AddPeriodHelper {

	private DialogCallbacks.Callback callback;

	public boolean addPeriodStart(Context context, PeriodCompat startPeriod,
			int newPeriodStartOffset, int newPeriodStartTime) {
		long oldPeriodStartTime = startPeriod.getStartMillis();
		// The old end is the start plus the absolute day count and is kept only for the
		// replacement log; e.g. a start on the 10th with 5 days gives the 15th.
		long oldPeriodEndTime = DateUtil.addDays(oldPeriodStartTime,
				Math.abs(startPeriod.getPeriodDaysOrZero(true)));

		boolean success = DateUtil.deletePeriod(context,
				AppSettings.db, startPeriod);

		if (success) {
			startPeriod.setStartMillis(DateUtil.addDays(
					startPeriod.getStartMillis(), newPeriodStartOffset));
			int days = startPeriod.getPeriodDaysOrZero(true);
			success = DateUtil.addPeriod(context, AppSettings.db,
					startPeriod);
			if (success) {
				// A negative day count skips setting the end and the log; e.g. an offset of -2
				// from the 10th with 5 days gives a new start on the 8th and an end on the 13th.
				if (days >= 0) {
					long newPeriodEndTime = DateUtil
							.addDays(startPeriod.getStartMillis(),
									days);
					DateUtil.updatePeriodEnd(
							context,
							AppSettings.db,
							newPeriodEndTime);
					TrackLogger.getInstance().logReplacePeriod(context,
							oldPeriodStartTime, oldPeriodEndTime,
							startPeriod.getStartMillis(),
							newPeriodEndTime);
				}
			} else {
				// The old period is put back, so a failed insert loses nothing.
				startPeriod.setStartMillis(oldPeriodStartTime);
				DateUtil.addPeriod(context, AppSettings.db, startPeriod);
			}
		}

		if (context instanceof CalendarActivity) {
			((CalendarActivity) context)
					.refreshCalendar(((CalendarActivity) context).currentMonth);
		}
		if (callback != null) {
			callback.onAction();
		}
		return success;
	}
}
