/*
 * Temperature chart selection callback. The three-argument a passes only the entry to onSelected
 * and ignores the index and highlight; the no-argument a does nothing.
 */
package com.seltavio.periodtracker.fragment.report;

class TemperatureChartSelectListener implements com.github.mikephil.charting.d.g {
    final TemperatureFragment fragment;

    TemperatureChartSelectListener(TemperatureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(com.github.mikephil.charting.data.o e, int dataSetIndex, com.github.mikephil.charting.f.d h) {
        fragment.onSelected(e);
    }

    @Override
    public void a() {

    }
}
