/*
 * Draws one calendar cell by hand and can run a short check-mark animation on it. The constructor
 * fixes the size, the DayInfo placement flags, the optional FlagSettings record and the selected
 * flag. onDraw then paints background, borders, number, ring, today outline and progress arc in
 * that order with one shared Paint, so each step sets its own colour and style first.
 * startAnimation advances animationStep from a Timer thread and posts the redraws and the final
 * AnimationListener call through uiHandler; EditResultCallback uses that call to rebuild the grid.
 */
package com.seltavio.periodtracker.calendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import com.seltavio.periodtracker.model_compat.FlagSettings;
import com.seltavio.periodtracker.util.FontManager;
import com.dralavia.periodcalendar.data.AppState;
import com.dralavia.periodcalendar.data.BitmapLoader;
import com.tiexin.smallyl.R;

import java.util.Timer;
import java.util.TimerTask;

    /**
     * Custom view for displaying a single day
     */
    public class DayView extends View {
        private int width, height;
        private Paint paint;
        private boolean selected;
        private DayInfo dayInfo;
        private FlagSettings dayRecord;
        private float density;
        private float textSize;
        private int highlightColor;
        private float centerX, centerY;

        private Path path;
        private Typeface typeface;

        /**
         * Number of steps in a full circle: the arc sweeps 15 degrees per step, so 24 steps give
         * 360 degrees.
         */
        private final int totalHours = 24;

        private Bitmap spottingIcon;

        // Animation
        private Timer timer;
        /**
         * Zero means no animation, so drawProgressArc draws nothing until a timer tick raises it.
         * It is not reset when the animation ends, so the finished arc stays until the view is
         * replaced.
         */
        private int animationStep = 0;
        AnimationListener animationListener;

        interface AnimationListener {
            void onAnimationEnd();
        }

        public void setAnimationListener(AnimationListener listener) {
            this.animationListener = listener;
        }

        /**
         * Created with the no-argument constructor, so it posts to the looper of the thread that
         * constructs the view. The timer task relies on it to run invalidate and the listener off
         * the Timer thread.
         */
        Handler uiHandler = new Handler();

        /**
         * Runs every 20 ms on the Timer's background thread. On step 25 (totalHours + 1) it
         * cancels the timer and posts the end callback. Every tick, the last one included, also
         * posts an invalidate, so the animation lasts about half a second.
         */
        private class AnimationTimerTask extends TimerTask {

            @Override
            public void run() {

                animationStep++;

                if (animationStep == totalHours + 1) {
                    timer.cancel();

                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (animationListener != null) {
                                animationListener.onAnimationEnd();
                            }
                        }
                    });
                }

                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        invalidate();
                    }
                });
            }
        }

        public DayView(Context context) {
            super(context);
            // Layer type 1 is View.LAYER_TYPE_SOFTWARE, so the cell is rendered in software on API
            // 11 and later, where setLayerType exists.
            if (Build.VERSION.SDK_INT >= 11) {
                int software = 1;
                setLayerType(software, null);
            }
            paint = new Paint();
            path = new Path();
        }

        /**
         * The last argument is stored as selected. CalendarGridBuilder passes its editable flag
         * here, so selected means the grid is in edit mode, not that this day was picked.
         */
        public DayView(Context context, int width, int height, DayInfo dayInfo, FlagSettings dayRecord, boolean selected) {
            this(context);
            this.width = width;
            this.height = height;
            this.centerX = width / 2f;
            this.centerY = height / 2f;
            this.dayInfo = dayInfo;
            this.dayRecord = dayRecord;
            this.selected = selected;
            // A missing or failing custom font is not fatal: the paint keeps its default typeface.
            try {
                typeface = FontManager.getInstance().getTypeface();
                if (typeface != null) {
                    paint.setTypeface(typeface);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            density = context.getResources().getDisplayMetrics().density;
            textSize = context.getResources().getDimension(R.dimen.calendar_date_text_size);
            highlightColor = context.getResources().getColor(R.color.menses_color_0);

            // Loaded once here; drawSelectionRing reloads it if it is null or has been recycled.
            spottingIcon = BitmapLoader.load(context, R.drawable.npc_icon_spotting);
        }

        /**
         * Ignores the parent's measure specs and always reports the fixed size given to the
         * constructor, which the builder makes square.
         */
        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.setMeasuredDimension(width, height);
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            paint.setColor(Color.TRANSPARENT);
            paint.setAntiAlias(true);
            canvas.drawRect(0, 0, width, height, paint);

            // Order matters because each step paints over the earlier ones. drawProgressArc comes
            // last, so its full fill hides the number, ring and outline while an animation runs.
            drawBackground(canvas);
            drawBorders(canvas);
            drawDayNumber(canvas);
            if (selected) {
                drawSelectionRing(canvas);
            }
            drawOutline(canvas);
            drawProgressArc(canvas);
        }

        /**
         * Draws a top line on every cell, a right line on every column except the last, and a
         * bottom line only on the last row. Neighbouring cells therefore share one line instead of
         * doubling it, and no left edge is drawn.
         */
        private void drawBorders(Canvas canvas) {
            paint.setStyle(Style.FILL);
            paint.setColor(0x4D979797);
            paint.setStrokeWidth(2f);
            paint.setAntiAlias(true);
            // draw top
            canvas.drawLine(0, 0, width, 0, paint);
            // draw right
            if (!dayInfo.isLastColumn)
                canvas.drawLine(width, 0, width, height, paint);
            // draw bottom
            if (dayInfo.isLastRow)
                canvas.drawLine(0, height, width, height, paint);
        }

        /**
         * Draw the day number
         */
        private void drawDayNumber(Canvas canvas) {
            // Blank cells outside the month have day 0 and get no number.
            if (dayInfo.day > 0) {
                paint.setTextSize(textSize);

                // In edit mode, a day with getShowCalendar is drawn white on the highlight fill.
                // With AppState's colorMarks on, alarm plus notification turns it red, alarm alone
                // green and notification alone blue. Outside edit mode, getShowTip chooses between
                // white and the translucent dark default, matching drawBackground.
                if (selected) {
                    if (dayRecord != null && dayRecord.getShowCalendar()) {
                        paint.setColor(Color.WHITE);
                        if (AppState.getInstance().colorMarks) {
                            if (dayRecord.getShowAlarm() && dayRecord.getShowNotification()) {
                                paint.setColor(Color.RED);
                            } else if (dayRecord.getShowAlarm()) {
                                paint.setColor(Color.GREEN);
                            } else if (dayRecord.getShowNotification()) {
                                paint.setColor(Color.BLUE);
                            }
                        }
                    } else {
                        paint.setColor(0x8A000000);
                    }
                } else {
                    if (dayRecord != null && dayRecord.getShowTip()) {
                        paint.setColor(Color.WHITE);
                    } else {
                        paint.setColor(0x8A000000);
                    }
                }

                String day = "" + dayInfo.day;

                Rect rect = new Rect();
                paint.getTextBounds(day, 0, day.length(), rect);

                // Places the number in the bottom-right corner: the measured text width
                // right-aligns it 4 dp from the right edge, and the baseline sits 4 dp above the
                // bottom.
                canvas.drawText("" + dayInfo.day, width - (4 * density) - rect.width(),
                        height - (4 * density), paint);
            }
        }

        /**
         * Fills the cell with the highlight colour under the same flag that turns the number
         * white: getShowCalendar in edit mode, getShowTip otherwise.
         */
        private void drawBackground(Canvas canvas) {
            if (selected) {
                if (dayRecord != null && dayRecord.getShowCalendar()) {
                    paint.setColor(highlightColor);
                    paint.setStyle(Style.FILL);
                    canvas.drawRect(0, 0, width, height, paint);
                }
            } else {
                if (dayRecord != null && dayRecord.getShowTip()) {
                    paint.setColor(highlightColor);
                    paint.setStyle(Style.FILL);
                    canvas.drawRect(0, 0, width, height, paint);
                }
            }
        }


        /**
         * Only real, selectable days get a ring, with radius width / 5 around the centre, about 31
         * px for a 154 px cell.
         */
        private void drawSelectionRing(Canvas canvas) {
            if (dayInfo.day > 0) {
                if (dayInfo.selectable) {
                    paint.setStyle(Style.STROKE);
                    paint.setStrokeWidth(2 * density);
                    // A day already marked gets a white ring with a check mark. An unmarked day
                    // gets a faint ring, plus the centred spotting icon when getSoundOn is set.
                    if (dayRecord != null && dayRecord.getShowCalendar()) {
                        paint.setColor(Color.WHITE);
                        canvas.drawCircle(width / 2f, height / 2f, width / 5f, paint);

                        drawCheckMark(canvas);
                    } else {
                        paint.setColor(0x42000000);
                        paint.setStyle(Style.STROKE);
                        paint.setStrokeWidth(2 * density);
                        canvas.drawCircle(width / 2f, height / 2f, width / 5f, paint);
                        paint.setColor(Color.WHITE);

                        if (dayRecord != null && dayRecord.getSoundOn()) {
                            if (spottingIcon == null || spottingIcon.isRecycled()) {
                                spottingIcon = BitmapLoader.load(getContext(), R.drawable.npc_icon_spotting);
                            }
                            if (spottingIcon != null && !spottingIcon.isRecycled())
                                canvas.drawBitmap(spottingIcon, width / 2f - spottingIcon.getWidth() / 2f, height / 2f - spottingIcon.getHeight() / 2f, paint);
                        }
                    }
                }
            }
        }

        private void drawOutline(Canvas canvas) {
            // Outlines today's cell with a closed four-sided path, and the 6 dp stroke is centred
            // on the view's edges.
            if (dayInfo.isToday) {
                Path path = new Path();//创建Path
                path.moveTo(0, 0);
                path.lineTo(width, 0);
                path.lineTo(width, height);
                path.lineTo(0, height);
                path.close();//闭合区域形成封闭图形,若不封闭,则只绘制三条边
                paint.setStyle(Style.STROKE);
                paint.setStrokeWidth(6 * density);
                paint.setColor(0xFF00E4E7);
                canvas.drawPath(path, paint);
            }
        }

        /**
         * Drawn only while animationStep is non-zero. It paints a highlight fill, then a white arc
         * that starts at 0 degrees with a negative sweep of 15 degrees per step, so it runs
         * counter-clockwise: step 12 covers half the circle and step 24 all of it.
         */
        private void drawProgressArc(Canvas canvas) {
            if (animationStep != 0) {
                paint.setColor(highlightColor);
                paint.setStyle(Style.FILL);
                canvas.drawRect(0, 0, width, height, paint);

                paint.setStyle(Style.STROKE);
                paint.setStrokeWidth(2 * density);
                paint.setColor(Color.WHITE);
                canvas.drawArc(new RectF(centerX - width / 5f, centerY - height / 5f, centerX + width / 5f, centerY + height / 5f), 0, -animationStep * 15, false, paint);

                // The check mark appears from step 21 on, shortly before the circle closes.
                if (animationStep > 20) {
                    drawCheckMark(canvas);
                }
            }
        }

        /**
         * Builds the mark on a 24-unit grid scaled to width / 2.5, resetting and reusing the
         * shared path. For a 154 px cell the mark spans 61.6 px, one unit is about 2.57 px, and
         * startX is 77 − 30.8 = 46.2. It draws with the paint's current style, which both callers
         * set to a 2 dp stroke beforehand.
         */
        private void drawCheckMark(Canvas canvas) {
            path.reset();
            float mark_width = width / 2.5f;

            float width24 = mark_width / 24;

            float startX = centerX - 12 * width24;
            float startY = startX;

            path.moveTo(startX + (5.5f * width24), startY + (12 * width24));
            path.lineTo(startX + (9.5f * width24), startY + (16 * width24));
            path.lineTo(startX + (17f * width24), startY + (8.5f * width24));

            paint.setColor(Color.WHITE);
            canvas.drawPath(path, paint);
        }

        /**
         * Calling this again cancels the earlier timer and restarts from step 0. The first tick
         * runs at once, then every 20 ms.
         */
        public void startAnimation() {
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            animationStep = 0;
            timer.schedule(new AnimationTimerTask(), 0, 20);
        }
    }
