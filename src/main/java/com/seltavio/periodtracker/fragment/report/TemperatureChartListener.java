/*
 * Chart callback for the temperature report whose only method, a, is empty, so the event is
 * ignored.
 */
package com.seltavio.periodtracker.fragment.report;

class TemperatureChartListener implements com.github.mikephil.charting.d.i {
    final TemperatureFragment fragment;

    TemperatureChartListener(TemperatureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
    }
}
