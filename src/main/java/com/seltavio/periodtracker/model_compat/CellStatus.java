/*
 * Computes today's cycle status for display from the period list in AppSettings: phase, days in
 * that phase, color type, a fertility warning, the next-period note and, in pregnant mode, weeks
 * of pregnancy. refresh resets every field, reloads today's cell and then runs updateStatus. The
 * constructor calls refresh, so the values are filled on construction. adjustWarning applies the
 * warning rules to the next period when today lies past the current one's window.
 */
package com.seltavio.periodtracker.model_compat;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.model.Cell;

import java.util.ArrayList;

public class CellStatus {
	public Cell cell;
	/**
	 * Phase codes set by updateStatus are: 0 with no periods; 1 when the current period starts
	 * after the first listed one; 2 inside the period; 3 counting down to a start; 4 and 5 in
	 * pregnant mode, before and after the cycle length.
	 */
	public int phase = 0;
	public int daysInPhase = 0;
	public int weeks = 0;
	public int extraDays = 0;
	public boolean showNote = false;
	public String noteText = "";
	/**
	 * warningType 1 puts a formatted date in warningText, and 2, 3 and 4 leave the text empty. 0
	 * means no warning.
	 */
	public int warningType = 0;
	public String warningText = "";
	/**
	 * colorType is 0 with no periods, 1 by default, 2 when the period-day count is negative, 3 in
	 * pregnant mode, and 4 within a short window after the period ends.
	 */
	public int colorType = 1;
	public boolean flagged = false;
	public String label = "";
	public int level = 1;
	private BaseActivity activity;

	public CellStatus(BaseActivity activity) {
		this.activity = activity;
		refresh();
	}

