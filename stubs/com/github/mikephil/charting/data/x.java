// Stand-in for the scatter data set "data.x" of an obfuscated fork of an Android charting library
// (com.github.mikephil.charting) that no registry serves.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.charts.ScatterChart;

import java.util.List;

/**
 * Entries drawn as marks: the set's icon when the shape is DRAWABLE and an icon is set, else a
 * small dot.
 */
public class x extends DataSet {
    private ScatterChart.ScatterShape shape;
    private Drawable icon;

    public x(List<o> entries, String label) {
        super(entries, label);
    }

    public void a(ScatterChart.ScatterShape shape) {
        this.shape = shape;
    }

    public void a(Drawable icon) {
        this.icon = icon;
    }

    /** Whether a tap can pick this set's entries. */
    public void e(boolean highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
    }

    public ScatterChart.ScatterShape getShape() {
        return shape;
    }

    public Drawable getIcon() {
        return icon;
    }
}
