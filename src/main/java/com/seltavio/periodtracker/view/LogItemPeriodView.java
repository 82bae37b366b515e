/*
 * Draws one fixed-height horizontal bar for a log row. A grey track runs from the first column to
 * endDay and a colored segment runs to startDay, each ending in a rounded cap. In label mode 0,
 * endDay is printed after the track and startDay is printed in white inside the segment. Column
 * spacing is recomputed on each draw from the measured width.
 */
package com.seltavio.periodtracker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

public class LogItemPeriodView extends View {
    @SuppressWarnings("FieldCanBeLocal")
    private Context context;
    private int startDay;
    private int endDay;
    private int labelMode;// 0:label靠近结束位置，其他值不显示label
    private int measuredWidth;

    private int columnCount;//每个Item几列
    private float dayStep;//每天所占的距离


    private int periodColor;
    private int trackColor;
    private int labelColor;
    private int whiteColor;

    private Paint paint = new Paint();
    private float radius;
    private float padding;//上下留白
    private float density;

    public LogItemPeriodView(Context context, int start, int end, int mode, int columnCount) {
        super(context);

        this.context = context;
        startDay = start;
        endDay = end;
        labelMode = mode;
        this.columnCount = columnCount;

        density = context.getResources().getDisplayMetrics().density;

        radius = 6 * density;
        padding = 2 * density;

        paint.setTextSize(12 * density);
        try {
            paint.setTypeface(Typeface.createFromFile("/system/fonts/Roboto-Medium.ttf"));
        } catch (Exception e) {
            paint.setTypeface(Typeface.DEFAULT);
            e.printStackTrace();
        }
        periodColor = Color.parseColor("#E76972");
        trackColor = Color.parseColor("#E0E0E0");
        labelColor = Color.parseColor("#9E9E9E");
        whiteColor = Color.parseColor("#FFFFFF");

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuredWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The width comes from the parent's spec; the height is always the bar diameter plus top
        // and bottom padding, which is 16dp.
        setMeasuredDimension(measuredWidth, (int) ((radius + padding) * 2));
    }


    @Override
    public void onDraw(Canvas canvas) {
        paint.setAntiAlias(true);

        // The width left after a 4dp gap, room for a two-digit label and one cap diameter is split
        // into columnCount - 1 steps. Example: 328 px, density 2, "88" measuring 28 and a radius
        // of 12 gives (328 - 8 - 28 - 24) / 4 = 67 per day for 5 columns.
        dayStep = (measuredWidth - 4 * density - paint.measureText("88") - radius * 2) / (columnCount - 1);

        float startX = radius + dayStep * (startDay - 1);//开始圆心X
        float endX = radius + dayStep * (endDay - 1);//结束圆心X

        // The segment is clamped to the track's end, so it never runs past the track.
        if (startDay > endDay) {
            startX = endX;
        }


        float labelWidth = paint.measureText(String.valueOf(endDay));

        paint.setColor(trackColor);
        // When endX would run into the label space, the track is drawn as a flat rectangle up to
        // that limit, with no rounded end cap.
        if (endX > measuredWidth - 4 * density - labelWidth) {
            canvas.drawRect(radius, padding, measuredWidth - 4 * density - labelWidth, padding + radius * 2, paint);
        } else {
            canvas.drawCircle(endX, radius + padding, radius, paint);
            canvas.drawRect(radius, padding, endX, radius * 2 + padding, paint);
        }


        paint.setColor(periodColor);

        canvas.drawCircle(radius, radius + padding, radius, paint);
        if (startX > measuredWidth - 4 * density - labelWidth) {
            canvas.drawRect(radius, padding, measuredWidth - 4 * density - labelWidth, padding + radius * 2, paint);
        } else {
            canvas.drawCircle(startX, radius + padding, radius, paint);
            canvas.drawRect(radius, padding, startX, radius * 2 + padding, paint);
        }


        Paint.FontMetrics fm = paint.getFontMetrics();
        float textHeight = (float) (Math.ceil(fm.descent - fm.ascent) / 2);

        // textHeight is half the rounded-up font height; the baseline is set 40% of the remaining
        // bar height above the bar's bottom, which keeps the text inside the bar.
        float textPosition = radius * 2 - (radius * 2 - textHeight) * 0.4F + padding;


        if (labelMode == 0) {
            paint.setColor(labelColor);
            // If the label doesn't fit to the right of the end cap, it is pinned to the view's
            // right edge.
            if (endX + radius + 4 * density + labelWidth > measuredWidth) {
                canvas.drawText(String.valueOf(endDay), measuredWidth - labelWidth, textPosition, paint);
            } else {
                canvas.drawText(String.valueOf(endDay), endX + radius + 4 * density, textPosition, paint);
            }
        }

        paint.setColor(whiteColor);
        // The startDay text is centered between the first cap and the segment's end. Example:
        // startDay 3 with a step of 67 centers it at 12 + 67 = 79. From columnCount onward it is
        // centered on the full row instead.
        if (startDay >= columnCount) {
            canvas.drawText(String.valueOf(startDay), radius + dayStep * ((columnCount - 1) / 2F)
                    - paint.measureText(String.valueOf(startDay)) / 2, textPosition, paint);
        } else {
            canvas.drawText(String.valueOf(startDay), radius + dayStep * ((startDay - 1) / 2F)
                    - paint.measureText(String.valueOf(startDay)) / 2, textPosition, paint);
        }
    }


}
