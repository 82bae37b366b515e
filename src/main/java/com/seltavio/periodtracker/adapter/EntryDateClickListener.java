/*
 * Handles a tap on one day of a week row. It records that day as the adapter's selectedDate and
 * rebinds the row view for its rowId so the selection redraws. It then tells the adapter's
 * listener, if one is set.
 */
package com.seltavio.periodtracker.adapter;

import android.view.View;

class EntryDateClickListener implements View.OnClickListener {
    final EntryDateAdapter adapter;
    final long timeMillis;
    final View view;
    final long rowId;

    EntryDateClickListener(EntryDateAdapter adapter, long timeMillis, View view, long rowId) {
        this.adapter = adapter;
        this.timeMillis = timeMillis;
        this.view = view;
        this.rowId = rowId;
    }

    @Override
    public void onClick(View v) {
        adapter.selectedDate = timeMillis;
        adapter.bindWeek(view, rowId);
        if (adapter.listener != null) {
            adapter.listener.onDateSelected(timeMillis);
        }
    }
}
