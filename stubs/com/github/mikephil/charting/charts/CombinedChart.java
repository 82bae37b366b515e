// Stand-in for CombinedChart of an obfuscated fork of an Android charting library
// (com.github.mikephil.charting) that no registry serves. Written from this app's calls: a plain
// Canvas-drawing View that shows line and scatter data over x indexes and pans by dragging.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.c;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.m;
import com.github.mikephil.charting.data.o;
import com.github.mikephil.charting.data.q;
import com.github.mikephil.charting.data.x;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A chart of line and scatter data over x indexes (one slot per x label). It shows
 * setVisibleXRange slots at a time, starting at a(x), and a horizontal drag pans it. It draws, in
 * this order: the x bands, the grid, the limit lines, the data sets in the draw order, the
 * highlight, then the axis labels (x labels below, the x axis' second row above), the axis title
 * and caption, and the legend. Data may be set from a loader thread. It never zooms.
 *
 * Touch: a finger down tells the touch-state listener a() and up b(); a drag pans, tells the
 * value-scrolled listener the line entry nearest the centre, and tells the scroll listener c() or
 * d() when the centre crosses the scroll-to value, and a() or b() when the drag pulled more than
 * three slots past the first or last index; a tap selects the nearest entry at the tapped index
 * of a set whose highlight is on (value-selected listener), or clears the selection.
 */
public class CombinedChart extends View {

    /** The kinds of data, in the order they may be drawn. */
    public enum DrawOrder {
        BAR, BUBBLE, CANDLE, LINE, SCATTER
    }

    /** Slots a drag must pull past an edge to ask for the previous or next page. */
    private static final float PAGE_PULL = 3f;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final float density;
    private final int touchSlop;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();

    private volatile m data;
    private volatile float visibleXRange;
    private volatile float lowX;
    private volatile int scrollToValue;
    private volatile com.github.mikephil.charting.f.d highlight;

    private String noDataText = "No chart data available.";
    private String description = "";
    private boolean drawGridBackground = true;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean highlightIndicatorEnabled = true;
    private boolean doubleTapToZoomEnabled = true;
    private boolean scaleEnabled = true;
    private boolean clearHighlightWhenDrag;
    private float textSize;
    private Typeface typeface;
    private DrawOrder[] drawOrder = DrawOrder.values();

    private com.github.mikephil.charting.d.j touchStatusListener;
    private com.github.mikephil.charting.d.f valueScrolledListener;
    private com.github.mikephil.charting.d.g valueSelectedListener;
    private com.github.mikephil.charting.d.e scrollListener;

    private float downX;
    private float downLowX;
    private boolean dragging;
    private float overscroll;
    private boolean centreAfterPivot;
    private o lastScrolledEntry;

    public CombinedChart(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textSize = 12f * density;
    }

    // ---- settings ----

    public Legend getLegend() {
        return legend;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
    }

    public void setHighlightIndicatorEnabled(boolean enabled) {
        highlightIndicatorEnabled = enabled;
    }

    /** Recorded only: this chart never zooms. */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    /** Recorded only: this chart never zooms. */
    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    /** Text drawn at the bottom right; empty for none. */
    public void setDescription(String text) {
        description = text;
    }

    /** Whether a drag drops the selected entry. */
    public void setClearHighlightWhenDrag(boolean enabled) {
        clearHighlightWhenDrag = enabled;
    }

    /** Size, in pixels, of the chart's own texts (no-data text, band labels, legend). */
    public void setTextSize(float size) {
        textSize = size;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void setDrawOrder(DrawOrder[] order) {
        drawOrder = order;
    }

    public void setOnTouchStatusChangeListener(com.github.mikephil.charting.d.j listener) {
        touchStatusListener = listener;
    }

    public void setOnChartValueScrolledListener(com.github.mikephil.charting.d.f listener) {
        valueScrolledListener = listener;
    }

    public void setOnChartValueSelectedListener(com.github.mikephil.charting.d.g listener) {
        valueSelectedListener = listener;
    }

    public void setOnChartScrollListener(com.github.mikephil.charting.d.e listener) {
        scrollListener = listener;
    }

    public com.github.mikephil.charting.d.e getOnChartScrollListener() {
        return scrollListener;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    /** The right axis; this chart reads every value against the left one and never draws it. */
    public YAxis getAxisRight() {
        return axisRight;
    }

    // ---- data and viewport ----

    /** Shows new data (any thread), keeping the view inside its x range. */
    public void setData(m data) {
        // The stub redraws by itself through postInvalidate, while the library's setData leaves
        // the redraw to a later invalidate() from the caller.
        this.data = data;
        highlight = null;
        lowX = clampLow(lowX);
        postInvalidate();
    }

    /** The data shown, or null. */
    public m getData() {
        return data;
    }

    /** Number of slots shown at a time; 0 or more than there are shows them all. */
    public void setVisibleXRange(float range) {
        visibleXRange = range;
        lowX = clampLow(lowX);
        postInvalidate();
    }

    public void setScrollToValue(int value) {
        scrollToValue = value;
    }

    public int getScrollToValue() {
        return scrollToValue;
    }

    /** Moves the view so that x index x is the first slot shown (kept inside the data). */
    public void a(float x) {
        lowX = clampLow(x);
        postInvalidate();
    }

    /** The x index of the first slot shown. */
    public float getLowestVisibleX() {
        return lowX;
    }

    /** Turns values of the given axis into pixels. */
    public Transformer a(YAxis.AxisDependency dependency) {
        // The axis passed in is ignored, and every value maps against the left axis. The library
        // instead keeps a separate transformer for the left and right axes.
        return new Transformer();
    }

    /** Moves the view by pixels. */
    public ViewPortHandler getViewPortHandler() {
        // This hands out a new handler on each call, and it holds no state of its own. In the
        // library, the chart keeps one view-port handler with its own matrix.
        return new ViewPortHandler();
    }

    /** Drops the data and the selection and redraws (the no-data text shows). */
    public void v() {
        data = null;
        highlight = null;
        postInvalidate();
    }

    /** Releases the data and the listeners. */
    public void w() {
        data = null;
        highlight = null;
        touchStatusListener = null;
        valueScrolledListener = null;
        valueSelectedListener = null;
        scrollListener = null;
    }

    /** Turns (x index, y value) pairs into pixels, in place. */
    public class Transformer {
        public void a(float[] points) {
            layoutContent();
            for (int n = 0; n + 1 < points.length; n += 2) {
                points[n] = xPixel(points[n]);
                points[n + 1] = yPixel(points[n + 1]);
            }
        }
    }

    /** Moves the view so that a pixel x becomes the first slot shown. */
    public class ViewPortHandler {
        public void a(float[] pixel, View view) {
            layoutContent();
            CombinedChart.this.a(lowX + (pixel[0] - content.left) / slotWidth() - 0.5f);
            view.postInvalidate();
        }
    }

    private int xCount() {
        m d = data;
        return d == null ? 0 : d.getXVals().size();
    }

    private float visibleSlots() {
        int n = xCount();
        float range = visibleXRange;
        return range > 0 && range < n ? range : Math.max(1, n);
    }

    private float clampLow(float x) {
        float max = Math.max(0f, xCount() - visibleSlots());
        return Math.max(0f, Math.min(max, x));
    }

    /** Pixels per slot; 1 before the view is laid out, so conversions still round-trip. */
    private float slotWidth() {
        float w = content.width() / visibleSlots();
        return w > 0 ? w : 1f;
    }

    private float xPixel(float xIndex) {
        return content.left + (xIndex - lowX + 0.5f) * slotWidth();
    }

    private float yPixel(float value) {
        float min = axisLeft.getDrawnMin();
        float max = axisLeft.z();
        if (max <= min) {
            max = min + 1f;
        }
        return content.bottom - (value - min) / (max - min) * content.height();
    }

    private float dp(float value) {
        return value * density;
    }

    /** Axis and label text sizes are in dp, kept between 6 and 24. */
    private float textPx(float sizeDp) {
        return dp(Math.max(6f, Math.min(24f, sizeDp)));
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        m d = data;
        textPaint.setTypeface(typeface);
        if (d == null || d.getXVals().isEmpty()) {
            textPaint.setTextSize(textSize);
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText == null ? "" : noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        layoutContent();
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(content, paint);
        }
        canvas.save();
        canvas.clipRect(content);
        drawBands(canvas);
        drawGrid(canvas, d);
        drawLimitLines(canvas);
        // Only LINE and SCATTER entries draw anything here, so BAR, BUBBLE and CANDLE in the order
        // are passed over. The library's combined chart renders those kinds of data too.
        for (DrawOrder kind : drawOrder) {
            if (kind == DrawOrder.LINE && d.getLineData() != null) {
                for (q set : d.getLineData().getDataSets()) {
                    drawLineSet(canvas, set);
                }
            } else if (kind == DrawOrder.SCATTER && d.getScatterData() != null) {
                for (x set : d.getScatterData().getDataSets()) {
                    drawScatterSet(canvas, set);
                }
            }
        }
        drawHighlight(canvas);
        canvas.restore();
        drawAxes(canvas, d);
        drawLegend(canvas, d);
    }

    private float yLabelWidth() {
        if (!axisLeft.isEnabled() || !axisLeft.isDrawLabels()
                || axisLeft.getLabelPosition() != YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            return 0f;
        }
        textPaint.setTextSize(textPx(axisLeft.getTextSize()));
        float widest = 0f;
        for (double v : yLabelValues()) {
            widest = Math.max(widest, textPaint.measureText(axisLeft.getLabel((float) v)));
        }
        return widest + dp(axisLeft.getLabelOffset());
    }

    private Collection<Double> yLabelValues() {
        return com.github.mikephil.charting.f.e.a(com.github.mikephil.charting.f.e.a(
                axisLeft.getDrawnMin(), axisLeft.z(), axisLeft.getLabelCount()));
    }

    /** Places the data area inside the view, leaving room for the labels around it. */
    private void layoutContent() {
        float xText = textPx(xAxis.getTextSize());
        textPaint.setTextSize(xText);
        float left = Math.max(yLabelWidth(), Math.max(textPaint.measureText(text(xAxis.getTitle())),
                textPaint.measureText(text(xAxis.getCaption())))) + dp(4);
        float row = xText * 1.6f;
        float top = row + dp(16);
        float bottom = row;
        if (legend.isEnabled() || !text(description).isEmpty()) {
            bottom += textSize * 1.6f;
        }
        content.set(getPaddingLeft() + left, getPaddingTop() + top,
                getWidth() - getPaddingRight() - dp(8), getHeight() - getPaddingBottom() - bottom);
        if (content.right < content.left) {
            content.right = content.left;
        }
        if (content.bottom < content.top) {
            content.bottom = content.top;
        }
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    private void drawBands(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.LEFT);
        float half = slotWidth() / 2f;
        for (c band : xAxis.getBands()) {
            float left = xPixel(band.getStartX()) - half;
            float right = xPixel(band.getEndX()) - half;
            paint.setColor(band.getColor());
            canvas.drawRect(left, content.top, right, content.bottom, paint);
            if (!text(band.getLabel()).isEmpty()) {
                textPaint.setColor(band.getLabelColor());
                canvas.drawText(band.getLabel(), left + dp(2), content.top + textSize, textPaint);
            }
        }
    }

    private void drawGrid(Canvas canvas, m d) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        paint.setPathEffect(null);
        if (xAxis.isEnabled() && xAxis.isDrawGrid()) {
            paint.setColor(xAxis.getGridColor());
            int n = d.getXVals().size();
            for (int i = (int) lowX; i < n; i++) {
                float px = xPixel(i);
                canvas.drawLine(px, content.top, px, content.bottom, paint);
            }
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawGrid()) {
            paint.setColor(axisLeft.getGridColor());
            for (double v : yLabelValues()) {
                float py = yPixel((float) v);
                canvas.drawLine(content.left, py, content.right, py, paint);
            }
        }
    }

    private void drawLimitLines(Canvas canvas) {
        float iconSize = dp(14);
        for (LimitLine line : axisLeft.i()) {
            float py = yPixel(line.a());
            if (line.isDrawLine()) {
                strokeFor(line);
                canvas.drawLine(content.left, py, content.right, py, paint);
            }
            boolean atLeft = line.getLabelPosition() == LimitLine.LimitLabelPosition.POS_LEFT;
            Drawable icon = line.l();
            if (icon != null) {
                int l = (int) (atLeft ? content.left + dp(2) : content.right - dp(2) - iconSize);
                int t = (int) (py - iconSize / 2);
                icon.setBounds(l, t, l + (int) iconSize, t + (int) iconSize);
                icon.draw(canvas);
            } else if (!text(line.getLabel()).isEmpty()) {
                textPaint.setTextSize(textPx(line.getTextSize()));
                textPaint.setColor(line.getTextColor());
                textPaint.setTextAlign(atLeft ? Paint.Align.LEFT : Paint.Align.RIGHT);
                float tx = atLeft ? content.left + dp(2) : content.right - dp(2);
                float ty = line.isDrawLine() ? py - dp(2) : py + textPaint.getTextSize() / 3f;
                canvas.drawText(line.getLabel(), tx, ty, textPaint);
            }
        }
        for (LimitLine line : xAxis.i()) {
            float px = xPixel(line.a());
            if (line.isDrawLine()) {
                strokeFor(line);
                canvas.drawLine(px, content.top, px, content.bottom, paint);
            }
        }
        paint.setPathEffect(null);
    }

    private void strokeFor(LimitLine line) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(line.getLineColor());
        paint.setStrokeWidth(dp(line.getLineWidth()));
        float[] dash = line.getDash();
        paint.setPathEffect(dash == null ? null
                : new DashPathEffect(new float[]{dp(dash[0]), dp(dash[1])}, dp(dash[2])));
    }

    private static List<o> sortedByX(DataSet set) {
        List<o> entries = new ArrayList<o>(set.getEntries());
        Collections.sort(entries, new Comparator<o>() {
            @Override
            public int compare(o a, o b) {
                return a.f() < b.f() ? -1 : (a.f() == b.f() ? 0 : 1);
            }
        });
        return entries;
    }

    private void drawLineSet(Canvas canvas, q set) {
        List<o> entries = sortedByX(set);
        if (entries.isEmpty()) {
            return;
        }
        Path path = new Path();
        for (int n = 0; n < entries.size(); n++) {
            o e = entries.get(n);
            if (n == 0) {
                path.moveTo(xPixel(e.f()), yPixel(e.b_()));
            } else {
                path.lineTo(xPixel(e.f()), yPixel(e.b_()));
            }
        }
        if (set.isDrawFilled()) {
            Path fill = new Path(path);
            fill.lineTo(xPixel(entries.get(entries.size() - 1).f()), content.bottom);
            fill.lineTo(xPixel(entries.get(0).f()), content.bottom);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            // The fill uses the line colour at a fixed alpha of 0x40. The library uses the data
            // set's own fill colour and fill alpha.
            paint.setColor((set.getLineColor() & 0x00FFFFFF) | 0x40000000);
            canvas.drawPath(fill, paint);
        }
        if (set.isDrawLine()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getLineColor());
            paint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(path, paint);
        }
        float radius = dp(set.getCircleRadius());
        textPaint.setTextSize(textPx(set.getValueTextSize()));
        textPaint.setColor(set.getValueTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (o e : entries) {
            float px = xPixel(e.f());
            float py = yPixel(e.b_());
            if (set.isDrawCircles()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(px, py, radius, paint);
                if (set.isDrawHole()) {
                    paint.setColor(set.getHoleColor());
                    canvas.drawCircle(px, py, radius / 2f, paint);
                }
            }
            if (set.isDrawValues()) {
                canvas.drawText(set.getValueText(e.b_()), px, py - radius - dp(3), textPaint);
            }
        }
    }

    private void drawScatterSet(Canvas canvas, x set) {
        float size = Math.min(slotWidth() * 0.9f, dp(16));
        Drawable icon = set.getShape() == ScatterChart.ScatterShape.DRAWABLE ? set.getIcon() : null;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        for (o e : set.getEntries()) {
            float px = xPixel(e.f());
            float py = yPixel(e.b_());
            if (icon != null) {
                int l = (int) (px - size / 2);
                int t = (int) (py - size / 2);
                icon.setBounds(l, t, l + (int) size, t + (int) size);
                icon.draw(canvas);
            } else {
                // Every shape other than DRAWABLE comes out as the same dark grey circle, a
                // quarter of the slot-limited size across in radius. The library draws the set's
                // chosen shape in the set's colours.
                canvas.drawCircle(px, py, size / 4f, paint);
            }
        }
    }

    private void drawHighlight(Canvas canvas) {
        com.github.mikephil.charting.f.d h = highlight;
        if (!highlightIndicatorEnabled || h == null) {
            return;
        }
        DataSet set = dataSet(h.getDataSetIndex());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1));
        paint.setColor(set instanceof q ? ((q) set).getHighlightColor() : Color.GRAY);
        float px = xPixel(h.getXIndex());
        // Only a vertical line marks the selection. The library's line data sets also draw a
        // horizontal line through the selected value by default.
        canvas.drawLine(px, content.top, px, content.bottom, paint);
    }

    private void drawAxes(Canvas canvas, m d) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        paint.setPathEffect(null);
        if (axisLeft.isEnabled()) {
            if (axisLeft.isDrawAxisLine()) {
                paint.setColor(axisLeft.getAxisLineColor());
                canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
            }
            if (axisLeft.isDrawLabels()) {
                textPaint.setTextSize(textPx(axisLeft.getTextSize()));
                textPaint.setTypeface(axisLeft.getTypeface());
                textPaint.setColor(axisLeft.getTextColor());
                boolean outside = axisLeft.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
                textPaint.setTextAlign(outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
                float tx = outside ? content.left - dp(axisLeft.getLabelOffset()) : content.left + dp(2);
                for (double v : yLabelValues()) {
                    float py = yPixel((float) v) + textPaint.getTextSize() / 3f;
                    canvas.drawText(axisLeft.getLabel((float) v), tx, py, textPaint);
                }
            }
        }
        if (!xAxis.isEnabled()) {
            return;
        }
        if (xAxis.isDrawAxisLine()) {
            paint.setColor(xAxis.getAxisLineColor());
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
            canvas.drawLine(content.left, content.top, content.right, content.top, paint);
        }
        float xText = textPx(xAxis.getTextSize());
        textPaint.setTextSize(xText);
        textPaint.setTypeface(xAxis.getTypeface());
        textPaint.setColor(xAxis.getTextColor());
        float bottomRow = content.bottom + xText * 1.3f;
        boolean bothSided = xAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED;
        float secondRow = bothSided ? content.top - dp(16) - xText * 0.4f : bottomRow + xText * 1.3f;
        float iconTop = bothSided ? content.top - dp(16) : content.top;

        textPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(text(xAxis.getTitle()), getPaddingLeft(), secondRow, textPaint);
        canvas.drawText(text(xAxis.getCaption()), getPaddingLeft(), bottomRow, textPaint);

        canvas.save();
        canvas.clipRect(content.left - slotWidth() / 2f, 0, getWidth(), getHeight());
        textPaint.setTextAlign(Paint.Align.CENTER);
        List<String> labels = d.getXVals();
        List<String> second = xAxis.w();
        int first = (int) Math.floor(lowX);
        int last = (int) Math.ceil(lowX + visibleSlots());
        int step = xAxis.getLabelSkip() + 1;
        for (int i = Math.max(0, first); i <= last; i++) {
            float px = xPixel(i);
            if (i < labels.size() && i % step == 0) {
                canvas.drawText(text(labels.get(i)), px, bottomRow, textPaint);
            }
            if (i < second.size()) {
                canvas.drawText(text(second.get(i)), px, secondRow, textPaint);
            }
        }
        float iconSize = dp(14);
        for (LimitLine line : xAxis.i()) {
            Drawable icon = line.l();
            if (icon != null) {
                float px = xPixel(line.a());
                int l = (int) (px - iconSize / 2);
                int t = (int) (iconTop - iconSize);
                icon.setBounds(l, t, l + (int) iconSize, t + (int) iconSize);
                icon.draw(canvas);
            }
        }
        canvas.restore();
    }

    private void drawLegend(Canvas canvas, m d) {
        float baseline = getHeight() - getPaddingBottom() - textSize * 0.4f;
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(typeface);
        textPaint.setColor(Color.BLACK);
        if (legend.isEnabled()) {
            textPaint.setTextAlign(Paint.Align.LEFT);
            float tx = getPaddingLeft();
            List<String> seen = new ArrayList<String>();
            for (DataSet set : allSets(d)) {
                String label = text(set.getLabel());
                if (label.isEmpty() || seen.contains(label)) {
                    continue;
                }
                seen.add(label);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set instanceof q ? ((q) set).getLineColor() : Color.DKGRAY);
                canvas.drawRect(tx, baseline - textSize * 0.7f, tx + textSize * 0.7f, baseline, paint);
                tx += textSize;
                canvas.drawText(label, tx, baseline, textPaint);
                tx += textPaint.measureText(label) + textSize;
            }
        }
        if (!text(description).isEmpty()) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - getPaddingRight() - dp(4), baseline, textPaint);
        }
    }

    /** Line sets first, then scatter sets: the data set indexes a highlight refers to. */
    private static List<DataSet> allSets(m d) {
        List<DataSet> sets = new ArrayList<DataSet>();
        if (d != null && d.getLineData() != null) {
            sets.addAll(d.getLineData().getDataSets());
        }
        if (d != null && d.getScatterData() != null) {
            sets.addAll(d.getScatterData().getDataSets());
        }
        return sets;
    }

    private DataSet dataSet(int index) {
        List<DataSet> sets = allSets(data);
        return index >= 0 && index < sets.size() ? sets.get(index) : null;
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                layoutContent();
                downX = event.getX();
                downLowX = lowX;
                dragging = false;
                overscroll = 0f;
                centreAfterPivot = centreIndex() > scrollToValue;
                lastScrolledEntry = null;
                disallowParentIntercept(true);
                if (touchStatusListener != null) {
                    touchStatusListener.a();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop) {
                    dragging = true;
                    if (clearHighlightWhenDrag) {
                        highlight = null;
                    }
                }
                if (dragging) {
                    drag(downLowX - dx / slotWidth());
                }
                return true;
            // The view stops where the finger lifts, because no fling carries the pan on. The
            // library's charts keep scrolling and slow down after a fling by default.
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    if (scrollListener != null && overscroll < -PAGE_PULL) {
                        scrollListener.a();
                    } else if (scrollListener != null && overscroll > PAGE_PULL) {
                        scrollListener.b();
                    }
                } else {
                    tap(event.getX(), event.getY());
                }
                endTouch();
                return true;
            case MotionEvent.ACTION_CANCEL:
                endTouch();
                return true;
            default:
                return true;
        }
    }

    private void endTouch() {
        dragging = false;
        disallowParentIntercept(false);
        if (touchStatusListener != null) {
            touchStatusListener.b();
        }
    }

    private void disallowParentIntercept(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    private int centreIndex() {
        return Math.round(lowX + visibleSlots() / 2f - 0.5f);
    }

    private void drag(float target) {
        float clamped = clampLow(target);
        overscroll = target - clamped;
        lowX = clamped;
        int centre = centreIndex();
        boolean afterPivot = centre > scrollToValue;
        if (afterPivot != centreAfterPivot && scrollListener != null) {
            if (afterPivot) {
                scrollListener.d();
            } else {
                scrollListener.c();
            }
        }
        centreAfterPivot = afterPivot;
        o nearest = nearestLineEntry(centre);
        if (nearest != null && nearest != lastScrolledEntry && valueScrolledListener != null) {
            valueScrolledListener.a(nearest);
        }
        lastScrolledEntry = nearest;
        invalidate();
    }

    private o nearestLineEntry(int xIndex) {
        m d = data;
        if (d == null || d.getLineData() == null) {
            return null;
        }
        o nearest = null;
        for (q set : d.getLineData().getDataSets()) {
            for (o e : set.getEntries()) {
                if (nearest == null || Math.abs(e.f() - xIndex) < Math.abs(nearest.f() - xIndex)) {
                    nearest = e;
                }
            }
        }
        return nearest;
    }

    private void tap(float px, float py) {
        for (LimitLine line : axisLeft.i()) {
            if (line.getListener() != null && Math.abs(yPixel(line.a()) - py) <= touchSlop) {
                line.getListener().a();
            }
        }
        int xIndex = Math.round(lowX + (px - content.left) / slotWidth() - 0.5f);
        List<DataSet> sets = allSets(data);
        o hit = null;
        int hitSet = -1;
        for (int s = 0; s < sets.size(); s++) {
            if (!sets.get(s).isHighlightEnabled()) {
                continue;
            }
            for (o e : sets.get(s).getEntries()) {
                if (e.f() == xIndex && (hit == null
                        || Math.abs(yPixel(e.b_()) - py) < Math.abs(yPixel(hit.b_()) - py))) {
                    hit = e;
                    hitSet = s;
                }
            }
        }
        if (hit != null) {
            highlight = new com.github.mikephil.charting.f.d(xIndex, hitSet);
            if (valueSelectedListener != null) {
                valueSelectedListener.a(hit, hitSet, highlight);
            }
        } else {
            highlight = null;
            if (valueSelectedListener != null) {
                valueSelectedListener.a();
            }
        }
        invalidate();
    }
}
