/*
 * Undo action that, when built with reloadOnSuccess set to true, turns the AppSettings flag back
 * on before redrawing the current month.
 */
package com.seltavio.periodtracker;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.database.PeriodUndoHelper;

class ReloadOnSuccessCallback implements PeriodUndoHelper.UndoAction {

    final CalendarActivity activity;
    final boolean reloadOnSuccess;

    ReloadOnSuccessCallback(CalendarActivity activity, boolean reloadOnSuccess) {
        this.activity = activity;
        this.reloadOnSuccess = reloadOnSuccess;
    }

    @Override
    public void onUndo() {
        // With false, only the redraw happens.
        if (reloadOnSuccess){
            AppSettings.setFlag(activity, true);
        }
        activity.refreshCalendar(activity.currentMonth);
    }
}
