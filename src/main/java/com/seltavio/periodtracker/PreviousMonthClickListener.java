/*
 * Click handler that moves the calendar back one month. It logs the event, steps currentMonth
 * back, calls onMonthChanged and then redraws.
 */
package com.seltavio.periodtracker;

import android.view.View;

import com.seltavio.periodtracker.util.GaTracker;

class PreviousMonthClickListener implements View.OnClickListener {

    final CalendarActivity activity;

    PreviousMonthClickListener(CalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "点击上个月", "", null);
        // The field is set before the two calls, so both receive the earlier month.
        activity.currentMonth = activity.periodUtil.previousMonth(activity.currentMonth);
        activity.onMonthChanged(activity.currentMonth);
        activity.refreshCalendar(activity.currentMonth);
    }
}
