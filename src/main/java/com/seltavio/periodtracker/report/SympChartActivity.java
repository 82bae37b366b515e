/*
 * Shows a chart of how one symptom was logged across up to three consecutive date windows, plus
 * which days were real menses or fertile days. onCreate runs initView, initData and setupAdapter
 * in that order: the RecyclerView and optional ad are set up first, then the symptom object from
 * the intent is filled with window bounds and per-day maps, and finally the adapter receives both.
 * Window bounds depend on how many periods AppSettings holds. An ad taken from AdCache in initView
 * is held in adHolder and handed back to the cache in onDestroy.
 */
package com.seltavio.periodtracker.report;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.adapter.ReportSympChartAdapter;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.model.Cell;
import com.seltavio.periodtracker.model_compat.AdCache;
import com.seltavio.periodtracker.model_compat.CachedAd;
import com.seltavio.periodtracker.model_compat.NoteCompat;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.model_compat.SympCompat;
import com.seltavio.periodtracker.util.AdUtils;
import com.seltavio.periodtracker.util.CalendarCellBuilder;
import com.tiexin.smallyl.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class SympChartActivity extends BaseSettingActivity {

    /**
     * Item types given to the adapter; initData always fills it with 0 and 1, so the list shows
     * two rows.
     */
    private ArrayList<Integer> chartTypes;
    private RecyclerView recyclerView;
    /**
     * Symptom object read from the intent extra "SympCompat"; initData writes all window bounds
     * and day maps into it before the adapter reads it.
     */
    private SympCompat sympChartData;
    /**
     * Ad taken from AdCache for this screen, or null if none was taken; onDestroy returns it to
     * the cache.
     */
    private CachedAd adHolder;

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_activity_symp_chart);

        initView();
        initData();
        setupAdapter();
    }

    public void initView() {

        recyclerView = (RecyclerView) findViewById(R.id.recycle_view_layout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Item animations are turned off.
        recyclerView.setItemAnimator(null);

        // An ad is only taken when counter is 0, 1 or 3, no ad error is recorded and the Facebook
        // app is installed; otherwise adHolder stays null.
        if ((counter == 1 || counter == 0 || counter == 3)
                && !AdUtils.hasFanAdError(this)
                && AdUtils.isFacebookInstalled(this)) {
            adHolder = AdCache.getInstance().takeAd(this);
        }

    }

    public void initData() {
        // Assumes the launching intent carries a SympCompat under this key; a missing extra leaves
        // sympChartData null and the setters below would throw.
        sympChartData = (SympCompat) getIntent().getSerializableExtra("SympCompat");
        chartTypes = new ArrayList<>();
        chartTypes.add(0);
        chartTypes.add(1);

        long startTime;
        long endTime;
        long lastTime;
        long createdTime;

        long updatedTime;
        long remindTime;

        Calendar today = Calendar.getInstance();
        // Builds three windows named, newest first, start..updated, end..last and created..remind,
        // each ending the day before the next newer one starts. The number of stored periods
        // decides how many of them come from real period starts rather than fixed 30-day spans.
        switch (AppSettings.periods.size()) {

            // With no periods, all three windows are fixed 30-day spans ending today. If now is
            // day 100, the current window is days 71..100, the previous one 41..70 and the oldest
            // 11..40.
            case 0:
                updatedTime = AppSettings.dateUtil.nowMillis();
                sympChartData.setUpdatedTime(updatedTime);
                today.setTimeInMillis(updatedTime);
                // Going back 29 days, not 30, makes the current window 30 days long including
                // today.
                today.add(Calendar.DATE, -29);
                startTime = today.getTimeInMillis();
                sympChartData.setStartTime(startTime);
                today.setTimeInMillis(startTime);
                today.add(Calendar.DATE, -1);
                lastTime = today.getTimeInMillis();
                sympChartData.setLastTime(lastTime);
                today.add(Calendar.DATE, -29);
                endTime = today.getTimeInMillis();
                sympChartData.setEndTime(endTime);
                today.setTimeInMillis(endTime);
                today.add(Calendar.DATE, -1);
                remindTime = today.getTimeInMillis();
                sympChartData.setRemindTime(remindTime);
                today.add(Calendar.DATE, -29);
                createdTime = today.getTimeInMillis();
                sympChartData.setCreatedTime(createdTime);

                // Notes are loaded separately for each window, using the same bounds stored on
                // sympChartData above.
                LinkedHashMap<String, NoteCompat> dayValueNotes = AppSettings.noteDb.getNotesBetween(this, startTime, updatedTime);
                LinkedHashMap<String, NoteCompat> dayCountNotes = AppSettings.noteDb.getNotesBetween(this, endTime, lastTime);
                LinkedHashMap<String, NoteCompat> dayFlagsNotes = AppSettings.noteDb.getNotesBetween(this, createdTime, remindTime);

                // Each window's own start is passed with its notes, so each resulting map matches
                // its own window. Severity comes from the symptom object read from the intent.
                LinkedHashMap<Integer, Integer> dayValues = AppSettings.noteDb.filterNotes(dayValueNotes, sympChartData.getSeverity(), startTime);
                LinkedHashMap<Integer, Integer> dayCounts = AppSettings.noteDb.filterNotes(dayCountNotes, sympChartData.getSeverity(), endTime);
                LinkedHashMap<Integer, Integer> dayFlags = AppSettings.noteDb.filterNotes(dayFlagsNotes, sympChartData.getSeverity(), createdTime);

                sympChartData.setDayValues(dayValues);
                sympChartData.setDayCounts(dayCounts);
                sympChartData.setDayFlags(dayFlags);
                break;
            // With one period, the current window covers that cycle: start date through start plus
            // cycleLength minus 1. A start on day 100 with a 28-day cycle gives days 100..127. The
            // two older windows are still fixed 30-day spans before it.
            case 1:

                PeriodCompat period = AppSettings.periods.get(0);
                updatedTime = AppSettings.dateUtil.addDays(period.getStartDate(), period.getCycleLength() - 1);
                sympChartData.setUpdatedTime(updatedTime);
                startTime = period.getStartDate();
                sympChartData.setStartTime(startTime);
                today.setTimeInMillis(startTime);
                today.add(Calendar.DATE, -1);
                lastTime = today.getTimeInMillis();
                sympChartData.setLastTime(lastTime);
                today.add(Calendar.DATE, -29);
                endTime = today.getTimeInMillis();
                sympChartData.setEndTime(endTime);
                today.setTimeInMillis(endTime);
                today.add(Calendar.DATE, -1);
                remindTime = today.getTimeInMillis();
                sympChartData.setRemindTime(remindTime);
                today.add(Calendar.DATE, -29);
                createdTime = today.getTimeInMillis();
                sympChartData.setCreatedTime(createdTime);

                dayValueNotes = AppSettings.noteDb.getNotesBetween(this, startTime, updatedTime);
                dayCountNotes = AppSettings.noteDb.getNotesBetween(this, endTime, lastTime);
                dayFlagsNotes = AppSettings.noteDb.getNotesBetween(this, createdTime, remindTime);

                dayValues = AppSettings.noteDb.filterNotes(dayValueNotes, sympChartData.getSeverity(), startTime);
                dayCounts = AppSettings.noteDb.filterNotes(dayCountNotes, sympChartData.getSeverity(), endTime);
                dayFlags = AppSettings.noteDb.filterNotes(dayFlagsNotes, sympChartData.getSeverity(), createdTime);

                sympChartData.setDayValues(dayValues);
                sympChartData.setDayCounts(dayCounts);
                sympChartData.setDayFlags(dayFlags);

                CalendarCellBuilder ccb = new CalendarCellBuilder();
                // Calendar cells are built once across the full span, from the oldest window start
                // to the current window end, so one pass can sort each day into its window.
                HashMap<String, Cell> cells = ccb.getPeriodCells(this, AppSettings.dateUtil, AppSettings.noteDb, createdTime, updatedTime);
                LinkedHashMap<Integer, Integer> dayNotes = new LinkedHashMap<>();
                long date;
                for (String key : cells.keySet()) {
                    Cell cell = cells.get(key);
                    date = cell.getNote().getDate();
                    // Predicted cells are skipped, so only recorded days are marked. A real menses
                    // day is stored as 1, keyed by its offset from startTime. With startTime on
                    // day 100, a cell on day 103 gets key 3.
                    if (cell.isMensesDay() && !cell.isPrediction()) {
                        if (date <= updatedTime && date >= startTime) {
                            dayNotes.put((AppSettings.dateUtil.daysBetween(startTime, date)), 1);
                        }
                    }

                    // A fertile or ovulation day is stored as 2. This check runs after the menses
                    // one, so a day that matches both ends up as 2.
                    if ((cell.isFertile() || cell.isOvulation()) && !cell.isPrediction()) {
                        if (date <= updatedTime && date >= startTime) {
                            dayNotes.put((AppSettings.dateUtil.daysBetween(startTime, date)), 2);
                        }
                    }
                }
                sympChartData.setDayNotes(dayNotes);
                break;
            // With two periods, the previous window runs from the second period's start to the day
            // before the first period's start. Only the oldest window stays a fixed 30-day span.
            // These windows are contiguous and in order only if periods.get(0) starts after
            // periods.get(1).
            case 2:
                PeriodCompat period1 = AppSettings.periods.get(0);
                updatedTime = AppSettings.dateUtil.addDays(period1.getStartDate(), period1.getCycleLength() - 1);
                sympChartData.setUpdatedTime(updatedTime);
                startTime = period1.getStartDate();
                sympChartData.setStartTime(startTime);
                today.setTimeInMillis(startTime);
                today.add(Calendar.DATE, -1);
                lastTime = today.getTimeInMillis();
                sympChartData.setLastTime(lastTime);
                PeriodCompat period2 = AppSettings.periods.get(1);
                endTime = period2.getStartDate();
                sympChartData.setEndTime(endTime);
                today.setTimeInMillis(endTime);
                today.add(Calendar.DATE, -1);
                remindTime = today.getTimeInMillis();
                sympChartData.setRemindTime(remindTime);
                today.add(Calendar.DATE, -29);
                createdTime = today.getTimeInMillis();
                sympChartData.setCreatedTime(createdTime);

                dayValueNotes = AppSettings.noteDb.getNotesBetween(this, startTime, updatedTime);
                dayCountNotes = AppSettings.noteDb.getNotesBetween(this, endTime, lastTime);
                dayFlagsNotes = AppSettings.noteDb.getNotesBetween(this, createdTime, remindTime);

                dayValues = AppSettings.noteDb.filterNotes(dayValueNotes, sympChartData.getSeverity(), startTime);
                dayCounts = AppSettings.noteDb.filterNotes(dayCountNotes, sympChartData.getSeverity(), endTime);
                dayFlags = AppSettings.noteDb.filterNotes(dayFlagsNotes, sympChartData.getSeverity(), createdTime);

                sympChartData.setDayValues(dayValues);
                sympChartData.setDayCounts(dayCounts);
                sympChartData.setDayFlags(dayFlags);

                CalendarCellBuilder ccb2 = new CalendarCellBuilder();
                HashMap<String, Cell> cells2 = ccb2.getPeriodCells(this, AppSettings.dateUtil, AppSettings.noteDb, createdTime, updatedTime);
                LinkedHashMap<Integer, Integer> dayNotes2 = new LinkedHashMap<>();
                LinkedHashMap<Integer, Integer> temNotes = new LinkedHashMap<>();
                long time;
                for (String key : cells2.keySet()) {
                    Cell cell = cells2.get(key);
                    time = cell.getNote().getDate();
                    // Days inside the current window go to dayNotes2, keyed from startTime. Days
                    // in the previous window go to temNotes, keyed from endTime. Days in the
                    // oldest window are not marked here.
                    if (cell.isMensesDay() && !cell.isPrediction()) {
                        if (time <= updatedTime && time >= startTime) {
                            dayNotes2.put((AppSettings.dateUtil.daysBetween(startTime, time)), 1);
                        } else if (time < startTime && time >= endTime) {
                            temNotes.put((AppSettings.dateUtil.daysBetween(endTime, time)), 1);
                        }
                    }
                    if ((cell.isFertile() || cell.isOvulation()) && !cell.isPrediction()) {
                        if (time <= updatedTime && time >= startTime) {
                            dayNotes2.put((AppSettings.dateUtil.daysBetween(startTime, time)), 2);
                        } else if (time < startTime && time >= endTime) {
                            temNotes.put((AppSettings.dateUtil.daysBetween(endTime, time)), 2);
                        }
                    }
                }
                sympChartData.setDayNotes(dayNotes2);
                sympChartData.setDayTemps(temNotes);
                break;
            // With three or more periods, each window starts at one of the first three periods'
            // starts. Any periods after index 2 are ignored.
            default:
                PeriodCompat period3 = AppSettings.periods.get(0);
                updatedTime = AppSettings.dateUtil.addDays(period3.getStartDate(), period3.getCycleLength() - 1);
                sympChartData.setUpdatedTime(updatedTime);
                startTime = period3.getStartDate();
                sympChartData.setStartTime(startTime);
                today.setTimeInMillis(startTime);
                today.add(Calendar.DATE, -1);
                lastTime = today.getTimeInMillis();
                sympChartData.setLastTime(lastTime);
                PeriodCompat period4 = AppSettings.periods.get(1);
                endTime = period4.getStartDate();
                sympChartData.setEndTime(endTime);
                today.setTimeInMillis(endTime);
                today.add(Calendar.DATE, -1);
                remindTime = today.getTimeInMillis();
                sympChartData.setRemindTime(remindTime);
                PeriodCompat period5 = AppSettings.periods.get(2);
                createdTime = period5.getStartDate();
                sympChartData.setCreatedTime(createdTime);

                dayValueNotes = AppSettings.noteDb.getNotesBetween(this, startTime, updatedTime);
                dayCountNotes = AppSettings.noteDb.getNotesBetween(this, endTime, lastTime);
                dayFlagsNotes = AppSettings.noteDb.getNotesBetween(this, createdTime, remindTime);

                dayValues = AppSettings.noteDb.filterNotes(dayValueNotes, sympChartData.getSeverity(), startTime);
                dayCounts = AppSettings.noteDb.filterNotes(dayCountNotes, sympChartData.getSeverity(), endTime);
                dayFlags = AppSettings.noteDb.filterNotes(dayFlagsNotes, sympChartData.getSeverity(), createdTime);

                sympChartData.setDayValues(dayValues);
                sympChartData.setDayCounts(dayCounts);
                sympChartData.setDayFlags(dayFlags);


                CalendarCellBuilder ccb3 = new CalendarCellBuilder();
                HashMap<String, Cell> cells3 = ccb3.getPeriodCells(this, AppSettings.dateUtil, AppSettings.noteDb, createdTime, updatedTime);
                LinkedHashMap<Integer, Integer> dayNotes3 = new LinkedHashMap<>();
                LinkedHashMap<Integer, Integer> temNotes3 = new LinkedHashMap<>();
                LinkedHashMap<Integer, Integer> weiNotes3 = new LinkedHashMap<>();
                long tim;
                for (String key : cells3.keySet()) {
                    Cell cell = cells3.get(key);
                    tim = cell.getNote().getDate();
                    // Each real cell is filed into exactly one window map by its date, and keyed
                    // by its offset from that window's start. With createdTime on day 40, a menses
                    // cell on day 45 goes into weiNotes3 under key 5 with value 1.
                    if (cell.isMensesDay() && !cell.isPrediction()) {
                        if (tim <= updatedTime && tim >= startTime) {
                            dayNotes3.put((AppSettings.dateUtil.daysBetween(startTime, tim)), 1);
                        } else if (tim < startTime && tim >= endTime) {
                            temNotes3.put((AppSettings.dateUtil.daysBetween(endTime, tim)), 1);
                        } else if (tim < endTime && tim >= createdTime) {
                            weiNotes3.put((AppSettings.dateUtil.daysBetween(createdTime,tim)), 1);
                        }
                    }
                    if ((cell.isFertile() || cell.isOvulation()) && !cell.isPrediction()) {
                        if (tim <= updatedTime && tim >= startTime) {
                            dayNotes3.put((AppSettings.dateUtil.daysBetween(startTime, tim)), 2);
                        } else if (tim < startTime && tim >= endTime) {
                            temNotes3.put((AppSettings.dateUtil.daysBetween(endTime, tim)), 2);
                        } else if (tim < endTime && tim >= createdTime) {
                            weiNotes3.put((AppSettings.dateUtil.daysBetween(createdTime, tim)), 2);
                        }
                    }
                }
                sympChartData.setDayNotes(dayNotes3);
                sympChartData.setDayTemps(temNotes3);
                sympChartData.setDayWeights(weiNotes3);
                break;
        }
    }

    public void setupAdapter() {
        // Must run after initData: both the title and the adapter read the filled sympChartData.
        setActionBarTitle(sympChartData.getName());
        ReportSympChartAdapter adapter = new ReportSympChartAdapter(this, chartTypes, sympChartData, adHolder);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {

        // Hands the ad back to AdCache before the activity is destroyed.
        if (adHolder != null) {
            AdCache.getInstance().addCachedAd(adHolder);
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The action-bar home button closes this screen.
                goBack();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void goBack() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen and the key is consumed, so the superclass does not handle it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setPageTitle() {
        // Fixed page name stored in the inherited pageName field.
        pageName = "症状图表页面";
    }
}
