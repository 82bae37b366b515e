/*
 * Long-press handler for calendar cells. It first calls ActivityHelper's long-press hook and logs
 * the event, then makes the same selection as a tap, except that it always marks the cell
 * activated.
 */
package com.seltavio.periodtracker;

import android.view.View;

import com.seltavio.periodtracker.model.Cell;
import com.seltavio.periodtracker.view.CalendarCell;
import com.dralavia.periodcalendar.util.ActivityHelper;
import com.seltavio.periodtracker.util.GaTracker;

import java.util.Calendar;

class CellLongClickListener implements View.OnLongClickListener {

    final CalendarActivity activity;

    CellLongClickListener(CalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        ActivityHelper.getInstance().handleLongPress(activity);
        GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "点击单元格", "长按", null);
        // The old highlight is cleared by looking up the view whose id is the previous
        // selectedDay.
        View last = activity.findViewById(activity.selectedDay);
        if (last != null) {
            ((CalendarCell) last).setHighlighted(false);
        }
        ((CalendarCell) view).setHighlighted(true);
        activity.selectedDay = view.getId();
        activity.cellActivated = true;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(activity.currentMonth);
        // The view id serves as the day of month within currentMonth's year and month, as in the
        // tap handler.
        activity.selectedDate = activity.periodUtil.toMillis(c.get(Calendar.YEAR), c.get(Calendar.MONTH), activity.selectedDay);
        activity.updateSelectedCell((Cell) view.getTag());
        if(activity.selectedDate == activity.todayDate){
            activity.setCalendar(false);
        } else {
            activity.setCalendar(true);
        }
        // Returning false leaves the long press unconsumed, so a standard View may still deliver a
        // click when the finger is lifted.
        return false;
    }
}
