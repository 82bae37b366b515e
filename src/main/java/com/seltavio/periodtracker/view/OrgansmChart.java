/*
 * Draws a fixed-size pie-chart ring for one percentage. The "yes" share is drawn clockwise from 12
 * o'clock, the "no" share fills the rest, and a white inner disc turns the pie into a ring, with
 * the percent text centered in it.
 */
package com.seltavio.periodtracker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import com.tiexin.smallyl.R;

public class OrgansmChart extends View {
    private Paint paint = new Paint();
    private float radius = 50;
    private int yesColor;
    private int noColor;
    private int sweepAngle;
    private String percentText;
    private float density;

    public OrgansmChart(Context context, int percent) {
        super(context);
        yesColor = context.getResources().getColor(R.color.organsm_color_yes);
        noColor = context.getResources().getColor(R.color.organsm_color_no);
        density = context.getResources().getDisplayMetrics().density;
        radius = 50 * density;

        // Integer math truncates the angle; for example, 37 percent gives 360 * 37 / 100 = 133
        // degrees.
        sweepAngle = 360 * percent / 100;

        percentText = percent + "%";
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view ignores the measure specs and is always the 100dp diameter plus 2dp, in both
        // directions.
        super.setMeasuredDimension((int) (radius * 2 + 2 * density), (int) (radius * 2 + 2 * density));
    }


    @Override
    public void onDraw(Canvas canvas) {
        float smallRadius = 40 * density;
        float textSize = 32 * density;

        paint.setColor(yesColor);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0, 0, radius * 2, radius * 2);
        // A start angle of -90 is the top of the circle, and useCenter true fills the wedge back
        // to the center.
        canvas.drawArc(rectF, -90, sweepAngle, true, paint);

        paint.setColor(noColor);
        canvas.drawArc(rectF, sweepAngle - 90, 360 - sweepAngle, true, paint);

        paint.setColor(0xFFFFFFFF);
        // The 40dp white disc over the 50dp pie leaves a 10dp-wide ring.
        canvas.drawCircle(radius, radius, smallRadius, paint);


        paint.setTextSize(textSize);
        paint.setColor(yesColor);

        Typeface typeface;
        try {
            typeface = Typeface.createFromFile("/system/fonts/Roboto-Medium.ttf");
            paint.setTypeface(typeface);
        } catch (Exception e) {
            paint.setTypeface(Typeface.DEFAULT);
            e.printStackTrace();
        }

        float textWidth = paint.measureText(percentText);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textHeight = (float) (Math.ceil(fm.descent - fm.ascent) / 2);
        // The text is centered horizontally; since textHeight is half the font height, the
        // baseline drops by a quarter of that height, which roughly centers the text vertically.
        canvas.drawText(percentText, radius - textWidth / 2, radius + textHeight / 2, paint);
    }
}
