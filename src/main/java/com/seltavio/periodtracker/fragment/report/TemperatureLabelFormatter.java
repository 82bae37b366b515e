/*
 * Label formatter that prints whole-valued floats without a decimal part and other values as
 * Float's default string.
 */
package com.seltavio.periodtracker.fragment.report;

class TemperatureLabelFormatter implements com.github.mikephil.charting.f.k {
    final TemperatureFragment fragment;

    TemperatureLabelFormatter(TemperatureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String a(float v) {
        // For example, 37.0 gives "37" and 36.5 gives "36.5".
        if (v == Math.round(v)) {
            return "" + Math.round(v);
        } else {
            return "" + v;
        }
    }
}
