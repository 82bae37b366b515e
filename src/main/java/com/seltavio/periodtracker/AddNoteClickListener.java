/*
 * Click handler on the calendar screen that logs an analytics event under the activity's page name
 * and then opens the note editor through CalendarActivity.openNote.
 */
package com.seltavio.periodtracker;

import android.view.View;

import com.seltavio.periodtracker.util.GaTracker;

class AddNoteClickListener implements View.OnClickListener {

    final CalendarActivity activity;

    AddNoteClickListener(CalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "添加备注", "日历button", null);
        activity.openNote();
    }
}
