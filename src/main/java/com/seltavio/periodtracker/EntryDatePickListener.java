package com.seltavio.periodtracker;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.adapter.EntryDateAdapter;

class EntryDatePickListener implements EntryDateAdapter.OnDateSelectedListener {

    final EntryActivity activity;

    EntryDatePickListener(EntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(long dateMillis) {
        // selectedMillis is assigned before getNoteByDate reads it, then the list and header are
        // refreshed for that date.
        activity.selectedMillis = dateMillis;
        activity.cell = AppSettings.dateUtil.getNoteByDate(activity, AppSettings.dbHelper, activity.selectedMillis);
        activity.refreshList();
        activity.refreshDate();
    }
}
