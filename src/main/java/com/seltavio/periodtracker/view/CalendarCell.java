package com.seltavio.periodtracker.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.View;

import com.dralavia.periodcalendar.data.BitmapLoader;
import com.seltavio.periodtracker.CalendarActivity;
import com.seltavio.periodtracker.database.DateFormatter;
import com.seltavio.periodtracker.model.Cell;
import com.tiexin.smallyl.R;

/**
 * One day of the calendar's month grid, of a fixed size. Subclasses draw the day from the fields
 * kept here: its Cell, the paint, the icons (a plain one and a reversed one for filled period
 * days), the period colours by flow level, the day's flow level and cycle day (getFlowType), and
 * the two frames: redFlag marks today, greenFlag the selected day (setHighlighted).
 */
public abstract class CalendarCell extends View {

    protected Context context;
    protected Cell cell;
    protected int width;
    protected int height;
    protected Paint paint = new Paint();

    /**
     * Cycle day (or pregnancy day) shown in the corner; 0 draws none.
     */
    protected int cycleDay;
    /**
     * Flow level 0 to 4 of the day's note; it picks the period colour.
     */
    protected int colorType;
    protected int mensesColor0;
    protected int mensesColor1;
    protected int mensesColor2;
    protected int mensesColor3;
    protected int mensesColor4;

    protected boolean redFlag;
    protected boolean greenFlag;

    protected Bitmap fertileBitmap;
    protected Bitmap fertileReverseBitmap;
    protected Bitmap ovulationBitmap;
    protected Bitmap ovulationReverseBitmap;
    protected Bitmap condomBitmap;
    protected Bitmap condomReverseBitmap;
    protected Bitmap intimateBitmap;
    protected Bitmap intimateReverseBitmap;
    protected Bitmap spottingBitmap;
    protected Bitmap spottingReverseBitmap;
    protected Bitmap pillBitmap;
    protected Bitmap pillReverseBitmap;

    /**
     * The other icons are decoded when first drawn; the fertile one is decoded here, as every
     * icon slot is placed by its size.
     */
    public CalendarCell(Context context, Cell cell, int width, int height) {
        super(context);
        this.context = context;
        this.cell = cell;
        this.width = width;
        this.height = height;
        Resources res = context.getResources();
        mensesColor0 = res.getColor(R.color.menses_color_0);
        mensesColor1 = res.getColor(R.color.menses_color_1);
        mensesColor2 = res.getColor(R.color.menses_color_2);
        mensesColor3 = res.getColor(R.color.menses_color_3);
        mensesColor4 = res.getColor(R.color.menses_color_4);
        fertileBitmap = BitmapLoader.loadBitmap(context, R.drawable.npc_icon_fertile);
        if (cell != null && cell.getDay() > 0 && cell.getNote() != null) {
            redFlag = DateFormatter.startOfDay(cell.getNote().getDate()) == DateFormatter.getToday();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(width, height);
    }

    /**
     * Frames the cell as the selected day, or takes the frame away.
     */
    public void setHighlighted(boolean highlighted) {
        greenFlag = highlighted;
        invalidate();
    }

    /**
     * Reads the flow level of the day's note into colorType and the day's cycle number from the
     * calendar's day map into cycleDay, and returns the flow level.
     */
    protected int getFlowType() {
        colorType = 0;
        cycleDay = 0;
        try {
            colorType = cell.getNote().getSymptomLevel();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (context instanceof CalendarActivity) {
            Integer day = ((CalendarActivity) context).dayIndexMap.get(cell.getDay());
            if (day != null) {
                cycleDay = day;
            }
        }
        return colorType;
    }
}
