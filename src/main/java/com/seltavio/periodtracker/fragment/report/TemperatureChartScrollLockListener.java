/*
 * Chart gesture callbacks for the temperature report: a locks the host pager's scrolling and b
 * unlocks it, so dragging the chart does not page. Neither does anything unless the host is
 * ReportActivity.
 */
package com.seltavio.periodtracker.fragment.report;

import com.seltavio.periodtracker.ReportActivity;

class TemperatureChartScrollLockListener implements com.github.mikephil.charting.d.j {
    final TemperatureFragment fragment;

    TemperatureChartScrollLockListener(TemperatureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        if (fragment.activity instanceof ReportActivity) {
            ((ReportActivity) fragment.activity).viewPager.setNoScroll(true);
        }
    }

    @Override
    public void b() {
        if (fragment.activity instanceof ReportActivity) {
            ((ReportActivity) fragment.activity).viewPager.setNoScroll(false);
        }
    }
}
