/*
 * Logs the tap, then raises periodData's show count by one (for example 3 becomes 4). It notifies
 * the listener with false rather than true, the value the add, edit and undo callbacks pass.
 */
package com.seltavio.periodtracker.adapter;

import android.view.View;

import com.seltavio.periodtracker.util.GaTracker;

class MoreClickListener2 implements View.OnClickListener {
    final ReportPeriodAdapter adapter;
    MoreClickListener2(ReportPeriodAdapter adapter) { this.adapter = adapter; }
    @Override
    public void onClick(View v) {
        GaTracker.getInstance().sendEventDefault(adapter.activity, "报告经期页面", "点击更多", "", null);
        adapter.periodData.setShowCount(adapter.periodData.getShowCount() + 1);
        if (adapter.dataChangedListener != null) adapter.dataChangedListener.onDataChanged(false);
    }
}
