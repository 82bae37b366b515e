/*
 * Resets the activity's dialogShowing flag when the pregnancy options list is cancelled without a
 * choice, the same reset the item click listener performs.
 */
package com.seltavio.periodtracker.adapter;

import android.content.DialogInterface;

// 选项弹出框被取消时，重置对话框状态
class PregnancyOptionsCancelListener implements DialogInterface.OnCancelListener {
    final ReportPeriodAdapter adapter;

    PregnancyOptionsCancelListener(ReportPeriodAdapter reportPeriodAdapter) {
        adapter = reportPeriodAdapter;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        adapter.activity.dialogShowing = false;
    }
}
