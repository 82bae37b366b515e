/*
 * Draws a vertical BMI scale: eight solid colour bands from very severely obese at the top to very
 * severely underweight at the bottom, category names on the left, ranges on the right, and a line
 * marking the result with its value. setResult stores the value and calls getBandColor, whose side
 * effect sets bandIndex for drawIndicator. Band edges are drawn at scaleBoundaries while cut-offs
 * live in thresholds, so values are mapped band by band. Each draw resizes the view to reach the
 * parent's bottom first.
 */
package com.seltavio.periodtracker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tiexin.smallyl.R;

public class BMIBigView extends ImageView {
    private Context context;
    private float density;
    private float result;
    private int viewWidth;
    private int viewHeight;

    /**
     * Band from the last getBandColor call, 0-7, indexing both arrays below; it stays 0 until
     * setResult runs.
     */
    private int bandIndex = 0;
    private final int zoneVerySeverelyUnderweight = 0, zoneSeverelyUnderweight = 1,
            zoneUnderweight = 2, zoneHealthy = 3, zoneOverweight = 4,
            zoneModeratelyObese = 5, zoneSeverelyObese = 6, zoneVerySeverelyObese = 7;
    /**
     * Drawn positions of the nine band edges in BMI units; spacing differs from thresholds, e.g.
     * the 30-35 band is drawn over 29-33.
     */
    private final float[] scaleBoundaries = {
            13.5F,
            15F,
            16.5F,
            18.5F,
            25F,
            29F,
            33F,
            37F,
            38.5F
    };
    /**
     * BMI cut-offs: a value from thresholds[i] up to thresholds[i+1] falls in band i; the ends,
     * 13.5 and 41.5, clamp the indicator.
     */
    private final float[] thresholds = {
            13.5F,
            15F,
            16F,
            18.5F,
            25F,
            30F,
            35F,
            40F,
            41.5F
    };

