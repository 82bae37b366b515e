package com.seltavio.periodtracker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.math.BigDecimal;

/**
 * Small horizontal BMI scale for the weight screen: the eight colour bands of BMIBigView side by
 * side, a marker at the current value and the value with its unit above it. A value of 0 means no
 * input and draws the bands without a marker.
 */
public class BMIView extends View {
    /**
     * Band edges from 13.5 to 41.5, the same real thresholds BMIBigView uses.
     */
    private final float[] thresholds = {13.5F, 15F, 16F, 18.5F, 25F, 30F, 35F, 40F, 41.5F};
    private final float density;
    private float bmiValue;
    private int backgroundColor = Color.TRANSPARENT;
    private int unitTextColor = Color.GRAY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BMIView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setViewBackGroundColor(String color) {
        backgroundColor = Color.parseColor(color);
        invalidate();
    }

    public void setUnitTextColor(String color) {
        unitTextColor = Color.parseColor(color);
        invalidate();
    }

    /**
     * Stores the value rounded half up to one decimal, so 21.9834 is kept and shown as 22.0.
     */
    public void setBMIValue(double value) {
        bmiValue = BigDecimal.valueOf(value).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        invalidate();
    }

    public float getBMIValue() {
        return bmiValue;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize((int) (64 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        canvas.drawColor(backgroundColor);

        float margin = 16 * density;
        float barTop = height - 24 * density;
        float barBottom = height - 12 * density;
        float span = thresholds[thresholds.length - 1] - thresholds[0];
        float barWidth = width - 2 * margin;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < thresholds.length - 1; i++) {
            float left = margin + (thresholds[i] - thresholds[0]) / span * barWidth;
            float right = margin + (thresholds[i + 1] - thresholds[0]) / span * barWidth;
            paint.setColor(bandColor(i));
            canvas.drawRect(left, barTop, right, barBottom, paint);
        }

        if (bmiValue <= 0) {
            return;
        }
        // Values outside the scale pin to its ends.
        float clamped = Math.max(thresholds[0], Math.min(bmiValue, thresholds[thresholds.length - 1]));
        float x = margin + (clamped - thresholds[0]) / span * barWidth;
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(2 * density);
        canvas.drawLine(x, barTop - 4 * density, x, barBottom + 4 * density, paint);

        String value = String.valueOf(bmiValue);
        String unit = " kg/m\u00b2";
        paint.setTextSize(16 * density);
        float valueWidth = paint.measureText(value);
        paint.setTextSize(12 * density);
        float unitWidth = paint.measureText(unit);
        float textX = Math.max(0, Math.min(x - (valueWidth + unitWidth) / 2, width - valueWidth - unitWidth));
        float textY = barTop - 8 * density;
        paint.setTextSize(16 * density);
        paint.setColor(bandColor(bandIndex(bmiValue)));
        canvas.drawText(value, textX, textY, paint);
        paint.setTextSize(12 * density);
        paint.setColor(unitTextColor);
        canvas.drawText(unit, textX + valueWidth, textY, paint);
    }

    /**
     * Band of a value, lower edge included: under 15 is band 0, 40 or more is band 7.
     */
    private int bandIndex(float value) {
        int band = 0;
        while (band < 7 && value >= thresholds[band + 1]) {
            band++;
        }
        return band;
    }

    private int bandColor(int band) {
        switch (band) {
            case 0:
                return BmiColors.verySeverelyUnderweightColor();
            case 1:
                return BmiColors.severelyUnderweightColor();
            case 2:
                return BmiColors.underweightColor();
            case 3:
                return BmiColors.healthyColor();
            case 4:
                return BmiColors.overweightColor();
            case 5:
                return BmiColors.moderatelyObeseColor();
            case 6:
                return BmiColors.severelyObeseColor();
            default:
                return BmiColors.verySeverelyObeseColor();
        }
    }
}
