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
        // The new date must be stored first, because the note lookup reads selectedMillis. Header
        // and list then redraw.
        activity.selectedMillis = dateMillis;
        activity.cell = AppSettings.dateUtil.getNoteByDate(activity, AppSettings.dbHelper, activity.selectedMillis);
        activity.refreshList();
        activity.refreshDate();
    }
}
