package com.seltavio.periodtracker.adapter;

import android.view.View;

import com.seltavio.periodtracker.dialog.LogPeriodEditDialog;
import com.seltavio.periodtracker.util.GaTracker;

class PeriodEditClickListenerAlt implements View.OnClickListener {
    final ReportPeriodAdapter adapter;
    final int position;
    PeriodEditClickListenerAlt(ReportPeriodAdapter adapter, int position) {
        this.adapter = adapter; this.position = position;
    }
    @Override
    public void onClick(View view) {
        // The position is recorded before the guard, so it changes even when a dialog is already
        // open. dialogShowing stops a second dialog from stacking.
        adapter.currentIndex = position;
        if (!adapter.activity.dialogShowing) {
            adapter.activity.dialogShowing = true;
            LogPeriodEditDialog dialog = new LogPeriodEditDialog(adapter.activity, new PeriodListData(adapter.activity, null, adapter.periodData.getPeriods()), position, true);
            // Taps outside do not dismiss it, so the dialog closes only through its own controls.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCallback(new PeriodEditDialogCallbackAlt(this));
            dialog.show();
            GaTracker.getInstance().sendEventDefault(adapter.activity, "报告经期页面", "弹出编辑经期对话框", "经期编辑", null);
        }
    }
}
