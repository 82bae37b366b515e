/*
 * Turns the chosen date into the activity's dateMillis at local midnight, then shows it through
 * the activity's dateFormatter in its locale.
 */
package com.seltavio.periodtracker.pill.notification;

import android.widget.DatePicker;

import com.seltavio.periodtracker.dialog.PeriodDatePickerDialog;

import java.util.Calendar;

class VRingSetDaysDateSetListener implements PeriodDatePickerDialog.DateSetListener {
    final VRingSetDaysActivity activity;

    VRingSetDaysDateSetListener(VRingSetDaysActivity vRingSetDaysActivity) {
        activity = vRingSetDaysActivity;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // The month is zero-based on both sides, as DatePicker and Calendar agree. Time fields are
        // zeroed here and milliseconds next, so the same date yields the same millis.
        calendar.set(year, month, dayOfMonth, 0, 0, 0);
        // 14 is Calendar.MILLISECOND
        calendar.set(14, 0);
        activity.dateMillis = calendar.getTimeInMillis();
        activity.dateText.setText(activity.dateFormatter.formatDate(activity, activity.dateMillis, activity.locale));
    }
}
