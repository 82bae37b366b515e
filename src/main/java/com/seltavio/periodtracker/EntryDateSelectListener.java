package com.seltavio.periodtracker;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.adapter.EntryDateAdapter;

class EntryDateSelectListener implements EntryDateAdapter.OnDateSelectedListener {

    final EntryActivity activity;

    EntryDateSelectListener(EntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(long dateMillis) {
        // The new date must be stored first, because the note lookup reads selectedDate. Header
        // and list then redraw.
        activity.selectedDate = dateMillis;
        activity.currentNote = AppSettings.dateUtil.getNoteByDate(activity, AppSettings.dbHelper, activity.selectedDate);
        activity.refreshList();
        activity.refreshHeader();
    }
}
