package com.seltavio.periodtracker.adapter;

import android.view.View;

import com.seltavio.periodtracker.dialog.PregnancyEditDialog;
import com.seltavio.periodtracker.util.GaTracker;

class PregnancyEditClickListener implements View.OnClickListener {
    final ReportPeriodAdapter adapter;
    final int position;
    PregnancyEditClickListener(ReportPeriodAdapter adapter, int position) {
        this.adapter = adapter; this.position = position;
    }
    @Override
    public void onClick(View view) {
        // The position is recorded before the guard, so it changes even when a dialog is already
        // open. dialogShowing stops a second dialog from stacking.
        adapter.currentIndex = position;
        if (!adapter.activity.dialogShowing) {
            adapter.activity.dialogShowing = true;
            PregnancyEditDialog dialog = new PregnancyEditDialog(adapter.activity, new PeriodListData(adapter.activity, null, adapter.periodData.getPeriods()), position);
            dialog.setListener(new PregnancyEditDialogCallback(this));
            dialog.show();
            // Analytics event for opening the pregnancy edit dialog.
            GaTracker.getInstance().sendEventDefault(adapter.activity, "报告经期页面", "弹出编辑经期对话框", "怀孕编辑", null);
        }
    }
}