	/**
	 * Every field is reset first because updateStatus sets fields only on some branches and
	 * returns early when there is no next period.
	 */
	public void refresh() {
		phase = 0;
		daysInPhase = 0;
		weeks = 0;
		extraDays = 0;
		showNote = false;
		noteText = "";
		warningType = 0;
		warningText = "";
		colorType = 1;
		flagged = false;
		level = 1;
		label = "";
		updateCell();
		updateStatus();
	}
	public void updateStatus() {
		long today = AppSettings.dateFormatter.getToday();
		ArrayList<PeriodCompat> periods = AppSettings.getPeriods();
		int size = periods.size();
		// With no periods only colorType and phase are zeroed. The pregnancy block below still
		// runs if pregnant mode is on and AppSettings.periods is not empty.
		if (size>0) {
			if (AppSettings.periods == null) {
				AppSettings.periods = AppSettings.noteDb.queryPeriods(activity, "uid=" + AppSettings.getUid(activity), "", true);
			}
			PeriodCompat current = AppSettings.dateFormatter.getCurrentPeriod(activity, today);
			PeriodCompat next = AppSettings.dateFormatter.getNextPeriod(activity, today);
			// Without a next period the method returns before the phase, warning and pregnancy
			// fields are set, leaving refresh's defaults in place.
			if(next==null) {
				return;
			}
			// Phase 1 counts days from the first listed period's start plus its cycle length, the
			// date the next period was due, to today.
			if (current.getStartMillis() > periods.get(0).getStartMillis()) {
				PeriodCompat latest = periods.get(0);
				long nextDate = AppSettings.dateFormatter.addDays(latest.getStartMillis(), latest.getCycleLength());
				phase = 1;
				daysInPhase = AppSettings.dateFormatter.daysBetween(AppSettings.dateFormatter.startOfDay(nextDate), today);
				colorType = 1;
			}
			else {
				// A non-negative period-day count means the period's length is known directly.
				if (current.getPeriodDays(false)>=0) {
					long currentEndDate = AppSettings.dateFormatter.addDays(current.getStartMillis(), current.getPeriodDays(true));
					long endDate = AppSettings.dateFormatter.startOfDay(currentEndDate);
					colorType = 1;
					int defaultPeriodDays = AppSettings.dateFormatter.getPeriodLength(activity);
					// The window after the period end is the default period length plus 2, but
					// never under 6 days. A default of 5 gives 7, and a default of 3 gives 6.
					if (defaultPeriodDays+2>=6) {
						defaultPeriodDays = defaultPeriodDays+2;
					}
					else {
						defaultPeriodDays = 6;
					}
					long longestDate = AppSettings.dateFormatter.addDays(endDate, defaultPeriodDays);
					if (today<=longestDate) {
						colorType = 4;
					}
					// Phase 2 counts inclusively, so the period's first day is day 1.
					if (today<=endDate) {
						daysInPhase = 1 + AppSettings.dateFormatter.daysBetween(AppSettings.dateFormatter.startOfDay(current.getStartMillis()), today);
						phase = 2;
					}
					else {
						long nextDate = next.getStartMillis();
						long nextStartDate = AppSettings.dateFormatter.startOfDay(nextDate);
						phase = 3;
						daysInPhase = AppSettings.dateFormatter.daysBetween(today, AppSettings.dateFormatter.startOfDay(nextStartDate));

						// After the period, longestDate is rebuilt as 2 days past the end, or as
						// day 5 from the start when the period lasts 3 days or fewer. colorType 4
						// is set while today falls within it.
						longestDate = endDate;
						if (current.getPeriodDays(false)<=3) {
							longestDate = AppSettings.dateFormatter.addDays(current.getStartMillis(), 3);
						}
						longestDate = AppSettings.dateFormatter.addDays(longestDate, 2);
						if (today<=longestDate) {
							colorType = 4;
						}
					}
				}
				else {
					// A negative period-day count gives colorType 2, and its absolute value is
					// used as the period length.
					colorType = 2;
					long currentEndDate = AppSettings.dateFormatter.addDays(current.getStartMillis(), Math.abs(current.getPeriodDays(true)));
					long endDate = AppSettings.dateFormatter.startOfDay(currentEndDate);

					int totalDays = 1 + AppSettings.dateFormatter.daysBetween(AppSettings.dateFormatter.startOfDay(current.getStartMillis()), today);
					// Phase 2 applies only when current is the first entry of AppSettings.periods
					// and today has not passed its end; otherwise the count runs down to the next
					// start.
					if (AppSettings.periods.get(0).getStartMillis()==current.getStartMillis() && today<=endDate) {
						phase = 2;
						daysInPhase = totalDays;
					}
					else {
						// colorType goes back to 1 once totalDays plus getPeriodDays(true) reaches
						// 11.
						if (totalDays+current.getPeriodDays(true)>=11) {
							colorType = 1;
						}
						long nextDate = next.getStartMillis();
						endDate = AppSettings.dateFormatter.startOfDay(nextDate);
						phase = 3;
						daysInPhase = AppSettings.dateFormatter.daysBetween(today, AppSettings.dateFormatter.startOfDay(endDate));
					}
				}

				// Overrides the phase with a countdown when today is before the start of the last
				// listed period.
				long theCurrent = AppSettings.dateFormatter.startOfDay(periods.get(size-1).getStartMillis());
				if (today<theCurrent) {
					phase = 3;
					daysInPhase = AppSettings.dateFormatter.daysBetween(today, AppSettings.dateFormatter.startOfDay(theCurrent));
				}
			}
			// The note and all fertility warnings are skipped when the pregnancy is confirmed.
			if (!current.isPregnancyConfirmed()) {
				if (AppSettings.isNoteEnabled(activity)) {
					long nextDate = next.getStartMillis();
					long endDate = AppSettings.dateFormatter.startOfDay(nextDate);
					showNote = true;
					noteText = AppSettings.dateFormatter.formatDate(activity, endDate, activity.dateFormat);
				}
				// The absolute offset counts back from the cycle end: phase1 is the cycle length
				// minus the offset, so a 28-day cycle with offset 14 gives 14. Only a positive
				// getOffset allows warningType 4 in the first branch.
				int fertility = AppSettings.dateFormatter.getOffset(activity, AppSettings.noteDb, current);
				int offset = Math.abs(fertility);
				int phase1 = current.getCycleLength() - offset;
				if (next!=null && AppSettings.isAutoDetectEnabled(activity) && AppSettings.isNoteEnabled(activity)) {
					// Cycles under 21 days go straight to adjustWarning.
					if (current.getCycleLength()>=21)
					{
						// Days are counted from the period start. Example: cycle 28, offset 14 and
						// period 5 give phase1 14, which is at least 11. Type 1 applies before day
						// 9, type 4 on day 14 when fertility is positive, type 2 on the other days
						// through day 15, and after that adjustWarning uses the next period.
						if (phase1 >= Math.abs(current.getPeriodDays(true)) + 5 + 1)
						{
							long maybeDate = AppSettings.dateFormatter.addDays(current.getStartMillis(), phase1 - 5);
							long endDate = AppSettings.dateFormatter.startOfDay(maybeDate);

							long warningDate = AppSettings.dateFormatter.addDays(current.getStartMillis(), phase1 + 1);
							long outDate = AppSettings.dateFormatter.startOfDay(warningDate);

							if (today < endDate)
							{
								warningText = AppSettings.dateFormatter.formatDate(activity, endDate, activity.dateFormat);
								warningType = 1;
							}
							else if (today <= outDate)
							{
								long ovulationDate = AppSettings.dateFormatter.addDays(current.getStartMillis(), phase1);
								if (today == AppSettings.dateFormatter.startOfDay(ovulationDate) && fertility > 0) {
									warningType = 4;
									warningText = "";
								}
								else {
									warningType = 2;
									warningText = "";
								}
							}
							else
							{
								adjustWarning(next);
							}
						}
						else if (phase1 >= Math.abs(current.getPeriodDays(true)) + 1)
						{
							long warningDate = AppSettings.dateFormatter.addDays(current.getStartMillis(), phase1);
							long endDate = AppSettings.dateFormatter.startOfDay(warningDate);

							long outDate = AppSettings.dateFormatter.addDays(current.getStartMillis(), Math.abs(current.getPeriodDays(true)) + 1);
							long theoryDate = AppSettings.dateFormatter.startOfDay(outDate);

							long maybeDate = AppSettings.dateFormatter.addDays(current.getStartMillis(), phase1 + 1);
							long warningOutDate = AppSettings.dateFormatter.startOfDay(maybeDate);

							if (today == endDate)
							{
								warningType = 4;
								warningText = "";
							}
							else if (today < theoryDate)
							{
								warningText = AppSettings.dateFormatter.formatDate(activity, theoryDate, activity.dateFormat);
								warningType = 1;
							}
							else if (today <= warningOutDate)
							{
								warningType = 2;
								warningText = "";
							}
							else
							{
								adjustWarning(next);
							}
						}
						else
						{
							adjustWarning(next);
						}
					}
					else
					{
						adjustWarning(next);
					}
				}
			}
		}
		else {
			colorType = 0;
			phase = 0;
		}
		// Runs after the branches above, so in pregnant mode it overrides colorType, phase and
		// daysInPhase.
		if (AppSettings.isPregnantMode(activity) && AppSettings.periods.size()>0) {
			colorType = 3;
			int days = AppSettings.dateFormatter.daysBetween(AppSettings.periods.get(0).getStartMillis(), today);
			int length = AppSettings.periods.get(0).getCycleLength();
			if (days<length) {
				// Counts days left before the cycle length, so length 280 with 10 days gone gives
				// 269. In phase 5 the sign flips to count days past it: 285 days gives 6.
				daysInPhase = length - days - 1;
				phase = 4;
			}
			else {
				daysInPhase = length - days - 1;
				phase = 5;
				daysInPhase = -daysInPhase;
			}
			// Counted inclusively from start plus the offset. Example: 45 days gives 6 weeks and
			// 3 days.
			int totalDays = AppSettings.dateFormatter.daysBetween(AppSettings.dateFormatter.addDays(AppSettings.periods.get(0).getStartMillis(), AppSettings.periods.get(0).getPregnancyOffset()), today) + 1;
			weeks = totalDays/7;
			extraDays = totalDays - weeks*7;
		}
	}

