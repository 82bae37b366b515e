// Stand-in for ScatterChart of an obfuscated fork of an Android charting library
// (com.github.mikephil.charting) that no registry serves. Only its shape type is used here:
// scatter sets are drawn by CombinedChart.
package com.github.mikephil.charting.charts;

/**
 * Holds the shapes a scatter data set can be drawn in.
 */
public final class ScatterChart {

    /** How a scatter entry is drawn. */
    public enum ScatterShape {
        /** The data set's own icon. */
        DRAWABLE
    }

    private ScatterChart() {
    }
}
