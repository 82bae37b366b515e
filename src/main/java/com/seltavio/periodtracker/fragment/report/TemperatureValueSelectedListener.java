/*
 * Value-selection callback that hands the entry to the temperature fragment's onSelected, the same
 * path TemperatureChartSelectListener's a takes.
 */
package com.seltavio.periodtracker.fragment.report;

class TemperatureValueSelectedListener implements com.github.mikephil.charting.d.f {
    final TemperatureFragment fragment;

    TemperatureValueSelectedListener(TemperatureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(com.github.mikephil.charting.data.o e) {
        fragment.onSelected(e);
    }
}