    public BMIBigView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        density = context.getResources().getDisplayMetrics().density;
    }

    public BMIBigView(Context context) {
        super(context);
        this.context = context;
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setResult(float result) {
        this.result = result;
        getBandColor(result);
    }

    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The cast requires LinearLayout.LayoutParams. The height becomes the parent's height
        // minus this view's top, and viewHeight takes that value rather than the current
        // getHeight, so painting uses the target size.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.getLayoutParams();
        View parent = (View) this.getParent();
        lp.height = parent.getHeight() - this.getTop();
        this.setLayoutParams(lp);
        viewWidth = this.getWidth();
        viewHeight = lp.height;
        drawBackground(canvas);
    }

    private void drawBackground(Canvas canvas) {
        // Each v is a band edge's distance from the top as a fraction of the scale: DU is 25, so
        // v0 = 1, v1 = 0.94, v2 = 0.88, v3 = 0.8, v4 = 0.54, v5 = 0.38, v6 = 0.22 and v7 = 0.06.
        float DU = scaleBoundaries[8] - scaleBoundaries[0];
        float v0 = (scaleBoundaries[8] - scaleBoundaries[0]) / DU;
        float v1 = (scaleBoundaries[8] - scaleBoundaries[1]) / DU;
        float v2 = (scaleBoundaries[8] - scaleBoundaries[2]) / DU;
        float v3 = (scaleBoundaries[8] - scaleBoundaries[3]) / DU;
        float v4 = (scaleBoundaries[8] - scaleBoundaries[4]) / DU;
        float v5 = (scaleBoundaries[8] - scaleBoundaries[5]) / DU;
        float v6 = (scaleBoundaries[8] - scaleBoundaries[6]) / DU;
        float v7 = (scaleBoundaries[8] - scaleBoundaries[7]) / DU;
        // Colours come in pairs whose stops meet at the same fraction, so each band is a solid
        // block with a hard edge, e.g. healthy fills 0.54 to 0.8 of the height.
        Shader shader = new LinearGradient(0, 0, 0, viewHeight,
                new int[]{
                        BmiColors.verySeverelyObeseColor(), BmiColors.verySeverelyObeseColor(),
                        BmiColors.severelyObeseColor(), BmiColors.severelyObeseColor(),
                        BmiColors.moderatelyObeseColor(), BmiColors.moderatelyObeseColor(),
                        BmiColors.overweightColor(), BmiColors.overweightColor(),
                        BmiColors.healthyColor(), BmiColors.healthyColor(),
                        BmiColors.underweightColor(), BmiColors.underweightColor(),
                        BmiColors.severelyUnderweightColor(), BmiColors.severelyUnderweightColor(),
                        BmiColors.verySeverelyUnderweightColor(), BmiColors.verySeverelyUnderweightColor()
                },
                new float[]{0,
                        v7,
                        v7,
                        v6,
                        v6,
                        v5,
                        v5,
                        v4,
                        v4,
                        v3,
                        v3,
                        v2,
                        v2,
                        v1,
                        v1,
                        v0//bottom
                }, Shader.TileMode.CLAMP);
        Paint gradientPaint = new Paint();
        gradientPaint.setShader(shader);
        gradientPaint.setAntiAlias(true);
        canvas.drawRect(new RectF(0, 0, viewWidth, viewHeight), gradientPaint);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The last argument is the sum of the band's two edge fractions; halving it gives the
        // midpoint, e.g. healthy at (0.8 + 0.54) / 2 = 0.67 of the height. Right-hand ranges quote
        // the thresholds, not the drawn edges.
        drawLeftLabel(context.getString(R.string.bmi_very_severely_underweight), paint, canvas, v1, v0 + v1);
        drawRightLabel("<15.0", paint, canvas, v0 + v1);
        drawLeftLabel(context.getString(R.string.bmi_severely_underweight), paint, canvas, v2, v1 + v2);
        drawRightLabel("15.0-16.0", paint, canvas, v1 + v2);
        drawLeftLabel(context.getString(R.string.bmi_underweight), paint, canvas, v3, v2 + v3);
        drawRightLabel("16.0-18.5", paint, canvas, v2 + v3);
        drawLeftLabel(context.getString(R.string.bmi_healthy_weight), paint, canvas, v4, v3 + v4);
        drawRightLabel("18.5-25.0", paint, canvas, v3 + v4);
        drawLeftLabel(context.getString(R.string.bmi_overweight), paint, canvas, v5, v4 + v5);
        drawRightLabel("25.0-30.0", paint, canvas, v4 + v5);
        drawLeftLabel(context.getString(R.string.bmi_moderately_obese), paint, canvas, v6, v5 + v6);
        drawRightLabel("30.0-35.0", paint, canvas, v5 + v6);
        drawLeftLabel(context.getString(R.string.bmi_severely_obese), paint, canvas, v7, v6 + v7);
        drawRightLabel("35.0-40.0", paint, canvas, v6 + v7);
        drawLeftLabel(context.getString(R.string.bmi_very_severely_obese), paint, canvas, 0F, v7);
        drawRightLabel(">40", paint, canvas, v7);

        drawIndicator(canvas);
    }

    private void drawIndicator(Canvas canvas) {
        float[] valeuPositionY = new float[9];
        for (int i = 0; i < scaleBoundaries.length; i++) {
            // Edge heights measured up from the bottom: (boundary - 13.5) / 25 of viewHeight.
            valeuPositionY[i] = (scaleBoundaries[i] - scaleBoundaries[0]) / (scaleBoundaries[8] - scaleBoundaries[0]) * viewHeight;
            Log.e("valeuPositionY", viewHeight + "..." + valeuPositionY[i]);
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect bound = new Rect();
        float y;
        // Inside the scale, y interpolates within bandIndex's threshold range onto that band's
        // drawn edges. Example: result 22, band 3 (18.5-25) drawn from 0.2 to 0.46 of H; y = 0.2H
        // + 3.5/6.5 * 0.26H, about 0.34H, so with H = 1000 the line sits 660 px from the top.
        if (result <= thresholds[0]) {
            y = 0;
        } else if (result > thresholds[thresholds.length - 1]) {
            y = viewHeight;
        } else {
            float min = thresholds[bandIndex];
            float max = thresholds[bandIndex + 1];
            float dy = valeuPositionY[bandIndex + 1] - valeuPositionY[bandIndex];
            y = valeuPositionY[bandIndex] + (result - min) / (max - min) * dy;
        }
        if (y >= viewHeight) {
            y = viewHeight;
        }
        if (y <= 0) {
            y = 0;
        }
        String s1 = result + " kg/m";
        paint.setTextSize(16 * density);
        paint.getTextBounds(s1, 0, s1.length(), bound);
        paint.setColor(Color.BLACK);
        paint.setAlpha(50);
        // y counts up from the bottom, so canvas coordinates use viewHeight - y; this translucent
        // black strip reaches the text height plus 6 dp either side of the line.
        canvas.drawRect(new Rect(0, (int) (viewHeight - y - bound.height() - 6 * density),
                viewWidth, (int) (viewHeight - y + bound.height() + 6 * density)), paint);
        // Called again here for the colour; with result unchanged since setResult it returns the
        // same band.
        paint.setColor(getBandColor(result));
        paint.setStrokeWidth(2 * density);
        canvas.drawLine(0, viewHeight - y, viewWidth, viewHeight - y, paint);

        paint.setColor(Color.WHITE);
        // The value goes above the line when there is room below the top, otherwise below it; the
        // smaller "2" after the unit sits 5 dp higher to read as a superscript.
        if (viewHeight - y - 5 * density - bound.height() >= 0) {
            canvas.drawText(s1, (viewWidth - bound.width()) / 2,
                    (int) (viewHeight - y - 5 * density), paint);// s1
            paint.setTextSize(paint.getTextSize() * 3 / 4);
            canvas.drawText("2", (viewWidth + bound.width()) / 2 + 2 * density,
                    (int) (viewHeight - y - 10 * density), paint);// 2
        } else {
            canvas.drawText(s1, (viewWidth - bound.width()) / 2,
                    (int) (viewHeight - y + bound.height() + 5 * density), paint);
            paint.setTextSize(paint.getTextSize() * 3 / 4);
            canvas.drawText("2", (viewWidth + bound.width()) / 2 + 2 * density,
                    (int) (viewHeight - y + bound.height()), paint);
        }
    }

    private void drawLeftLabel(String label, Paint paint, Canvas canvas, float up, float down) {
        paint.setTextSize(14 * density);
        paint.setColor(Color.parseColor("#8a000000"));
        // The baseline adds half of (-ascent - descent) so the text is vertically centred on that
        // y.
        canvas.drawText(label, 10 * density, viewHeight * down / 2 + (-paint.ascent() - paint.descent()) / 2, paint);
    }

    private void drawRightLabel(String label, Paint paint, Canvas canvas, float position) {
        paint.setTextSize(14 * density);
        paint.setColor(Color.parseColor("#8a000000"));
        canvas.drawText(label, viewWidth - paint.measureText(label) - 10 * density, viewHeight * position / 2 + (-paint.ascent() - paint.descent()) / 2, paint);
    }

    /**
     * Each cut-off belongs to the band above it: 25.0 is not below thresholds[4], so it is
     * overweight, band 4. Only thresholds[1] to [7] are compared here.
     */
    private int getBandColor(double value) {
        if (value < thresholds[1]) {//very severely underweight
            bandIndex = 0;
            return BmiColors.verySeverelyUnderweightColor();
        } else if (value < thresholds[2]) {//severely underweight
            bandIndex = 1;
            return BmiColors.severelyUnderweightColor();
        } else if (value < thresholds[3]) {//underweight
            bandIndex = 2;
            return BmiColors.underweightColor();
        } else if (value < thresholds[4]) {//healthy
            bandIndex = 3;
            return BmiColors.healthyColor();
        } else if (value < thresholds[5]) {//overweight
            bandIndex = 4;
            return BmiColors.overweightColor();
        } else if (value < thresholds[6]) {//moderately obese
            bandIndex = 5;
            return BmiColors.moderatelyObeseColor();
        } else if (value < thresholds[7]) {//severely obese
            bandIndex = 6;
            return BmiColors.severelyObeseColor();
        } else {//very severely obese
            bandIndex = 7;
            return BmiColors.verySeverelyObeseColor();
        }
    }
}
