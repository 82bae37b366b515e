/*
 * Click handler that moves the calendar forward one month. It logs the event, advances
 * currentMonth, notifies onMonthChanged, then redraws.
 */
package com.seltavio.periodtracker;

import android.view.View;

import com.seltavio.periodtracker.util.GaTracker;

class NextMonthClickListener implements View.OnClickListener {

    final CalendarActivity activity;

    NextMonthClickListener(CalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "点击下个月", "", null);
        activity.currentMonth = activity.periodUtil.nextMonth(activity.currentMonth);
        // currentMonth is updated first, so onMonthChanged and refreshCalendar both receive the
        // new month.
        activity.onMonthChanged(activity.currentMonth);
        activity.refreshCalendar(activity.currentMonth);
    }
}
