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
        // selectedMillis is set before the note lookup, which reads it. The list and header then
        // redraw from both.
        activity.selectedMillis = dateMillis;
        activity.cell = AppSettings.dateUtil.getNoteByDate(activity, AppSettings.dbHelper, activity.selectedMillis);
        activity.refreshList();
        activity.refreshDate();
    }
}
