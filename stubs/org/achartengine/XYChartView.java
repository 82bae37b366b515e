// Stand-in for the chart view that ChartFactory returns in an obfuscated fork of an Android
// charting engine (org.achartengine) that no registry serves. Written from this app's calls: a
// plain Canvas-drawing View.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * An x-y chart. With a date format it is a time chart: x values are epoch milliseconds, the x
 * labels are day starts written in that format, and the dataset's period bands, fertile bands,
 * ovulation days and month starts (with month names) are drawn under the value line. Without one
 * it is a plain line chart whose x labels are the renderer's text labels (or numbers). The value
 * line joins its points in x order and marks each one. A horizontal drag pans the x range, kept
 * inside the renderer's pan limits.
 */
public class XYChartView extends View {

    private static final long DAY = 24L * 3600000L;
    private static final int PERIOD_COLOR = 0x66F06292;
    private static final int FERTILE_COLOR = 0x5581C784;
    private static final int OVULATION_COLOR = 0xFF7E57C2;

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final String dateFormat;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF plot = new RectF();
    private double xMin;
    private double xMax;
    private double yMin;
    private double yMax;
    private float lastX;

    XYChartView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer,
            String dateFormat) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
        this.dateFormat = dateFormat;
        initRanges();
    }

    /** The series drawn, as handed to ChartFactory. */
    public XYMultipleSeriesDataset getDataset() {
        return dataset;
    }

    /** Left end of the x range shown. */
    public double getXMin() {
        return xMin;
    }

    /** Right end of the x range shown. */
    public double getXMax() {
        return xMax;
    }

    /** Unset ranges are taken from the value line. */
    private void initRanges() {
        XYSeries values = dataset.getValueSeries();
        double dataXMin = 0, dataXMax = 1, dataYMin = 0, dataYMax = 1;
        if (values != null && values.getItemCount() > 0) {
            dataXMin = dataXMax = values.getX(0);
            dataYMin = dataYMax = values.getY(0);
            for (int n = 1; n < values.getItemCount(); n++) {
                dataXMin = Math.min(dataXMin, values.getX(n));
                dataXMax = Math.max(dataXMax, values.getX(n));
                dataYMin = Math.min(dataYMin, values.getY(n));
                dataYMax = Math.max(dataYMax, values.getY(n));
            }
        }
        xMin = Double.isNaN(renderer.getXMin()) ? dataXMin : renderer.getXMin();
        xMax = Double.isNaN(renderer.getXMax()) ? dataXMax : renderer.getXMax();
        yMin = Double.isNaN(renderer.getYMin()) ? dataYMin : renderer.getYMin();
        yMax = Double.isNaN(renderer.getYMax()) ? dataYMax : renderer.getYMax();
        if (xMax <= xMin) {
            xMax = xMin + 1;
        }
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }
    }

    private float xPixel(double x) {
        return (float) (plot.left + (x - xMin) / (xMax - xMin) * plot.width());
    }

    private float yPixel(double y) {
        return (float) (plot.bottom - (y - yMin) / (yMax - yMin) * plot.height());
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float labelSize = renderer.getLabelsTextSize();
        int[] m = renderer.getMargins();
        plot.set(getPaddingLeft() + m[1], getPaddingTop() + m[0],
                getWidth() - getPaddingRight() - m[3],
                getHeight() - getPaddingBottom() - Math.max(m[2], labelSize * 1.8f));
        if (plot.width() <= 0 || plot.height() <= 0) {
            return;
        }
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(renderer.getMarginsColor());
        canvas.drawRect(0, 0, getWidth(), plot.top, paint);
        canvas.drawRect(0, plot.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, plot.top, plot.left, plot.bottom, paint);
        canvas.drawRect(plot.right, plot.top, getWidth(), plot.bottom, paint);
        if (renderer.isApplyBackgroundColor()) {
            canvas.drawRect(plot, paint);
        }
        textPaint.setTextSize(labelSize);
        textPaint.setColor(renderer.getLabelsColor());

        canvas.save();
        canvas.clipRect(plot);
        if (dateFormat != null) {
            drawBands(canvas, dataset.getPeriodSeries(), 1, 1, 2, PERIOD_COLOR);
            drawBands(canvas, dataset.getOvulationSeries(), 2, 4, 3, FERTILE_COLOR);
            drawOvulationDays(canvas);
        }
        drawYGrid(canvas);
        drawValueLine(canvas);
        canvas.restore();

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        paint.setColor(renderer.getAxesColor());
        canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, paint);
        canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, paint);
        drawYLabels(canvas);
        if (dateFormat != null) {
            drawDateLabels(canvas);
            drawMonthStarts(canvas);
        } else {
            drawXLabels(canvas);
        }
    }

    /**
     * Fills a band from each point whose y is startY or startY2 to the next point whose y is
     * endY.
     */
    private void drawBands(Canvas canvas, XYSeries series, double startY, double startY2, double endY,
            int color) {
        if (series == null) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        Double start = null;
        for (int n = 0; n < series.getItemCount(); n++) {
            double y = series.getY(n);
            if (y == startY || y == startY2) {
                start = series.getX(n);
            } else if (y == endY && start != null) {
                canvas.drawRect(xPixel(start), plot.top, xPixel(series.getX(n)), plot.bottom, paint);
                start = null;
            }
        }
    }

    /** A line with a dot on top at each ovulation day (y 1) of the ovulation series. */
    private void drawOvulationDays(Canvas canvas) {
        XYSeries series = dataset.getOvulationSeries();
        if (series == null) {
            return;
        }
        paint.setColor(OVULATION_COLOR);
        paint.setStrokeWidth(Math.max(1f, renderer.getPointSize() / 2f));
        for (int n = 0; n < series.getItemCount(); n++) {
            if (series.getY(n) == 1) {
                float px = xPixel(series.getX(n) + DAY / 2.0);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawLine(px, plot.top, px, plot.bottom, paint);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(px, plot.top + renderer.getPointSize() * 2, renderer.getPointSize() * 1.5f, paint);
            }
        }
    }

    private List<Double> yLabelValues() {
        List<Double> values = new ArrayList<Double>();
        int count = Math.max(1, renderer.getYLabelsCount());
        double raw = (yMax - yMin) / count;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double norm = raw / magnitude;
        double step = (norm <= 1 ? 1 : norm <= 2 ? 2 : norm <= 5 ? 5 : 10) * magnitude;
        // Labels closer than one and a half text heights are thinned out.
        while (step / (yMax - yMin) * plot.height() < renderer.getLabelsTextSize() * 1.5f) {
            step *= 2;
        }
        for (double v = Math.ceil(yMin / step) * step; v <= yMax + step * 1e-6; v += step) {
            values.add(v);
        }
        return values;
    }

    private static String number(double v) {
        double rounded = Math.round(v * 100) / 100.0;
        return rounded == Math.rint(rounded) ? String.valueOf((long) rounded) : String.valueOf(rounded);
    }

    private void drawYGrid(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        paint.setColor(renderer.getGridColor());
        for (double v : yLabelValues()) {
            canvas.drawLine(plot.left, yPixel(v), plot.right, yPixel(v), paint);
        }
    }

    private void drawYLabels(Canvas canvas) {
        Paint.Align align = renderer.getYLabelsAlign();
        textPaint.setTextAlign(align);
        float tx = align == Paint.Align.RIGHT ? plot.left - 4 : align == Paint.Align.LEFT ? getPaddingLeft() : plot.left / 2f;
        for (double v : yLabelValues()) {
            canvas.drawText(number(v), tx, yPixel(v) + textPaint.getTextSize() / 3f, textPaint);
        }
    }

    private void drawValueLine(Canvas canvas) {
        XYSeries series = dataset.getValueSeries();
        if (series == null || series.getItemCount() == 0 || renderer.c() == 0) {
            return;
        }
        XYSeriesRenderer style = renderer.a(0);
        List<double[]> points = new ArrayList<double[]>();
        for (int n = 0; n < series.getItemCount(); n++) {
            points.add(new double[]{series.getX(n), series.getY(n)});
        }
        Collections.sort(points, new Comparator<double[]>() {
            @Override
            public int compare(double[] a, double[] b) {
                return Double.compare(a[0], b[0]);
            }
        });
        // The time chart puts a day's value in the middle of its day.
        double shift = dateFormat != null ? DAY / 2.0 : 0;
        Path path = new Path();
        for (int n = 0; n < points.size(); n++) {
            float px = xPixel(points.get(n)[0] + shift);
            float py = yPixel(points.get(n)[1]);
            if (n == 0) {
                path.moveTo(px, py);
            } else {
                path.lineTo(px, py);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(style.getColor());
        paint.setStrokeWidth(style.getLineWidth());
        canvas.drawPath(path, paint);
        if (style.getPointStyle() == PointStyle.CIRCLE) {
            paint.setStyle(style.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
            for (double[] p : points) {
                canvas.drawCircle(xPixel(p[0] + shift), yPixel(p[1]), renderer.getPointSize(), paint);
            }
        }
    }

    /** One label per day start, every few days when they would crowd. */
    private void drawDateLabels(Canvas canvas) {
        SimpleDateFormat format = new SimpleDateFormat(dateFormat, renderer.getLocale());
        textPaint.setTextAlign(renderer.getXLabelsAlign());
        double days = (xMax - xMin) / DAY;
        int step = (int) Math.max(1, Math.ceil(days / Math.max(1, renderer.getXLabelsCount())));
        float dayWidth = (float) (plot.width() / days);
        while (step * dayWidth < textPaint.measureText("00") * 1.5f) {
            step++;
        }
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis((long) xMin);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        float baseline = plot.bottom + textPaint.getTextSize() * 1.3f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(renderer.getGridColor());
        int n = 0;
        while (day.getTimeInMillis() <= xMax) {
            if (day.getTimeInMillis() >= xMin && n % step == 0) {
                float px = xPixel(day.getTimeInMillis() + DAY / 2.0);
                canvas.drawText(format.format(new Date(day.getTimeInMillis())), px, baseline, textPaint);
                if (renderer.isShowGridX()) {
                    canvas.drawLine(px, plot.top, px, plot.bottom, paint);
                }
            }
            day.add(Calendar.DATE, 1);
            n++;
        }
    }

    /** A line at each month start in view, with the month's name above the plot. */
    private void drawMonthStarts(Canvas canvas) {
        XYSeries months = dataset.getMonthSeries();
        if (months == null) {
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat(renderer.getMonthFormat(), renderer.getLocale());
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(renderer.getAxesColor());
        textPaint.setTextAlign(Paint.Align.LEFT);
        for (int n = 0; n < months.getItemCount(); n++) {
            double x = months.getX(n);
            if (x < xMin || x > xMax) {
                continue;
            }
            float px = xPixel(x);
            canvas.drawLine(px, plot.top, px, plot.bottom, paint);
            canvas.drawText(format.format(new Date((long) x)), px + 2, plot.top - 4, textPaint);
        }
    }

    /** The renderer's text labels, or numbered labels when it has none. */
    private void drawXLabels(Canvas canvas) {
        textPaint.setTextAlign(renderer.getXLabelsAlign());
        float baseline = plot.bottom + textPaint.getTextSize() * 1.3f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(renderer.getGridColor());
        Map<Double, String> labels = renderer.getXTextLabels();
        List<Double> at = new ArrayList<Double>(labels.keySet());
        if (labels.isEmpty()) {
            double step = Math.max(1, Math.round((xMax - xMin) / Math.max(1, renderer.getXLabelsCount())));
            for (double v = Math.ceil(xMin / step) * step; v <= xMax; v += step) {
                at.add(v);
            }
        }
        for (double v : at) {
            if (v < xMin || v > xMax) {
                continue;
            }
            String text = labels.containsKey(v) ? labels.get(v) : number(v);
            canvas.drawText(text, xPixel(v), baseline, textPaint);
            if (renderer.isShowGridX()) {
                canvas.drawLine(xPixel(v), plot.top, xPixel(v), plot.bottom, paint);
            }
        }
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                disallowParentIntercept(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (renderer.isPanEnabled() && plot.width() > 0) {
                    pan(-(event.getX() - lastX) / plot.width() * (xMax - xMin));
                }
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                disallowParentIntercept(false);
                return true;
            default:
                return true;
        }
    }

    /** Shifts the x range by dx, kept inside the pan limits. */
    private void pan(double dx) {
        double width = xMax - xMin;
        double newMin = xMin + dx;
        double[] limits = renderer.getPanLimits();
        if (limits != null && limits.length >= 2) {
            newMin = Math.min(newMin, limits[1] - width);
            newMin = Math.max(newMin, limits[0]);
        }
        if (newMin != xMin) {
            xMin = newMin;
            xMax = newMin + width;
            invalidate();
        }
    }

    private void disallowParentIntercept(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }
}
