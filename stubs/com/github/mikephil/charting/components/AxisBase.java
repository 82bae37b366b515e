// Stand-in for the shared part of the axes of an obfuscated fork of an Android charting library
// (com.github.mikephil.charting) that no registry serves.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What both axes have: on/off, grid lines, the axis line, label text style (size in dp) and limit
 * lines. The lists may be changed from a loader thread while the chart draws.
 */
public abstract class AxisBase {
    private boolean enabled = true;
    private boolean drawGrid = true;
    private boolean drawAxisLine = true;
    private int gridColor = Color.LTGRAY;
    private int axisLineColor = Color.GRAY;
    private int textColor = Color.BLACK;
    private float textSize = 10f;
    private Typeface typeface;
    private final List<LimitLine> limitLines = new CopyOnWriteArrayList<LimitLine>();

    AxisBase() {
    }

    /** Whether the axis is drawn at all. */
    public void c(boolean enabled) {
        this.enabled = enabled;
    }

    /** Whether grid lines are drawn. */
    public void a(boolean drawGrid) {
        this.drawGrid = drawGrid;
    }

    /** Whether the axis line is drawn. */
    public void b(boolean drawAxisLine) {
        this.drawAxisLine = drawAxisLine;
    }

    /** Grid line colour. */
    public void a(int color) {
        gridColor = color;
    }

    /** Axis line colour. */
    public void b(int color) {
        axisLineColor = color;
    }

    /** Label text colour. */
    public void c(int color) {
        textColor = color;
    }

    /** Label text size in dp. */
    public void b(float size) {
        textSize = size;
    }

    public void a(Typeface typeface) {
        this.typeface = typeface;
    }

    public void a(LimitLine limitLine) {
        limitLines.add(limitLine);
    }

    /** Removes every limit line. */
    public void h() {
        limitLines.clear();
    }

    /** The limit lines, in the order they were added. */
    public List<LimitLine> i() {
        return limitLines;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isDrawGrid() {
        return drawGrid;
    }

    public boolean isDrawAxisLine() {
        return drawAxisLine;
    }

    public int getGridColor() {
        return gridColor;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
