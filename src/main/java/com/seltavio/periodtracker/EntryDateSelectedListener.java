package com.seltavio.periodtracker;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.adapter.EntryDateAdapter;

class EntryDateSelectedListener implements EntryDateAdapter.OnDateSelectedListener {

    final EntryActivity activity;

    EntryDateSelectedListener(EntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(long dateMillis) {
        // selectedDate is set before the note lookup, which reads it. The list and header then
        // redraw from both.
        activity.selectedDate = dateMillis;
        activity.currentNote = AppSettings.dateUtil.getNoteByDate(activity, AppSettings.dbHelper, activity.selectedDate);
        activity.refreshList();
        activity.refreshHeader();
    }
}
