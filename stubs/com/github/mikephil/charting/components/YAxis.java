// Stand-in for YAxis of an obfuscated fork of an Android charting library
// (com.github.mikephil.charting) that no registry serves.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.f.k;

/**
 * The y axis: its range (d(max), c(min), or from zero), about d(count) labels written by the
 * formatter, the label offset in dp, and the unit style (f) the caller picks.
 */
public class YAxis extends AxisBase {

    /** The side of the chart an axis belongs to. */
    public enum AxisDependency {
        LEFT
    }

    /** Where the labels go. */
    public enum YAxisLabelPosition {
        /** Beside the data area, not over it. */
        OUTSIDE_CHART
    }

    private YAxisLabelPosition labelPosition;
    private float min = 0f;
    private float max = 1f;
    private boolean startAtZero = true;
    private int labelCount = 6;
    private float labelOffset = 5f;
    private boolean drawLabels = true;
    private int unitStyle;
    private k formatter;

    public YAxis() {
    }

    public void a(YAxisLabelPosition position) {
        labelPosition = position;
    }

    /** Top of the range. */
    public void d(float max) {
        this.max = max;
    }

    /** Bottom of the range. */
    public void c(float min) {
        this.min = min;
    }

    /** The bottom of the range as set. */
    public float y() {
        return min;
    }

    /** The top of the range as set. */
    public float z() {
        return max;
    }

    /** Whether the drawn range starts at zero whatever the bottom is. */
    public void e(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    /** About how many labels to draw. */
    public void d(int labelCount) {
        this.labelCount = labelCount;
    }

    /** Space between the labels and the data area, in dp. */
    public void a(float offset) {
        labelOffset = offset;
    }

    /** Whether the labels are drawn. */
    public void d(boolean drawLabels) {
        this.drawLabels = drawLabels;
    }

    /** The caller's unit style (it uses 1 for Celsius and 4 for Fahrenheit). */
    public void f(int unitStyle) {
        this.unitStyle = unitStyle;
    }

    /** Formatter of the labels. */
    public void a(k formatter) {
        this.formatter = formatter;
    }

    /** The label of a value: the formatter's text, or the value itself. */
    public String getLabel(float value) {
        return formatter != null ? formatter.a(value) : String.valueOf(value);
    }

    public float getDrawnMin() {
        return startAtZero ? Math.min(0f, min) : min;
    }

    public YAxisLabelPosition getLabelPosition() {
        return labelPosition;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public float getLabelOffset() {
        return labelOffset;
    }

    public boolean isDrawLabels() {
        return drawLabels;
    }

    public int getUnitStyle() {
        return unitStyle;
    }
}
