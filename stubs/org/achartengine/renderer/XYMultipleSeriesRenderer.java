// Stand-in for XYMultipleSeriesRenderer of an obfuscated fork of an Android charting engine
// (org.achartengine) that no registry serves.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * How a chart is drawn: text sizes, colours and margins in pixels, the x and y ranges shown, label
 * counts, text labels at chosen x values, the month-name format, and panning. Sizes and counts
 * that this stand-in does not draw (legend, chart title, zoom) are only recorded: it never zooms
 * and draws no legend or title.
 */
public class XYMultipleSeriesRenderer {
    private float legendTextSize = 12f;
    private float chartTitleTextSize = 15f;
    private float labelsTextSize = 10f;
    private boolean showLegend = true;
    private float pointSize = 3f;
    private final List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();
    private int gridColor = Color.argb(75, 200, 200, 200);
    private int axesColor = Color.LTGRAY;
    private int labelsColor = Color.LTGRAY;
    private boolean applyBackgroundColor;
    private int marginsColor = Color.TRANSPARENT;
    private int[] margins = {20, 30, 10, 20};
    private Paint.Align xLabelsAlign = Paint.Align.CENTER;
    private Paint.Align yLabelsAlign = Paint.Align.CENTER;
    private boolean zoomXEnabled = true;
    private boolean zoomYEnabled = true;
    private Locale locale = Locale.getDefault();
    private String monthFormat = "MMM";
    private boolean panEnabled = true;
    private int xLabelsCount = 5;
    private double xMin = Double.NaN;
    private double xMax = Double.NaN;
    private boolean showGridX = true;
    private double yMin = Double.NaN;
    private double yMax = Double.NaN;
    private int yLabelsCount = 5;
    private double[] panLimits;
    private double[] zoomLimits;
    private final Map<Double, String> xTextLabels = new TreeMap<Double, String>();

    public XYMultipleSeriesRenderer() {
    }

    /** Legend text size (recorded only). */
    public void d(float size) {
        legendTextSize = size;
    }

    /** Chart title text size (recorded only). */
    public void a(float size) {
        chartTitleTextSize = size;
    }

    /** Axis label text size. */
    public void b(float size) {
        labelsTextSize = size;
    }

    /** Whether a legend is shown (recorded only). */
    public void c(boolean show) {
        showLegend = show;
    }

    /** Radius of the point marks. */
    public void e(float size) {
        pointSize = size;
    }

    public void a(XYSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    /** Number of series renderers. */
    public int c() {
        return renderers.size();
    }

    public XYSeriesRenderer a(int index) {
        return renderers.get(index);
    }

    public void s(int color) {
        gridColor = color;
    }

    public void c(int color) {
        axesColor = color;
    }

    public void b(int color) {
        labelsColor = color;
    }

    /** Whether the plot area is filled with the margins colour as well. */
    public void a(boolean apply) {
        applyBackgroundColor = apply;
    }

    public void r(int color) {
        marginsColor = color;
    }

    /** Margins: top, left, bottom, right. */
    public void a(int[] margins) {
        this.margins = margins;
    }

    public void a(Paint.Align align) {
        xLabelsAlign = align;
    }

    public void b(Paint.Align align) {
        yLabelsAlign = align;
    }

    /** Zoom on x and y (recorded only). */
    public void a(boolean zoomX, boolean zoomY) {
        zoomXEnabled = zoomX;
        zoomYEnabled = zoomY;
    }

    /** Locale of dates and month names. */
    public void a(Locale locale) {
        this.locale = locale;
    }

    /** Date format of the month names written at month starts, e.g. "MMM". */
    public void a(String format) {
        monthFormat = format;
    }

    /** Whether dragging pans the x range. */
    public void b(boolean enabled) {
        panEnabled = enabled;
    }

    /** About how many x labels to draw. */
    public void o(int count) {
        xLabelsCount = count;
    }

    public void a(double min) {
        xMin = min;
    }

    public void b(double max) {
        xMax = max;
    }

    /** Whether vertical grid lines are drawn at the x labels. */
    public void d(boolean show) {
        showGridX = show;
    }

    public void c(double min) {
        yMin = min;
    }

    public void d(double max) {
        yMax = max;
    }

    /** About how many y labels to draw. */
    public void q(int count) {
        yLabelsCount = count;
    }

    /** Pan limits: x min, x max, y min, y max. */
    public void a(double[] limits) {
        panLimits = limits;
    }

    /** Zoom limits (recorded only). */
    public void b(double[] limits) {
        zoomLimits = limits;
    }

    /** A text label at x, drawn instead of numbers. */
    public void a(double x, String text) {
        xTextLabels.put(x, text);
    }

    public float getLabelsTextSize() {
        return labelsTextSize;
    }

    public float getPointSize() {
        return pointSize;
    }

    public int getGridColor() {
        return gridColor;
    }

    public int getAxesColor() {
        return axesColor;
    }

    public int getLabelsColor() {
        return labelsColor;
    }

    public boolean isApplyBackgroundColor() {
        return applyBackgroundColor;
    }

    public int getMarginsColor() {
        return marginsColor;
    }

    public int[] getMargins() {
        return margins;
    }

    public Paint.Align getXLabelsAlign() {
        return xLabelsAlign;
    }

    public Paint.Align getYLabelsAlign() {
        return yLabelsAlign;
    }

    public Locale getLocale() {
        return locale;
    }

    public String getMonthFormat() {
        return monthFormat;
    }

    public boolean isPanEnabled() {
        return panEnabled;
    }

    public int getXLabelsCount() {
        return xLabelsCount;
    }

    /** NaN when not set. */
    public double getXMin() {
        return xMin;
    }

    /** NaN when not set. */
    public double getXMax() {
        return xMax;
    }

    public boolean isShowGridX() {
        return showGridX;
    }

    /** NaN when not set. */
    public double getYMin() {
        return yMin;
    }

    /** NaN when not set. */
    public double getYMax() {
        return yMax;
    }

    public int getYLabelsCount() {
        return yLabelsCount;
    }

    /** Null when not set. */
    public double[] getPanLimits() {
        return panLimits;
    }

    public Map<Double, String> getXTextLabels() {
        return Collections.unmodifiableMap(xTextLabels);
    }
}
