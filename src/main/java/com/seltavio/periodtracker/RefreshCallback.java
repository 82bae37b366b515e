/*
 * Undo action that redraws the calendar for currentMonth after a period change is undone.
 */
package com.seltavio.periodtracker;

import com.seltavio.periodtracker.database.PeriodUndoHelper;

class RefreshCallback implements PeriodUndoHelper.UndoAction{

    final CalendarActivity activity;

    RefreshCallback(CalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUndo() {
        activity.refreshCalendar(activity.currentMonth);
    }
}
