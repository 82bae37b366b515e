package com.seltavio.periodtracker.adapter;

import android.view.View;

class ResetClickListener implements View.OnClickListener {
    final ReportPeriodAdapter adapter;
    ResetClickListener(ReportPeriodAdapter adapter) { this.adapter = adapter; }
    @Override
    public void onClick(View v) {
        // The index is reset even when a dialog is already showing. dialogShowing keeps a second
        // dialog from opening.
        adapter.currentIndex = 0;
        if (!adapter.activity.dialogShowing) {
            adapter.activity.dialogShowing = true;
            adapter.showPregnancyOptions();
        }
    }
}
