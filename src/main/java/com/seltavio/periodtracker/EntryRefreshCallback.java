/*
 * When the entry adapter's data changes, this takes the adapter's current cell back into
 * EntryActivity, then redraws the date header before the list.
 */
package com.seltavio.periodtracker;

import com.seltavio.periodtracker.adapter.EntryAdapter;

class EntryRefreshCallback implements EntryAdapter.OnDataChangedListener {

    final EntryActivity activity;

    EntryRefreshCallback(EntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChanged() {
        activity.cell = activity.entryAdapter.getCell();
        activity.refreshDate();
        activity.refreshList();
    }
}
