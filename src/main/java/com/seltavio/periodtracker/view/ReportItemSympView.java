/*
 * Draws a horizontal capsule meter for one value on a 30-position scale. A grey track is drawn
 * first, then a blue fill from the left end to the value's position, with the value in white text
 * centred over the fill. Radius and text size arrive in dp and are scaled by density. The height
 * is fixed at twice the radius plus padding, and the width comes from the layout. A value of 0
 * draws only the grey track and no text.
 */
package com.seltavio.periodtracker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

public class ReportItemSympView extends View{
    private Context context;
    private Paint paint = new Paint();
    private float density;
    private float radius;
    private float padding;
    private int viewWidth;
    private int activeColor;
    private int inactiveColor;
    private float stepWidth;
    private int value;
    private int textColor;

    /**
     * The value sets the fill end: 1 is the left cap centre and 30 is the right cap centre, while
     * 0 means no fill.
     */
    public ReportItemSympView(Context context, int value, int radius, int textSize) {
        super(context);
        this.context = context;
        this.value = value;
        density = context.getResources().getDisplayMetrics().density;
        this.radius = radius * density;
        this.padding = 2 * density;

        paint.setTextSize(textSize * density);
        try {
            paint.setTypeface(Typeface.createFromFile("/system/fonts/Roboto-Regular.ttf"));
        } catch (Exception e) {
            paint.setTypeface(Typeface.DEFAULT);
            e.printStackTrace();
        }

        activeColor = Color.parseColor("#4a90e2");
        inactiveColor = Color.parseColor("#E0E0E0");
        textColor = Color.parseColor("#FFFFFF");
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The height always fits one cap circle with 2 dp above and below, whatever the height
        // spec is.
        setMeasuredDimension(viewWidth, (int) ((radius + padding) * 2));
    }

    @Override
    public void onDraw(Canvas canvas) {
        paint.setAntiAlias(true);
        // The track is split into 29 equal steps between the two cap centres. E.g. width 300,
        // density 2 and radius 16 gives (300 − 8 − 32) / 29 ≈ 8.97, so value 10 ends at 16 + 9 ×
        // 8.97 ≈ 96.7.
        stepWidth = (float) (this.viewWidth - 4 * density - this.radius * 2) / 29;
        float startX = radius;
        float x01 = startX + stepWidth * (this.value - 1);
        float x0112 = startX + stepWidth * 29;

        paint.setColor(inactiveColor);
        // Only the right cap is drawn here; the left cap is drawn below in blue or grey.
        canvas.drawCircle(x0112, radius + padding, radius, paint);
        canvas.drawRect(startX, padding, x0112, padding + 2 * radius, paint);

        if (this.value != 0){
            paint.setColor(activeColor);
            canvas.drawCircle(startX, radius + padding, radius, paint);
            // Only a value far enough above 30 passes this edge. The fill is then cut at width − 4
            // dp without a rounded end.
            if (x01 > this.viewWidth - 4 * density){
                canvas.drawRect(startX, padding, this.viewWidth - 4 * density, padding + 2 * radius, paint);
            }else{
                canvas.drawCircle(x01, radius + padding, radius, paint);
                canvas.drawRect(startX, padding, x01, padding + 2 * radius, paint);
            }
        }else{
            paint.setColor(inactiveColor);
            canvas.drawCircle(startX, radius + padding, radius, paint);
        }

        // 画字
        Paint.FontMetrics fm;
        fm = paint.getFontMetrics();
        // This is half the font height, rounded up, and it is used to lift the baseline inside the
        // capsule.
        float textHeight = (float) (Math.ceil(fm.descent - fm.ascent) / 2);
        float textY = 2 * radius - (2 * radius - textHeight) * 0.4f + padding;
        paint.setColor(this.textColor);
        if (this.value != 0){
            // The number is centred half-way between the left cap centre and the fill end, e.g.
            // 4.5 steps in for value 10.
            canvas.drawText(String.valueOf(this.value), startX + stepWidth * ((this.value - 1) / 2.0f) - paint.measureText(String.valueOf(this.value)) / 2, textY, paint);
        }
    }
}
