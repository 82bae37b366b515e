/*
 * Keeps a PeriodDatePickerDialog's year, month and day in step with its DatePicker, and corrects
 * the picker when a spin would land somewhere unintended. A day wheel that wraps inside one month
 * becomes a move to the neighbouring month. A month wheel that wraps between December and January
 * has its year shifted. Unless the owner allows future dates, a date later than initialTime snaps
 * the picker back to that date. Only accepted dates are copied into the owner, which then
 * refreshes its days label.
 */
package com.seltavio.periodtracker.dialog;

import android.widget.DatePicker;

import com.seltavio.periodtracker.database.AppSettings;

import java.util.Calendar;

class DateChangedListener implements DatePicker.OnDateChangedListener {
    final PeriodDatePickerDialog owner;
    /**
     * Cut-off for future dates; buildDialog passes the current time plus one day.
     */
    final long initialTime;

    DateChangedListener(PeriodDatePickerDialog owner,
                               long initialTime) {
        this.owner = owner;
        this.initialTime = initialTime;
    }

    @Override
    public void onDateChanged(DatePicker datePicker, int newYear, int newMonth, int newDay) {
        // actualMaximum is the length of the owner's stored month, which is the month the day
        // wheel just wrapped in, not the month of the reported date.
        long currentDateTime = AppSettings.dateUtil.toMillis(owner.year, owner.month, owner.day);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(currentDateTime);
        int actualMaximum = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Example: the owner holds 1 March and the wheel, spun down, reports 31 March; the month
        // is unchanged, so the picker moves to the last day of February instead.
        if (owner.day == 1 && newDay == actualMaximum
                && owner.month == newMonth) {
            // January goes to December of the same year; the branch below that handles December
            // with an unchanged year then moves it back one year.
            if (owner.month == 0) {
                owner.day = AppSettings.dateUtil.lastDayOfMonth(owner.year, 11);
                owner.datePicker.updateDate(owner.year,
                        11,
                        AppSettings.dateUtil.lastDayOfMonth(owner.year, 11));
            } else {
                owner.day = AppSettings.dateUtil.lastDayOfMonth(owner.year, owner.month - 1);
                owner.datePicker.updateDate(owner.year,
                        owner.month - 1,
                        AppSettings.dateUtil.lastDayOfMonth(owner.year, owner.month - 1));
            }
        } else if (owner.day == actualMaximum && newDay == 1
                && owner.month == newMonth) {
            if (owner.month == 11) {
                owner.datePicker.updateDate(owner.year, 0, 1);
                owner.day = 1;
            } else {
                owner.datePicker.updateDate(owner.year, owner.month + 1, 1);
                owner.day = 1;
            }
        } else {
            if (owner.month == 0 && newMonth == 11) {
                if (owner.year == newYear) {
                    owner.datePicker.updateDate(owner.year - 1, newMonth, newDay);
                    return;
                }
            } else if (owner.month == 11 && newMonth == 0) {
                if (owner.year == newYear) {
                    owner.datePicker.updateDate(owner.year + 1, newMonth, newDay);
                    return;
                }
            }
            if (!owner.allowFuture && AppSettings.dateUtil.toMillis(newYear, newMonth, newDay) > initialTime) {
                Calendar c1 = Calendar.getInstance();
                c1.setTimeInMillis(initialTime);
                owner.datePicker.updateDate(
                        c1.get(Calendar.YEAR),
                        c1.get(Calendar.MONTH),
                        c1.get(Calendar.DAY_OF_MONTH));
            } else {
                owner.year = newYear;
                owner.month = newMonth;
                owner.day = newDay;
                owner.updateDaysLabel();
            }
        }
    }
}
