// Stand-in for LimitLine of an obfuscated fork of an Android charting library
// (com.github.mikephil.charting) that no registry serves.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.d.i;

/**
 * A line at one value of an axis: on the y axis a horizontal line with a label or icon, on the x
 * axis a vertical line with its icon above the data. The line itself may be hidden (a label-only
 * row) and may be dashed. Sizes are in dp.
 */
public class LimitLine {

    /** Where the label goes. */
    public enum LimitLabelPosition {
        /** At the left end of the line. */
        POS_LEFT
    }

    private final float limit;
    private final String label;
    private boolean drawLine = true;
    private float[] dash;
    private int lineColor = Color.rgb(237, 91, 91);
    private float lineWidth = 1f;
    private int textColor = Color.BLACK;
    private float textSize = 10f;
    private LimitLabelPosition labelPosition;
    private Drawable icon;
    private i listener;

    public LimitLine(float limit) {
        this(limit, "");
    }

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    /** Whether the line is drawn (false leaves only its label or icon). */
    public void a(boolean drawLine) {
        this.drawLine = drawLine;
    }

    /** Makes the line solid. */
    public void d() {
        dash = null;
    }

    /** Makes the line dashed: dash length, gap length and phase. */
    public void a(float lineLength, float spaceLength, float phase) {
        dash = new float[]{lineLength, spaceLength, phase};
    }

    /** Line colour. */
    public void a(int color) {
        lineColor = color;
    }

    /** Line width. */
    public void a(float width) {
        lineWidth = width;
    }

    /** Label colour. */
    public void b(int color) {
        textColor = color;
    }

    /** Label size. */
    public void b(float size) {
        textSize = size;
    }

    public void a(LimitLabelPosition position) {
        labelPosition = position;
    }

    public void a(Drawable icon) {
        this.icon = icon;
    }

    public void a(i listener) {
        this.listener = listener;
    }

    /** The value the line stands at. */
    public float a() {
        return limit;
    }

    /** The icon, or null. */
    public Drawable l() {
        return icon;
    }

    public String getLabel() {
        return label;
    }

    public boolean isDrawLine() {
        return drawLine;
    }

    /** {dash, gap, phase}, or null for a solid line. */
    public float[] getDash() {
        return dash;
    }

    public int getLineColor() {
        return lineColor;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public LimitLabelPosition getLabelPosition() {
        return labelPosition;
    }

    public i getListener() {
        return listener;
    }
}
