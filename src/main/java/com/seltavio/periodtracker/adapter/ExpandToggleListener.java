package com.seltavio.periodtracker.adapter;

import android.view.View;

/**
 * Flips the expanded state of periodData and rebinds every row.
 */
class ExpandToggleListener implements View.OnClickListener {
    final ReportPeriodAdapter adapter;
    ExpandToggleListener(ReportPeriodAdapter adapter) { this.adapter = adapter; }
    @Override
    public void onClick(View view) {
        adapter.periodData.setExpanded(!adapter.periodData.isExpanded());
        adapter.notifyDataSetChanged();
    }
}
