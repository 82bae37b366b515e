/*
 * Opens ReportActivity on one tab at a time and checks that each page shows the data stored in
 * setUp: three periods 28 days apart, and two notes with weight, temperature, symptoms and
 * intercourse. Pages are taken from the pager's ReportAdapter and fill in after loading, so each
 * test waits with waitFor, which idles the main looper until its check holds or 10 seconds pass.
 * Cards are read by creating and binding adapter view holders directly. A saved forum answer keeps
 * the intercourse page from asking a server. tearDown closes the activity only when a test opened
 * it.
 */
package com.seltavio.periodtracker.fragment.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.data.o;
import com.github.mikephil.charting.data.q;
import com.seltavio.periodtracker.ReportActivity;
import com.seltavio.periodtracker.report.SympChartActivity;
import com.seltavio.periodtracker.subnote.NoteWeightActivity;
import com.seltavio.periodtracker.adapter.ReportAdapter;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.database.DateFormatter;
import com.seltavio.periodtracker.model_compat.NoteCompat;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.dralavia.periodcalendar.model_compat.FertileWindow;
import com.tiexin.smallyl.R;

import org.achartengine.XYChartView;
import org.achartengine.model.XYSeries;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * The report screen with stored periods and notes: each tab shows what is stored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportTabsTest {

    private Application app;
    /**
     * Set by open and closed in tearDown.
     */
    private ActivityController<ReportActivity> controller;
    /**
     * Period starts, newest first: index 0 is 14 days before today, index 1 is 42 days and index 2
     * is 70 days.
     */
    private final long[] starts = new long[3];
    /**
     * Start of today as DateFormatter reports it, also the day of the newest note.
     */
    private long today;
    /**
     * The days of the two notes, today and yesterday, which the timeline and charts are checked
     * against.
     */
    private long noteDay1;
    private long noteDay2;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppSettings.setCurrentUserId(app, 0);
        assertTrue(DateFormatter.insertDefaultUser(app, AppSettings.databaseUtils));
        // the forum post comes from the saved answer, so the intercourse page asks no server
        AppSettings.saveBbsCache(app, "{\"forum_name\":\"Forum\",\"forum_url\":\"\","
                + "\"hot\":{\"topic_title\":\"Hot\",\"post_text\":\"text\",\"url\":\"\"},"
                + "\"news\":{\"topic_title\":\"New\",\"post_text\":\"text\",\"url\":\"\"}}");
        // Unit 0 for both weight and temperature, so the charts are expected to plot the stored
        // 60.5 and 36.55 unchanged.
        AppSettings.setWeightUnit(app, 0);
        AppSettings.setTempUnit(app, 0);

        today = DateFormatter.getToday();
        // three periods 28 days apart, the newest 14 days ago
        for (int i = 0; i < 3; i++) {
            starts[i] = DateFormatter.addDays(today, -14 - 28 * i);
            PeriodCompat p = new PeriodCompat();
            p.setStartDate(starts[i]);
            assertTrue(AppSettings.DateUtil.insertPeriod(app, AppSettings.dbHelper, p));
        }
        // two notes: today and yesterday
        noteDay1 = today;
        noteDay2 = DateFormatter.addDays(today, -1);
        // Both notes are intimate. Their symptom strings and orgasm levels, 2 and 1, give the
        // counts the symptom and intercourse tabs are expected to show.
        saveNote(noteDay1, "cramps", 60.5, 36.55, "26:2", true, 2);
        saveNote(noteDay2, "tired", 61.0, 36.8, "26:1#21:3", true, 1);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private void saveNote(long day, String text, double weight, double temperature, String symptoms,
                          boolean intimate, int orgasm) {
        // Starts from the note stored for that day, or from a fresh one with id -1 when none
        // exists, then fills in and saves it.
        NoteCompat note = AppSettings.dateUtil.getNoteByDate(app, AppSettings.dbHelper, day).getNote();
        note.setNote(text);
        note.setWeight(weight);
        note.setTemperature(temperature);
        note.setSymptoms(symptoms);
        note.setIntimate(intimate);
        note.setOrgasmCount(orgasm);
        assertTrue(AppSettings.DateUtil.saveNote(app, AppSettings.db, note));
    }

    private ReportActivity open(int tab) {
        Intent intent = new Intent(app, ReportActivity.class);
        // The tab extra picks the page the pager opens on.
        intent.putExtra("tab", tab);
        controller = Robolectric.buildActivity(ReportActivity.class, intent).setup();
        // Runs work posted during setup. Pages that load off the main thread still need waitFor.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private Fragment page(ReportActivity activity, int index) {
        // The casts in the tests rely on each index's page type: 0 timeline, 1 log, 2 intercourse,
        // 3 weight, 4 temperature, 5 symptoms, 6 fertile.
        return ((ReportAdapter) activity.viewPager.getAdapter()).getItem(index);
    }

    /** Runs the main looper until the worker threads have delivered what check waits for. */
    private void waitFor(Callable<Boolean> check) throws Exception {
        // Ten seconds of real time. Each round idles the looper, runs the check, then sleeps 20 ms
        // so worker threads can run.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (check.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** The card views bound for each adapter position. */
    private View bindCard(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Uses the view type of that position so the holder matches the card the list would show,
        // then binds it without any layout or scrolling.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder((ViewGroup) list, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void pagerTakesTheRoomBelowTheTabs() {
        ReportActivity activity = open(0);
        View tabs = activity.findViewById(R.id.tab);
        // The pager must exactly fill the parent's height below the tab bar.
        assertEquals(((View) tabs.getParent()).getHeight() - tabs.getHeight(), activity.viewPager.getHeight());
    }

    @Test
    public void timelineTabListsTheNotesNewestFirstAndFiltersThem() throws Exception {
        ReportActivity activity = open(0);
        final TimelineFragment timeline = (TimelineFragment) page(activity, 0);
        // Both the adapter and at least one note must be present before the list is read.
        waitFor(() -> timeline.adapter != null && timeline.notes.size() > 0);
        // the notes and the period starts, newest first
        ArrayList<Long> dates = new ArrayList<Long>();
        // Reduces each entry to its day start so entries on the same day compare equal in the
        // order check.
        for (NoteCompat n : timeline.notes) {
            dates.add(DateFormatter.startOfDay(n.getDate()));
        }
        for (int i = 1; i < dates.size(); i++) {
            // Non-increasing day by day: newest first, with ties allowed.
            assertTrue(dates.get(i - 1) >= dates.get(i));
        }
        // Today's note comes first, ahead of the newest period start 14 days back.
        assertEquals(Long.valueOf(noteDay1), dates.get(0));
        assertEquals("cramps", timeline.notes.get(0).getNote());
        assertEquals("tired", timeline.notes.get(1).getNote());
        for (long start : starts) {
            assertTrue(dates.contains(start));
        }

        // Part of a word is enough. "tire" matches only "tired", so the period entries drop out
        // too.
        timeline.filter("tire");
        waitFor(() -> timeline.notes.size() == 1);
        assertEquals(noteDay2, timeline.notes.get(0).getDate());
    }

    @Test
    public void logTabListsTheStoredPeriodsNewestFirst() throws Exception {
        ReportActivity activity = open(1);
        final LogFragment log = (LogFragment) page(activity, 1);
        // Only the adapter is waited for; the summary is expected to be filled by then.
        waitFor(() -> log.adapter != null);

        // Three stored periods, newest first: index 0 is 14 days ago and index 2 is 70 days ago.
        assertEquals(3, log.summary.getHistoryItems().size());
        assertEquals(starts[0], log.summary.getHistoryItems().get(0).getStartDate());
        assertEquals(starts[2], log.summary.getHistoryItems().get(2).getStartDate());
        // the expected periods continue from the newest one, a cycle apart
        assertTrue(log.summary.getPredictionItems().size() > 0);
        // The first prediction is starts[0] + 28 days, which is 14 days from today.
        assertEquals(DateFormatter.addDays(starts[0], 28), log.summary.getPredictionItems().get(0).getStartDate());

        // the period card shows one row per stored period, dated by its start
        View card = bindCard(log.listView, 0);
        LinearLayout rows = (LinearLayout) card.findViewById(R.id.log_list);
        // One row per stored period.
        assertEquals(3, rows.getChildCount());
        TextView firstDate = (TextView) rows.getChildAt(0).findViewById(R.id.date);
        // Only the start of the row text is compared, using the same date formatting and the
        // activity's locale.
        assertTrue(firstDate.getText().toString().startsWith(
                AppSettings.DateUtil.formatDate(activity, starts[0], activity.locale)));
        // with a stored period the cycle status card is listed too
        assertTrue(log.adapter.getItemCount() == 3 && log.adapter.getItemViewType(2) == 3);
    }

    @Test
    public void symptomTabCountsTheDaysOfEachSymptom() throws Exception {
        // default order: intercourse 2, weight 3, temperature 4, symptoms 5
        ReportActivity activity = open(5);
        final SympFragment symp = (SympFragment) page(activity, 5);
        waitFor(() -> symp.adapter != null);

        HashMap<String, Integer> counts = new HashMap<String, Integer>();
        // Every symptom card is bound and its count is read as the number before "/". For example,
        // "2/…" gives 2.
        for (int i = 0; i < symp.adapter.getItemCount(); i++) {
            View card = bindCard((RecyclerView) symp.getView().findViewById(R.id.symp_list), i);
            TextView name = (TextView) card.findViewById(R.id.name);
            TextView count = (TextView) card.findViewById(R.id.count);
            counts.put(name.getText().toString(), Integer.valueOf(count.getText().toString().split("/")[0]));
        }
        // Expected totals over the two stored notes: 2 for headaches, 1 for dizziness, and 0 for
        // migraine, which is still listed.
        assertEquals(Integer.valueOf(2), counts.get(app.getString(R.string.symp_headaches)));
        assertEquals(Integer.valueOf(1), counts.get(app.getString(R.string.symp_dizziness)));
        assertEquals(Integer.valueOf(0), counts.get(app.getString(R.string.symp_migraine)));
        // the most frequent symptom comes first
        TextView first = (TextView) bindCard((RecyclerView) symp.getView().findViewById(R.id.symp_list), 0)
                .findViewById(R.id.name);
        assertEquals(app.getString(R.string.symp_headaches), first.getText().toString());
    }

    @Test
    public void symptomRowOpensItsChartOverTheLastThreeCycles() throws Exception {
        ReportActivity activity = open(5);
        final SympFragment symp = (SympFragment) page(activity, 5);
        waitFor(() -> symp.adapter != null);
        RecyclerView list = (RecyclerView) symp.getView().findViewById(R.id.symp_list);
        // the first row is the most frequent symptom, headaches
        View row = ((ViewGroup) bindCard(list, 0).findViewById(R.id.parent)).getChildAt(0);
        row.performClick();
        // The click starts the chart screen, whose intent is read back from the activity's
        // recorded starts.
        Intent chartIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SympChartActivity.class.getName(), chartIntent.getComponent().getClassName());

        // Built from the recorded intent, so whatever the row put into it reaches the chart
        // screen.
        SympChartActivity chart = Robolectric.buildActivity(SympChartActivity.class, chartIntent).setup().get();
        RecyclerView cards = (RecyclerView) chart.findViewById(R.id.recycle_view_layout);
        View intro = bindCard(cards, 0);
        assertEquals(app.getString(R.string.symp_headaches), ((TextView) intro.findViewById(R.id.name)).getText().toString());
        // The intro card shows the symptom's count, the same 2 as in the list.
        assertEquals("2", ((TextView) intro.findViewById(R.id.value)).getText().toString());
        // one chart per cycle, newest first, each dated from its period start
        ViewGroup charts = (ViewGroup) bindCard(cards, 1).findViewById(R.id.parent);
        // Three stored cycles give three charts.
        assertEquals(3, charts.getChildCount());
        for (int i = 0; i < 3; i++) {
            String time = ((TextView) charts.getChildAt(i).findViewById(R.id.time)).getText().toString();
            // Each label begins with its cycle's start followed by " - ", and the charts run
            // newest first, like starts.
            assertTrue(time, time.startsWith(AppSettings.DateUtil.formatDate(chart, starts[i], chart.locale) + " - "));
        }
    }

    @Test
    public void weightTabChartsTheStoredWeights() throws Exception {
        ReportActivity activity = open(3);
        WeightFragment weight = (WeightFragment) page(activity, 3);
        // The chart view is only added to chartLayout once loading has finished.
        waitFor(() -> weight.chartLayout != null && weight.chartLayout.getChildCount() > 0);

        XYSeries values = ((XYChartView) weight.chartLayout.getChildAt(0)).getDataset().getValueSeries();
        // Two notes carry a weight, so the series has two points. The values are compared as a set
        // because their order is not checked.
        assertEquals(2, values.getItemCount());
        Set<Double> ys = new HashSet<Double>();
        for (int i = 0; i < values.getItemCount(); i++) {
            ys.add(values.getY(i));
        }
        assertTrue(ys.contains(60.5));
        assertTrue(ys.contains(61.0));
        // the month view also carries the period bands: a start and an end point per period
        assertEquals(6, ((XYChartView) weight.chartLayout.getChildAt(0)).getDataset().getPeriodSeries().getItemCount());
    }

    @Test
    public void temperatureTabChartsTheStoredTemperatures() throws Exception {
        ReportActivity activity = open(4);
        final TemperatureFragment temperature = (TemperatureFragment) page(activity, 4);
        waitFor(() -> temperature.chart != null && temperature.chart.getData() != null);

        List<q> sets = temperature.chart.getData().getLineData().getDataSets();
        // The stored temperatures form a single data set.
        assertEquals(1, sets.size());
        List<o> entries = sets.get(0).getEntries();
        // the chart shows this month: yesterday is in it unless today is the 1st
        boolean bothInMonth = DateFormatter.startOfMonth(noteDay2) == DateFormatter.startOfMonth(today);
        // When today is the 1st, yesterday falls in the previous month and only today's reading is
        // shown.
        assertEquals(bothInMonth ? 2 : 1, entries.size());
        HashMap<Integer, Float> byIndex = new HashMap<Integer, Float>();
        for (o entry : entries) {
            byIndex.put(entry.f(), entry.b_());
        }
        // Today's 36.55 must be found under the index the fragment computes for today.
        assertEquals(36.55f, byIndex.get(temperature.getXIndex(noteDay1)), 0.001f);
        if (bothInMonth) {
            assertEquals(36.8f, byIndex.get(temperature.getXIndex(noteDay2)), 0.001f);
        }
        // the axis spans whole degrees around the readings
        assertTrue(temperature.chart.getAxisLeft().y() <= 36.55f);
        assertTrue(temperature.chart.getAxisLeft().z() >= 36.55f);
    }

    @Test
    public void temperatureTabInFahrenheitKeepsTheSavedBasalTemperature() throws Exception {
        // Unit 1 is the Fahrenheit setting. It is set before the page opens so the page loads in
        // that unit.
        AppSettings.setTempUnit(app, 1);
        AppSettings.setBasalTemperature(app, 36.9f);
        ReportActivity activity = open(4);
        final TemperatureFragment temperature = (TemperatureFragment) page(activity, 4);
        waitFor(() -> temperature.chart != null && temperature.chart.getData() != null);

        // The basal value must still be the saved 36.9 after the Fahrenheit page has loaded.
        assertEquals(36.9f, AppSettings.getBasalTemperature(app), 0.001f);
    }

    @Test
    public void fertileTabListsTheWindowOfEachCycle() throws Exception {
        ReportActivity activity = open(6);
        final FertileFragment fertile = (FertileFragment) page(activity, 6);
        // The first wait ensures the data exists; the second ensures the fragment has finished
        // loading.
        waitFor(() -> fertile.adapter != null && fertile.fertileData.getStartMillis() != 0);
        waitFor(() -> !fertile.loading);

        // the newest cycle's bar starts at its period
        assertEquals(starts[0], fertile.fertileData.getStartMillis());
        // every stored cycle's window has begun by now: history, newest first
        ArrayList<FertileWindow> history = fertile.fertileData.getPeriods();
        assertEquals(3, history.size());
        for (int i = 0; i < 3; i++) {
            PeriodCompat p = AppSettings.periods.get(i);
            ArrayList<Integer> days = AppSettings.DateUtil.getFertileIndices(app, p);
            // Fertile indices count the start as day 1, so index n is n − 1 days after the start;
            // with a 28-day cycle, index 10 is 9 days after it. The third index is the ovulation
            // day.
            assertEquals(DateFormatter.addDays(starts[i], days.get(0) - 1), history.get(i).getFertileStart());
            assertEquals(DateFormatter.addDays(starts[i], days.get(2) - 1), history.get(i).getOvulationDay());
            assertTrue(history.get(i).getFertileStart() < history.get(i).getFertileEnd());
        }
        // the coming cycles are predicted, in order
        ArrayList<FertileWindow> prediction = fertile.fertileData.getPredictions();
        assertTrue(prediction.size() > 0);
        // Predictions follow the history, so the first predicted window begins after today.
        assertTrue(prediction.get(0).getFertileStart() > today);

        // the list card shows one row per window
        RecyclerView list = (RecyclerView) fertile.getView().findViewById(R.id.report_list);
        // Position 1 is the list card, with one row per stored window.
        LinearLayout rows = (LinearLayout) bindCard(list, 1).findViewById(R.id.log_list);
        assertEquals(3, rows.getChildCount());
    }

    @Test
    public void intercourseTabCountsTheStoredIntercourses() throws Exception {
        ReportActivity activity = open(2);
        final IntercourseFragment intercourse = (IntercourseFragment) page(activity, 2);
        // Waits for the summary, its chart data and a non-zero count, since all three are filled
        // only after loading.
        waitFor(() -> intercourse.summary != null && intercourse.summary.chartData != null
                && intercourse.summary.intercourseCount > 0);

        // Both notes were saved as intimate.
        assertEquals(2, intercourse.summary.intercourseCount);
        // one of the two had an orgasm (level 2)
        assertEquals(1, intercourse.summary.orgasmCount);
        // One chart entry per note day.
        assertEquals(2, intercourse.summary.chartData.size());
        // the saved forum post is shown
        assertNotNull(intercourse.summary.bbsItem);
        // "Hot" comes from the answer saved in setUp, so the page needs no request.
        assertEquals("Hot", intercourse.summary.bbsItem.getHotTitle());
    }

    @Test
    public void withIntercourseHiddenTheAddActionOnTheWeightTabOpensTheWeightEntry() {
        // Hiding intercourse before opening removes its page, so the later tabs move down by one.
        AppSettings.setShowIntercourse(app, false);
        ReportActivity activity = open(1);
        // without the intercourse page the weight tab comes right after the log
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tab)).getChildAt(0);
        TextView weightTab = (TextView) tabs.getChildAt(2);
        // Tab titles are shown in upper case.
        assertEquals(app.getString(R.string.chart_weight_title).toUpperCase(), weightTab.getText().toString());
        // Selecting the weight tab and idling lets the pager switch pages before the menu is used.
        weightTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The add action must act on the page now shown, the weight page.
        shadowOf(activity).clickMenuItem(R.id.menu_add);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the add action started no screen", next);
        assertEquals(NoteWeightActivity.class.getName(), next.getComponent().getClassName());
    }
}
