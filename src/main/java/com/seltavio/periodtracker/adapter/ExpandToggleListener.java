package com.seltavio.periodtracker.adapter;

import android.view.View;

/**
 * Switches periodData between history and prediction and rebinds every row.
 */
class ExpandToggleListener implements View.OnClickListener {
    final ReportPeriodAdapter adapter;
    ExpandToggleListener(ReportPeriodAdapter adapter) { this.adapter = adapter; }
    @Override
    public void onClick(View view) {
        adapter.periodData.setHistoryMode(!adapter.periodData.isHistoryMode());
        adapter.notifyDataSetChanged();
    }
}