	public void updateCell() {
		// Replaces cell with today's cell from the note database.
		cell = AppSettings.dateFormatter.getCell(activity, AppSettings.noteDb, AppSettings.dateFormatter.getToday());
	}

	// Sets the warning type and text from the given period.
	private void adjustWarning(PeriodCompat periodCompat) {
		int fertility = AppSettings.dateFormatter.getOffset(activity, AppSettings.noteDb, periodCompat);
		if (fertility>=0) {
			int offset = periodCompat.getCycleLength() - fertility;
			if (periodCompat.getCycleLength()>=21) {
				if (offset>=Math.abs(periodCompat.getPeriodDays(true))+5+1) {
					long maybeDate = AppSettings.dateFormatter.addDays(periodCompat.getStartMillis(), offset - 5);
					long endDate = AppSettings.dateFormatter.startOfDay(maybeDate);
					warningText = AppSettings.dateFormatter.formatDate(activity, endDate, activity.dateFormat);
					warningType = 1;
				}
				else if (offset>=Math.abs(periodCompat.getPeriodDays(true))+1) {
					// In this branch the date shown is the day after the period, not a day counted
					// from the offset.
					long warningDate = AppSettings.dateFormatter.addDays(periodCompat.getStartMillis(),
							Math.abs(periodCompat.getPeriodDays(true))+1);
					long endDate = AppSettings.dateFormatter.startOfDay(warningDate);
					warningText = AppSettings.dateFormatter.formatDate(activity, endDate, activity.dateFormat);
					warningType = 1;
				}
			}
			else {
				warningType = 3;
				warningText = "";
			}
		}
	}
}
