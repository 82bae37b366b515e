/*
 * Paints one day cell of the calendar grid, drawing on fields inherited from CalendarCell such as
 * paint, width, height, cell, cycleDay, colorType, the flags, the menses colors and the cached
 * bitmaps. onDraw reads the display settings on every pass, then draws in a fixed order: cycle-day
 * number, menses fill or predicted outline, top and left grid lines, flag borders, status icons,
 * the corner dot and the day number. Icons fill numbered slots placed by iconX and iconY, so each
 * icon's position depends on how many icons before it were drawn.
 */
package com.seltavio.periodtracker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.model.Cell;
import com.seltavio.periodtracker.model_compat.NoteCompat;
import com.dralavia.periodcalendar.data.BitmapLoader;
import com.tiexin.smallyl.R;

public class CalendarCellForDefault extends CalendarCell {

    private Typeface regularTypeface;
    private Typeface mediumTypeface;
    private float dayTextSize;
    private float cycleDayTextSize;
    private float padding;
    private float dotRadius;
    private float density;

    /**
     * Padding and dot radius are converted from dp to pixels by display density; with density 2
     * they become 8 px and 6 px. getDimension already returns pixels for the two text sizes.
     */
    public CalendarCellForDefault(Context context, Cell cell, int width, int height) {
        super(context, cell, width, height);
        density = context.getResources().getDisplayMetrics().density;
        padding = density * 4;
        dotRadius = density * 3;
        dayTextSize = context.getResources().getDimension(
                R.dimen.calendar_cell_day_text_size);
        cycleDayTextSize = context.getResources().getDimension(
                R.dimen.calendar_cell_cycle_day_text_size);
        // Any exception while reading the system font files is swallowed, so the paint keeps its
        // current typeface and mediumTypeface can stay null, which Paint.setTypeface later treats
        // as clearing the typeface.
        try {
            regularTypeface = Typeface.createFromFile("/system/fonts/Roboto-Regular.ttf");
            mediumTypeface = Typeface.createFromFile("/system/fonts/Roboto-Medium.ttf");
            if (regularTypeface != null) {
                paint.setTypeface(regularTypeface);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Slots 0–2 sit in the right column (5/6 of the padded width), slot 3 in the center column and
     * slot 4 on the left, each centered using fertileBitmap's width; other indexes give 0.
     * Example: width 120, padding 8 gives an area of 104, so slot 0 with a 20 px bitmap lands at
     * 104*5/6 - 10 + 8 ≈ 84.7.
     */
    private float iconX(int index) {
        float iconAreaWidth = width - padding * 2;
        float x = 0;
        switch (index) {
            case 0:
            case 1:
            case 2:
                x = iconAreaWidth * 5 / 6 - fertileBitmap.getWidth() / 2.0F + padding;
                break;
            case 3:
                x = iconAreaWidth * 3 / 6 - fertileBitmap.getWidth() / 2.0F + padding;
                break;
            case 4:
                x = iconAreaWidth * 1 / 6 - fertileBitmap.getWidth() / 2.0F + padding;
                break;
        }
        return x;
    }

    /**
     * Slot 0 is the top row, slot 1 the middle row and slots 2–4 the bottom row, so slots run down
     * the right side and then leftward along the bottom, centered using fertileBitmap's height.
     */
    private float iconY(int index) {
        float iconAreaHeight = height - padding * 2;
        float y = 0;
        switch (index) {
            case 0:
                y = iconAreaHeight * 1 / 6 - fertileBitmap.getHeight() / 2.0F + padding;
                break;
            case 1:
                y = iconAreaHeight * 3 / 6 - fertileBitmap.getHeight() / 2.0F + padding;
                break;
            case 2:
            case 3:
            case 4:
                y = iconAreaHeight * 5 / 6 - fertileBitmap.getHeight() / 2.0F + padding;
                break;
        }
        return y;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(Color.TRANSPARENT);
        paint.setAntiAlias(true);
        canvas.drawRect(0, 0, width, height, paint);

        // The settings are read on every draw, so a changed toggle shows on the next redraw
        // without rebuilding the cell.
        boolean showFertility = AppSettings.isShowFertility(context);
        boolean showPredictions = AppSettings.isShowPredictions(context);
        boolean showIntimacy = AppSettings.isShowIntimacy(context);

        // A null cell or a day of 0 or less gets only the grid lines from the else branch.
        if (cell != null && cell.getDay() > 0) {

            // getFlowType() is called before colorType is read below.
            getFlowType();
            Rect bounds = new Rect();
            // The path follows the cell's outer edges; a stroke is centered on its path, so part
            // of each 6dp border falls outside the cell.
            Path squareNoMargin = new Path();
            squareNoMargin.moveTo(0, 0);
            squareNoMargin.lineTo(width, 0);
            squareNoMargin.lineTo(width, height);
            squareNoMargin.lineTo(0, height);
            squareNoMargin.close();

            // Predicted cells get no cycle-day number or menses styling unless predictions are
            // shown.
            if (!cell.isPrediction() || showPredictions) {

                // Math.abs shows a negative cycleDay as its magnitude; a cycleDay of 0 draws no
                // number.
                String cycleDayString = String.valueOf(Math.abs(cycleDay));
                if (cell.isMensesDay() && !cell.isPrediction()) {
                    // A recorded menses day gets a filled background, so its text is white; every
                    // other day uses the other color.
                    paint.setColor(0xffffffff);
                } else {
                    paint.setColor(0xfffba2ac);
                }
                if (cycleDay != 0) {
                    paint.setTextSize(cycleDayTextSize);
                    paint.getTextBounds(cycleDayString, 0, cycleDayString.length(), bounds);
                    // The baseline sits at height - padding, which puts the number in the
                    // bottom-left corner.
                    canvas.drawText(cycleDayString, padding, height - padding, paint);
                }

                // A recorded menses day fills the background; a predicted one gets only a 6dp
                // outline in mensesColor1.
                if (cell.isMensesDay()) {
                    if (cell.isPrediction()) {
                        if (showPredictions) {
                            paint.setStyle(Paint.Style.STROKE);
                            paint.setStrokeWidth(6 * density);
                            paint.setColor(mensesColor1);
                            canvas.drawPath(squareNoMargin, paint);
                        }
                    } else {
                        // colorType 0–4 selects one of five menses colors; any other value leaves
                        // the background unchanged.
                        switch (colorType) {
                            case 0:
                                setBackgroundColor(mensesColor0);
                                break;
                            case 1:
                                setBackgroundColor(mensesColor1);
                                break;
                            case 2:
                                setBackgroundColor(mensesColor2);
                                break;
                            case 3:
                                setBackgroundColor(mensesColor3);
                                break;
                            case 4:
                                setBackgroundColor(mensesColor4);
                                break;
                        }
                    }
                }
            }

            // Each cell draws only its top and left edges, 3 px wide.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x4D979797);
            paint.setStrokeWidth(3);
            canvas.drawLine(0, 0, width, 0, paint);
            canvas.drawLine(0, 0, 0, height, paint);


            // If both flags are set, the green border is drawn last and covers the red one.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6 * density);
            if (redFlag) {
                paint.setColor(0x8A000000);
                canvas.drawPath(squareNoMargin, paint);
            }
            if (greenFlag) {
                paint.setColor(0xFF00E4E7);
                canvas.drawPath(squareNoMargin, paint);
            }

            paint.setColor(0xFFFFFFFF);
            paint.setStyle(Paint.Style.FILL);

            // iconCount is the next free slot passed to iconX and iconY; only a successful draw
            // advances it.
            int iconCount = 0;
            // set once the ovulation-day block is entered, even if no icon could be drawn
            boolean ovulationDayHandled = false;
            NoteCompat note = cell.getNote();
            boolean isBeforePeriod;
            // The day counts as before the period when its note date is at or before the start
            // date of the last entry in AppSettings.periods; an empty list counts as before, which
            // hides the ovulation-test icon.
            if (AppSettings.periods.size() > 0) {
                isBeforePeriod = cell.getNote().getDate() <= AppSettings.periods.get(AppSettings.periods.size() - 1).getStartDate();
            } else {
                isBeforePeriod = true;
            }

            //排卵日图标
            if (showFertility && !isBeforePeriod && !cell.isPrediction() && note.getOvulationTest() > 0) {
                ovulationDayHandled = true;
                // Bitmaps load lazily and reload once recycled; both the plain and reverse forms
                // are loaded, and an icon whose bitmap failed to load is skipped and does not
                // advance iconCount.
                if (ovulationBitmap == null || ovulationBitmap.isRecycled()) {
                    ovulationBitmap = BitmapLoader.loadBitmap(getContext(), R.drawable.npc_icon_ovulation_chart);
                }
                if (ovulationReverseBitmap == null || ovulationReverseBitmap.isRecycled()) {
                    ovulationReverseBitmap = BitmapLoader.loadBitmap(getContext(), R.drawable.npc_icon_ovulation_reverse);
                }
                // On a recorded menses day the reverse bitmap is used so the icon contrasts with
                // the filled background; this icon always takes slot 0.
                if (cell.isMensesDay() && !cell.isPrediction()) {
                    if (ovulationReverseBitmap != null && !ovulationReverseBitmap.isRecycled()) {
                        canvas.drawBitmap(ovulationReverseBitmap, iconX(0), iconY(0), paint);
                        iconCount++;
                    }
                } else {
                    if (ovulationBitmap != null && !ovulationBitmap.isRecycled()) {
                        canvas.drawBitmap(ovulationBitmap, iconX(0), iconY(0), paint);
                        iconCount++;
                    }
                }
            }

            //易孕期、排卵期
            if (showFertility && (!cell.isPrediction() || showPredictions) && !ovulationDayHandled) {
                // This block is skipped once the ovulation-test block has run, so the ovulation
                // icon can't appear twice; neither icon shows when isPrenancy is set.
                if (cell.isFertile() && !cell.isPrenancy()) {
                    if (fertileBitmap == null || fertileBitmap.isRecycled()) {
                        fertileBitmap = BitmapLoader.loadBitmap(getContext(), R.drawable.npc_icon_fertile);
                    }
                    if (fertileReverseBitmap == null || fertileReverseBitmap.isRecycled()) {
                        fertileReverseBitmap = BitmapLoader.loadBitmap(getContext(), R.drawable.npc_icon_fertile_reverse);
                    }
                    if (cell.isMensesDay() && !cell.isPrediction()) {
                        if (fertileReverseBitmap != null && !fertileReverseBitmap.isRecycled()) {
                            canvas.drawBitmap(fertileReverseBitmap, iconX(iconCount), iconY(iconCount), paint);
                            iconCount++;
                        }
                    } else {
                        if (fertileBitmap != null && !fertileBitmap.isRecycled()) {
                            canvas.drawBitmap(fertileBitmap, iconX(iconCount), iconY(iconCount), paint);
                            iconCount++;
                        }
                    }
                }
                // Fertile and ovulation can both draw; if fertile took slot 0, ovulation goes to
                // slot 1, the middle-right spot.
                if (cell.isOvulation() && !cell.isPrenancy()) {
                    if (ovulationBitmap == null || ovulationBitmap.isRecycled()) {
                        ovulationBitmap = BitmapLoader.loadBitmap(getContext(), R.drawable.npc_icon_ovulation_chart);
                    }
                    if (ovulationReverseBitmap == null || ovulationReverseBitmap.isRecycled()) {
                        ovulationReverseBitmap = BitmapLoader.loadBitmap(getContext(), R.drawable.npc_icon_ovulation_reverse);
                    }
                    if (cell.isMensesDay() && !cell.isPrediction()) {
                        if (ovulationReverseBitmap != null && !ovulationReverseBitmap.isRecycled()) {
                            canvas.drawBitmap(ovulationReverseBitmap, iconX(iconCount), iconY(iconCount), paint);
                            iconCount++;
                        }
                    } else {
                        if (ovulationBitmap != null && !ovulationBitmap.isRecycled()) {
                            canvas.drawBitmap(ovulationBitmap, iconX(iconCount), iconY(iconCount), paint);
                            iconCount++;
                        }
                    }
                }
            }

            //intimate
            if (note.isIntimate() && showIntimacy) {
                // A moods string starting with "#" selects the condom icons; any other string
                // selects the plain intimacy icons, and either one takes a single slot.
                if (note.getMoods().startsWith("#")) {
                    if (condomBitmap == null || condomBitmap.isRecycled()) {
                        condomBitmap = BitmapLoader.loadBitmap(getContext(), R.drawable.npc_icon_intimate_condom);
                    }
                    if (condomReverseBitmap == null || condomReverseBitmap.isRecycled()) {
                        condomReverseBitmap = BitmapLoader.loadBitmap(getContext(), R.drawable.npc_icon_intimate_condom_reverse);
                    }

                    if (cell.isMensesDay() && !cell.isPrediction()) {
                        if (condomReverseBitmap != null && !condomReverseBitmap.isRecycled()) {
                            canvas.drawBitmap(condomReverseBitmap, iconX(iconCount), iconY(iconCount), paint);
                            iconCount++;
                        }
                    } else {
                        if (condomBitmap != null && !condomBitmap.isRecycled()) {
                            canvas.drawBitmap(condomBitmap, iconX(iconCount), iconY(iconCount), paint);
                            iconCount++;
                        }
                    }
                } else {
                    if (intimateBitmap == null || intimateBitmap.isRecycled()) {
                        intimateBitmap = BitmapLoader.loadBitmap(getContext(), R.drawable.npc_icon_intimate);
                    }
                    if (intimateReverseBitmap == null || intimateReverseBitmap.isRecycled()) {
                        intimateReverseBitmap = BitmapLoader.loadBitmap(getContext(), R.drawable.npc_icon_intimate_reverse);
                    }

                    if (cell.isMensesDay() && !cell.isPrediction()) {
                        if (intimateReverseBitmap != null && !intimateReverseBitmap.isRecycled()) {
                            canvas.drawBitmap(intimateReverseBitmap, iconX(iconCount), iconY(iconCount), paint);
                            iconCount++;
                        }
                    } else {
                        if (intimateBitmap != null && !intimateBitmap.isRecycled()) {
                            canvas.drawBitmap(intimateBitmap, iconX(iconCount), iconY(iconCount), paint);
                            iconCount++;
                        }
                    }

                }
            }

            //spotting
            if (!cell.isMensesDay() && colorType != 0) {
                if (spottingBitmap == null || spottingBitmap.isRecycled()) {
                    spottingBitmap = BitmapLoader.loadBitmap(getContext(), R.drawable.npc_icon_spotting);
                }
                if (spottingReverseBitmap == null || spottingReverseBitmap.isRecycled()) {
                    spottingReverseBitmap = BitmapLoader.loadBitmap(getContext(), R.drawable.npc_icon_spotting_reverse);
                }
                if (cell.isMensesDay() && !cell.isPrediction()) {
                    if (spottingReverseBitmap != null && !spottingReverseBitmap.isRecycled()) {
                        canvas.drawBitmap(spottingReverseBitmap, iconX(iconCount), iconY(iconCount), paint);
                        iconCount++;
                    }
                } else {
                    if (spottingBitmap != null && !spottingBitmap.isRecycled()) {
                        canvas.drawBitmap(spottingBitmap, iconX(iconCount), iconY(iconCount), paint);
                        iconCount++;
                    }
                }
            }

            //pill: the old comma list, or the pills taken in the day's pill editor (pill_new)
            if (!note.getPill().equals("") || note.getPills().size() > 0) {
                // The pill is the last icon drawn, so it takes the current slot and leaves
                // iconCount unchanged.
                if (pillBitmap == null || pillBitmap.isRecycled()) {
                    pillBitmap = BitmapLoader.loadBitmap(getContext(), R.drawable.npc_icon_pill);
                }
                if (pillReverseBitmap == null || pillReverseBitmap.isRecycled()) {
                    pillReverseBitmap = BitmapLoader.loadBitmap(getContext(), R.drawable.npc_icon_pill_reverse);
                }
                if (cell.isMensesDay() && !cell.isPrediction()) {
                    if (pillReverseBitmap != null && !pillReverseBitmap.isRecycled()) {
                        canvas.drawBitmap(pillReverseBitmap, iconX(iconCount), iconY(iconCount), paint);
                    }
                } else {
                    if (pillBitmap != null && !pillBitmap.isRecycled()) {
                        canvas.drawBitmap(pillBitmap, iconX(iconCount), iconY(iconCount), paint);
                    }
                }
            }

            //左上角圆点
            if (note.getPeriodMark() != 0) {
                if (cell.isMensesDay() && !cell.isPrediction()) {
                    paint.setColor(0xffffffff);
                } else {
                    paint.setColor(0xfffba2ac);
                }
                canvas.drawCircle(padding + dotRadius, padding + dotRadius, dotRadius, paint);
            }

            // The day number uses the medium typeface; it is white on a recorded menses day and
            // uses the other color on all other days.
            if (iconCount < 5) {
                paint.setTypeface(mediumTypeface);
                paint.setTextSize(dayTextSize);
                if (cell.isMensesDay() && !cell.isPrediction()) {
                    paint.setColor(0xffffffff);
                } else {
                    paint.setColor(0x8A000000);
                }
                String day = "" + cell.getDay();
                paint.getTextBounds(day, 0, day.length(), bounds);
                // The x offset is 12dp and the baseline is 9dp plus the text's bounds height, so
                // the glyph tops sit about 9dp below the top edge; with density 2 and a 20 px
                // bounds height the baseline is 38 px.
                canvas.drawText(day, 12 * density, 9 * density + (float) bounds.height(), paint);
            }
        } else {
            // An empty cell still draws its top and left grid lines.
            paint.setColor(0x4D979797);
            paint.setStrokeWidth(3);
            canvas.drawLine(0, 0, width, 0, paint);
            canvas.drawLine(0, 0, 0, height, paint);
        }
    }

}
