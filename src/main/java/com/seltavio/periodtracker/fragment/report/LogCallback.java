/*
 * Data-change listener for the log report that always refreshes this fragment. When the change is
 * fertile and the host is ReportActivity, it also refreshes the fertile tab and rebuilds the menu.
 */
package com.seltavio.periodtracker.fragment.report;

import com.seltavio.periodtracker.ReportActivity;
import com.seltavio.periodtracker.adapter.ReportPeriodAdapter;

class LogCallback implements ReportPeriodAdapter.OnDataChangedListener {
    final LogFragment fragment;

    LogCallback(LogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataChanged(boolean fertile) {
        fragment.refresh();
        if (fertile && fragment.activity instanceof ReportActivity) {
            ((ReportActivity) fragment.activity).fertileFragment.refresh();
            fragment.activity.supportInvalidateOptionsMenu();
        }
    }
}
