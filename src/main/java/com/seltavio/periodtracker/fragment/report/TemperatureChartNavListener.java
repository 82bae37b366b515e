/*
 * Navigation callbacks for the temperature chart. a moves todayMillis to the previous year start
 * and b to the next. Each reloads data with a callback that then scrolls: TemperatureMaxCallback
 * to the late end, TemperatureMinCallback to the early end. c and d pass a year string to the x
 * axis's b method.
 */
package com.seltavio.periodtracker.fragment.report;

import java.util.Calendar;

class TemperatureChartNavListener implements com.github.mikephil.charting.d.e {
    final TemperatureFragment fragment;

    TemperatureChartNavListener(TemperatureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        fragment.todayMillis = fragment.getPreviousYearStart(fragment.todayMillis);
        fragment.loadData(fragment.todayMillis, new TemperatureMaxCallback(this));
    }

    @Override
    public void b() {
        fragment.todayMillis = fragment.getNextYearStart(fragment.todayMillis);
        fragment.loadData(fragment.todayMillis, new TemperatureMinCallback(this));
    }

    @Override
    public void c() {
        int todayIndex = fragment.cycleCalculator.getCycleIndex(fragment.todayMillis);
        // When the cycle index of todayMillis is at or past getMonthStart of that time, c shows
        // the year before todayMillis's year; otherwise it shows that year. d makes the same test
        // but shifts the other way, showing that year or the next.
        if (todayIndex >= fragment.getMonthStart(fragment.todayMillis)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(fragment.todayMillis);
            calendar.add(Calendar.YEAR, -1);
            fragment.chart.getXAxis().b("" + calendar.get(Calendar.YEAR));
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(fragment.todayMillis);
            fragment.chart.getXAxis().b("" + calendar.get(Calendar.YEAR));
        }
    }

    @Override
    public void d() {
        int todayIndex = fragment.cycleCalculator.getCycleIndex(fragment.todayMillis);
        if (todayIndex >= fragment.getMonthStart(fragment.todayMillis)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(fragment.todayMillis);
            fragment.chart.getXAxis().b("" + calendar.get(Calendar.YEAR));
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(fragment.todayMillis);
            calendar.add(Calendar.YEAR, 1);
            fragment.chart.getXAxis().b("" + calendar.get(Calendar.YEAR));
        }
    }
}
