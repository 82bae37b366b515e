/*
 * Handles a tap on an editable day by building a PeriodEditUtil and toggling the day at
 * timeMillis. It passes the builder's context and records map, the period length from the
 * PeriodSettings singleton, and an EditResultCallback that reads this listener's captured fields
 * once the change is reported.
 */
package com.seltavio.periodtracker.calendar;

import android.view.View;

import com.seltavio.periodtracker.util.PeriodEditUtil;
import com.dralavia.periodcalendar.config.PeriodSettings;

/**
 * 日期点击监听器
 */
class DayClickListener implements View.OnClickListener {
    final CalendarGridBuilder outer;
    final boolean hasData;
    final DayView dayView;
    final long timeMillis;
    final DayInfo dayInfo;

    DayClickListener(CalendarGridBuilder outer, boolean hasData, DayView dayView, long timeMillis, DayInfo dayInfo) {
        this.outer = outer;
        this.hasData = hasData;
        this.dayView = dayView;
        this.timeMillis = timeMillis;
        this.dayInfo = dayInfo;
    }

    @Override
    public void onClick(View v) {
        PeriodEditUtil util = new PeriodEditUtil(outer.context, outer.records, PeriodSettings.getInstance().periodLength, new EditResultCallback(this));
        util.toggleCheck(timeMillis, dayInfo.selectable);
    }
}
