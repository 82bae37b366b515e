/*
 * Click listener that forwards any view click to MainActivity.onCalendarClick, ignoring which view
 * was clicked.
 */
package com.seltavio.periodtracker;

import android.view.View;

class CalendarClickListener implements View.OnClickListener {
    final MainActivity activity;

    CalendarClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onCalendarClick();
    }
}
