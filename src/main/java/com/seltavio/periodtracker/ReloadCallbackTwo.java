/*
 * Undo action that redraws CalendarActivity's current month. It behaves the same as
 * RefreshCallback.
 */
package com.seltavio.periodtracker;

import com.seltavio.periodtracker.database.PeriodUndoHelper;

class ReloadCallbackTwo implements PeriodUndoHelper.UndoAction {

    final CalendarActivity activity;

    ReloadCallbackTwo(CalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUndo() {
        activity.refreshCalendar(activity.currentMonth);
    }
}
