// Stand-in for XYSeriesRenderer of an obfuscated fork of an Android charting engine
// (org.achartengine) that no registry serves.
package org.achartengine.renderer;

import android.graphics.Color;

import org.achartengine.chart.PointStyle;

/**
 * How the value line is drawn: colour, width in pixels, and its points' style and fill.
 */
public class XYSeriesRenderer {
    private int color = Color.BLUE;
    private PointStyle pointStyle;
    private boolean fillPoints;
    private float lineWidth = 1f;

    public XYSeriesRenderer() {
    }

    public void a(int color) {
        this.color = color;
    }

    public void a(PointStyle style) {
        pointStyle = style;
    }

    /** Whether the point marks are filled (else outlined). */
    public void a(boolean fill) {
        fillPoints = fill;
    }

    public void a(float width) {
        lineWidth = width;
    }

    public int getColor() {
        return color;
    }

    public PointStyle getPointStyle() {
        return pointStyle;
    }

    public boolean isFillPoints() {
        return fillPoints;
    }

    public float getLineWidth() {
        return lineWidth;
    }
}
