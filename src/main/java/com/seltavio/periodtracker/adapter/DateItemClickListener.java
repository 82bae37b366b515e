/*
 * Forwards a tap on a date cell to the adapter's OnDateClickListener, with the position captured
 * when the cell was bound.
 */
package com.seltavio.periodtracker.adapter;

import android.view.View;

class DateItemClickListener implements View.OnClickListener {
    final DateEditAdapter adapter;
    final int position;

    DateItemClickListener(DateEditAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at tap time, so one set after binding still gets the call.
        if (adapter.listener != null) {
            adapter.listener.onDateClick(position);
        }
    }
}
