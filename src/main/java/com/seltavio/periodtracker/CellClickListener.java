/*
 * Tap handler for calendar day cells. It moves the highlight to the tapped cell, stores the
 * selected day and date on CalendarActivity, and updates the detail view for that cell's tag.
 */
package com.seltavio.periodtracker;

import android.view.View;

import com.seltavio.periodtracker.model.Cell;
import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.view.CalendarCell;

import java.util.Calendar;

class CellClickListener implements View.OnClickListener {

    final CalendarActivity activity;

    CellClickListener(CalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // selectedDay is also the cell's view id, so the previous cell is found by id; the lookup
        // gives null when no view has that id.
        View last = activity.findViewById(activity.selectedDay);
        if (last != null) {
            ((CalendarCell) last).setHighlighted(false);
        }
        ((CalendarCell) view).setHighlighted(true);
        // A second tap on the cell that is already selected logs a click event and marks the cell
        // activated.
        if (activity.selectedDay == view.getId()) {
            GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "点击单元格", "单击", null);
            activity.cellActivated = true;
        }
        activity.selectedDay = view.getId();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(activity.currentMonth);
        // The view id is used as the day of month. For example, a cell with id 15 gives the millis
        // of day 15 in currentMonth's year and month.
        activity.selectedDate = activity.periodUtil.toMillis(c.get(Calendar.YEAR), c.get(Calendar.MONTH), activity.selectedDay);
        activity.updateSelectedCell((Cell) view.getTag());
        // setCalendar gets false only when the chosen date equals todayDate, and true for every
        // other day.
        if(activity.selectedDate == activity.todayDate){
            activity.setCalendar(false);
        } else {
            activity.setCalendar(true);
        }
    }
}
