// Stand-in for the line data set "data.q" of an obfuscated fork of an Android charting library
// (com.github.mikephil.charting) that no registry serves.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.f.k;

import java.util.List;
import java.util.Locale;

/**
 * Entries drawn as a line through circles. Sizes are in dp. Value texts read formatter(value) +
 * unit, or the value with two decimals in the set's locale when no formatter is set.
 */
public class q extends DataSet {
    private int lineColor = Color.rgb(140, 234, 255);
    private float lineWidth = 1f;
    private int circleColor = Color.rgb(140, 234, 255);
    private float circleRadius = 4f;
    private int holeColor = Color.WHITE;
    private boolean drawHole = true;
    private boolean drawFilled;
    private boolean drawLine = true;
    private boolean drawCircles = true;
    private float valueTextSize = 10f;
    private int valueTextColor = Color.BLACK;
    private int highlightColor = Color.rgb(255, 187, 115);
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    private Locale locale = Locale.getDefault();
    private String unit = "";
    private k valueFormatter;

    public q(List<o> entries, String label) {
        super(entries, label);
    }

    /** Line colour. */
    public void e(int color) {
        lineColor = color;
    }

    /** Line width. */
    public void c(float width) {
        lineWidth = width;
    }

    /** Circle colour. */
    public void i(int color) {
        circleColor = color;
    }

    /** Circle radius. */
    public void b(float radius) {
        circleRadius = radius;
    }

    /** Colour of the hole in each circle. */
    public void j(int color) {
        holeColor = color;
    }

    /** Whether each circle has a hole. */
    public void g(boolean drawHole) {
        this.drawHole = drawHole;
    }

    /** Whether the area under the line is filled. */
    public void f(boolean drawFilled) {
        this.drawFilled = drawFilled;
    }

    /** Value text size. */
    public void a(float size) {
        valueTextSize = size;
    }

    /** Whether the line between the points is drawn. */
    public void a(boolean drawLine) {
        this.drawLine = drawLine;
    }

    /** Whether the points are drawn as circles. */
    public void b(boolean drawCircles) {
        this.drawCircles = drawCircles;
    }

    /** Colour of the highlight line of a selected entry. */
    public void a(int color) {
        highlightColor = color;
    }

    /** Value text colour. */
    public void g(int color) {
        valueTextColor = color;
    }

    /** The axis the values are read against. */
    public void a(YAxis.AxisDependency dependency) {
        axisDependency = dependency;
    }

    /** Locale of the default value text. */
    public void a(Locale locale) {
        this.locale = locale;
    }

    /** Unit written after each value text, e.g. "°C". */
    public void a(String unit) {
        this.unit = unit;
    }

    /** Formatter of the value texts. */
    public void a(k formatter) {
        valueFormatter = formatter;
    }

    /** The text drawn next to a point. */
    public String getValueText(float value) {
        String text = valueFormatter != null ? valueFormatter.a(value)
                : String.format(locale, "%.2f", value);
        return unit == null ? text : text + unit;
    }

    public int getLineColor() {
        return lineColor;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    public int getHoleColor() {
        return holeColor;
    }

    public boolean isDrawHole() {
        return drawHole;
    }

    public boolean isDrawFilled() {
        return drawFilled;
    }

    public boolean isDrawLine() {
        return drawLine;
    }

    public boolean isDrawCircles() {
        return drawCircles;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public int getHighlightColor() {
        return highlightColor;
    }

    public YAxis.AxisDependency getAxisDependency() {
        return axisDependency;
    }
}
