/*
 * Fills the temperature chart for one date range and decorates its x axis with period days, using
 * postInvalidate and runOnUiThread so it can run off the UI thread. It fetches notes for the range
 * and has the fragment build chart data from the given periods and those notes. Periods from the
 * cycle window then renumber the leading day labels, and periods overlapping the range get
 * relabelled days, a legend band and one tinted range per day coloured by that day's note. Both
 * period lists are collected for ChartHighlightTask when sync is enabled. ChartLoadNotifier is
 * posted last, so the callback is skipped if any step throws.
 */
package com.seltavio.periodtracker.fragment.report;

import android.util.Log;

import com.github.mikephil.charting.components.c;
import com.github.mikephil.charting.data.m;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.model_compat.NoteCompat;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.tiexin.smallyl.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

class ChartDataLoader implements Runnable {
    final TemperatureFragment fragment;
    final long rangeStart;
    final long rangeEnd;
    final List periods;
    final long cycleStart;
    final long cycleEnd;
    final long maxDay;
    /**
     * Day labels for the x axis, rewritten in place by both passes in run.
     */
    final List labels;
    final TemperatureFragment.DataCallback callback;

    ChartDataLoader(TemperatureFragment fragment, long rangeStart, long rangeEnd, List periods, long cycleStart, long cycleEnd, long maxDay, List labels, TemperatureFragment.DataCallback callback) {
        this.fragment = fragment;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        this.periods = periods;
        this.cycleStart = cycleStart;
        this.cycleEnd = cycleEnd;
        this.maxDay = maxDay;
        this.labels = labels;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // Notes for the range, looked up later by date to pick each period day's tint.
            HashMap notesMap = fragment.cycleCalculator.getNotes(fragment.activity, fragment.cycleRecords, rangeStart, rangeEnd);
            m data = fragment.buildChartData(periods, notesMap);
            fragment.chart.setData(data);
            // At most 30 x positions are visible at once.
            fragment.chart.setVisibleXRange(30.0F);
            // Periods in the cycle window; those still running at rangeStart carry their day count
            // into the first labels.
            ArrayList activePeriods = fragment.cycleCalculator.getPeriods(fragment.activity, cycleStart, cycleEnd);
            List allHighlightPeriods = new ArrayList();
            if (activePeriods.size() > 0) {
                allHighlightPeriods.addAll(activePeriods);
                Iterator iterator = activePeriods.iterator();

                while (iterator.hasNext()) {
                    PeriodCompat activePeriod = (PeriodCompat) iterator.next();
                    long periodStart = activePeriod.getStartDate();
                    // The stored day count may be negative, so its absolute value is used as the
                    // length.
                    int periodLength = Math.abs(activePeriod.getPeriodDaysOrZero(true));
                    long periodEnd = fragment.cycleCalculator.addDays(periodStart, periodLength);
                    // Only periods ending after rangeStart reach into the range; earlier ones
                    // change no label.
                    if (periodEnd > rangeStart) {
                        // Taking daysBetween as the day gap: a 5-day period that began 3 days
                        // before rangeStart gives periodDay 3 and dayNumber 2, so labels 1 and 2
                        // become "4" and "5", capped by the visible day count.
                        int periodDay = fragment.cycleCalculator.daysBetween(periodStart, rangeStart);
                        int dayNumber = fragment.cycleCalculator.daysBetween(rangeStart, periodEnd);
                        int visibleDayCount = fragment.getDayCount(maxDay);
                        int visibleMaxDay = dayNumber <= visibleDayCount ? dayNumber : visibleDayCount;

                        // A period that started before the range keeps counting its days from the first label on
                        for (int i = 0; i < visibleMaxDay; ++periodDay) {
                            labels.set(i + 1, String.valueOf(periodDay + 1));
                            ++i;
                        }
                    }
                }
            }

            // Periods overlapping the range itself, added to the sync list after the cycle-window
            // ones.
            ArrayList highlightPeriodsInRange = fragment.cycleCalculator.getPeriods(fragment.activity, rangeStart, rangeEnd);
            if (highlightPeriodsInRange.size() > 0) {
                allHighlightPeriods.addAll(highlightPeriodsInRange);
                Iterator iterator = highlightPeriodsInRange.iterator();

                while (iterator.hasNext()) {
                    PeriodCompat highlightPeriod = (PeriodCompat) iterator.next();
                    // One more than the stored count, so periodEnd lands the day after the last
                    // period day.
                    int periodDays = Math.abs(highlightPeriod.getPeriodDaysOrZero(true)) + 1;
                    long periodStart = highlightPeriod.getStartDate();
                    long periodEnd = fragment.cycleCalculator.addDays(periodStart, periodDays);
                    // Periods lying wholly before or after the range are skipped.
                    if (periodEnd < rangeStart || periodStart > rangeEnd) {
                        continue;
                    }

                    long firstEndDate;
                    int startIndex = 0;
                    // Clips the start to rangeStart; startIndex keeps the number of days cut off
                    // so numbering continues, e.g. a start 2 days early makes the first visible
                    // label "3".
                    if (periodStart < rangeStart) {
                        firstEndDate = rangeStart;
                        startIndex = fragment.cycleCalculator.daysBetween(periodStart, firstEndDate);
                        periodStart = rangeStart;
                        // The end is recomputed from the clipped start with the days that remain.
                        periodEnd = fragment.cycleCalculator.addDays(periodStart, periodDays - startIndex);
                    }

                    if (periodEnd > rangeEnd) {
                        periodEnd = rangeEnd;
                    }

                    // firstEndDate is reused as the clipped start date for the per-day loop below.
                    firstEndDate = periodStart;
                    int startXIndex = fragment.getXIndex(periodStart);
                    int endXIndex = fragment.getXIndex(periodEnd);
                    // Days still to label after clipping, e.g. 5 stored days with startIndex 2
                    // give diffDay 3 and labels "3", "4", "5"; writing stops at
                    // getDayCount(maxDay) + 1.
                    int diffDay = Math.abs(highlightPeriod.getPeriodDaysOrZero(true)) - startIndex;
                    int dayNumber = fragment.getDayCount(maxDay) + 1;
                    int day = startIndex + 1;

                    int periodHighLightRange;
                    for (periodHighLightRange = startXIndex; periodHighLightRange < (startXIndex + diffDay <= dayNumber ? startXIndex + diffDay : dayNumber); ++day) {
                        labels.set(periodHighLightRange, String.valueOf(day));
                        ++periodHighLightRange;
                    }

                    // A range over the whole clipped period, set up with the no_color and
                    // md_text_black colours and the period legend string, then added to the x
                    // axis.
                    c hl = new c(startXIndex, endXIndex);
                    hl.a(fragment.getResources().getColor(R.color.no_color));
                    hl.a(fragment.activity.getResources().getString(R.string.legend_period));
                    hl.b(fragment.getResources().getColor(R.color.md_text_black));
                    fragment.chart.getXAxis().a(hl);

                    // One colored range per period day, tinted by that day's note
                    for (int offset = 0; offset < periodDays; ++offset) {
                        // Each day maps to the x positions of that date and the next day, giving a
                        // one-day-wide range.
                        long date = AppSettings.DateUtil.addDays(firstEndDate, offset);
                        int startX = fragment.getXIndex(date);
                        int endX = fragment.getXIndex(AppSettings.DateUtil.addDays(date, 1));
                        c hl2 = new c(startX, endX);
                        // The primitive date is boxed to Long for the lookup, so notesMap keys
                        // must be Long to match; levels 1 to 4 pick separate colours, while other
                        // levels and days without a note share the level-3 colour.
                        NoteCompat note = (NoteCompat) notesMap.get(date);
                        if (note != null) {
                            switch (note.getLevel()) {
                                case 1:
                                    hl2.a(-2030058300);
                                    break;
                                case 2:
                                    hl2.a(-2030064982);
                                    break;
                                case 3:
                                    hl2.a(-2030073463);
                                    break;
                                case 4:
                                    hl2.a(-2030080916);
                                    break;
                                default:
                                    hl2.a(-2030073463);
                                    break;
                            }
                        } else {
                            hl2.a(-2030073463);
                        }

                        fragment.chart.getXAxis().a(hl2);
                    }
                }
            }

            fragment.chart.getXAxis().h();
            // Sync runs only when enabled and at least one period was collected; with no executor
            // it is skipped silently.
            if (AppSettings.isSyncEnabled(fragment.activity) && allHighlightPeriods.size() > 0) {
                if (fragment.executor != null) {
                    fragment.executor.execute(new ChartHighlightTask(this, allHighlightPeriods));
                }
            }

            Log.v("XINDEX", "cycleChartFirstDataXIndex = " + fragment.firstTempDay + ",cycleChartLastDataXIndex = " + fragment.lastTempDay);
            fragment.chart.postInvalidate();
            // The callback runs on the UI thread only after all labels and ranges are set.
            fragment.activity.runOnUiThread(new ChartLoadNotifier(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
