/*
 * Formats chart y values with two decimals, so 36.5 becomes "36.50"; the default locale picks the
 * decimal separator.
 */
package com.seltavio.periodtracker.fragment.report;

class TemperatureYValueFormatter implements com.github.mikephil.charting.f.k {
    final TemperatureFragment fragment;

    TemperatureYValueFormatter(TemperatureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String a(float yValue) {
        return String.format("%.2f", yValue);
    }
}
