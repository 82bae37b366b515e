/*
 * Builds and drives a one-month chart of recorded body temperatures, with rows of symptom icons, a
 * basal reference line, ovulation-day markers and fertile-day bands, plus a text panel that
 * describes the selected point. onCreateView finds the containers, takes the shared date and
 * database helpers from AppSettings and calls setupChart, which configures a new chart, sets
 * todayMillis and starts loadData. buildChart fills the day labels and scroll target on the
 * calling thread, then queues a ChartDataLoader on a single-thread executor. buildChartData turns
 * a map of notes into chart data, syncPeriods adds period-derived markers, and onSelected fills
 * the panel.
 */
package com.seltavio.periodtracker.fragment.report;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.ReportActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.database.DatabaseUtils;
import com.seltavio.periodtracker.database.DateFormatter;
import com.seltavio.periodtracker.fragment.BaseFragment;
import com.seltavio.periodtracker.model_compat.NoteCompat;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.util.LanguageUtils;
import com.tiexin.smallyl.R;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Day positions here are x indexes counted from the first day of the month holding todayMillis,
 * with a blank padding label at index 0 and at the last index; buildChart, buildChartData,
 * syncPeriods and drawFertileRange all rely on that layout. The activity field comes from
 * BaseFragment and is set in onCreateView, so every method that reads settings or resources
 * through it needs onCreateView to have run first.
 */
public class TemperatureFragment extends BaseFragment {

    public final String reportTitle = "report 体温页面";
    /**
     * The Celsius and Fahrenheit limits describe the same span: 29.5 °C is 85.1 °F and 50.5 °C is
     * 122.9 °F. buildChartData clamps the axis with these same values written as literals.
     */
    private final double minCelsius = 29.5d;
    private final double maxCelsius = 50.5d;
    private final double minFahrenheit = 85.1d;
    private final double maxFahrenheit = 122.9d;
    /**
     * buildChartData sets these to the x index of the first and last note in sorted order that
     * has a temperature. -1 means the month has no temperature.
     */
    int firstTempDay = -1, lastTempDay = -1;
    /**
     * Each setupChart call creates a new one. Until the first call it is null, which refresh,
     * scrollToIndex, isOvulationDay and onDestroy check before use.
     */
    CombinedChart chart;
    /**
     * Start of today as returned by cycleCalculator.toMillis, set in setupChart. Its month, not
     * the month passed to loadData, is the one getDayIndex, syncPeriods and drawFertileRange
     * measure against.
     */
    long todayMillis;
    /**
     * A single worker thread, so queued chart loads run one at a time in the order buildChart
     * submits them. After onDestroy calls shutdownNow, execute throws RejectedExecutionException,
     * so buildChart must not run once the fragment is destroyed.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Holds only the chart. setupChart empties it before adding a new chart, so there is at most
     * one chart view inside.
     */
    LinearLayout chartContainer;
    /**
     * The layout whose view tree receives the TemperatureLayoutListener in registerLayoutListener.
     */
    LinearLayout cycleInfoLayout;
    /**
     * Shared instance read from AppSettings by initHelpers; syncPeriods passes it to
     * getCycleOffset.
     */
    DatabaseUtils cycleRecords;
    /**
     * Every date calculation in this class goes through this shared instance, so it must be set
     * before setupChart runs.
     */
    DateFormatter cycleCalculator;
    /**
     * Kept from onCreateView so onSelected and showPlaceholders can look up the detail panel
     * views. Both catch exceptions, so a layout lacking one of those ids only stops the panel
     * update partway.
     */
    private View rootView;
    /**
     * Order matters: findViews must run first because registerLayoutListener and setupChart use
     * the containers it finds, and initHelpers must run before setupChart, which calls
     * cycleCalculator.toMillis. The layout is inflated with a null parent, so layout parameters
     * declared on its root are not applied against the container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        Log.v("SHOWSCROLLANIM", "fragment onCreateView");
        activity = (BaseActivity) getActivity();
        View view = LayoutInflater.from(activity).inflate(R.layout.npc_fragment_chart_temp, null);
        rootView = view;
        findViews(view);
        initHelpers();
        registerLayoutListener();
        setupChart();
        findViews(view);
        return view;
    }


    /**
     * Both casts assume the layout declares these ids as LinearLayout; another view type throws
     * ClassCastException, and a missing id leaves the field null, so the next step that uses it
     * fails.
     */
    private void findViews(View view) {
        chartContainer = (LinearLayout) view.findViewById(R.id.cycle_chart);
        cycleInfoLayout = (LinearLayout) view.findViewById(R.id.cycle_info_layout);
    }

    /**
     * Assigns the static references instead of building new helpers, so this fragment shares their
     * state with the rest of the app. If AppSettings has not set them yet they stay null and
     * setupChart fails at its first date call.
     */
    private void initHelpers() {
        cycleRecords = AppSettings.databaseUtils;
        cycleCalculator = AppSettings.dateFormatter;
    }

    /**
     * Called once per onCreateView, so each created view gets its own listener, built with this
     * fragment.
     */
    private void registerLayoutListener() {
        cycleInfoLayout.getViewTreeObserver().addOnGlobalLayoutListener(new TemperatureLayoutListener(this));
    }

    /**
     * Every call replaces the chart: a new CombinedChart is created, the container is emptied and
     * the new chart added, so listeners, axis settings and data of an earlier chart are dropped.
     * Creating the chart needs activity, so onCreateView must have set it. Loading starts at the
     * very end, after todayMillis is set.
     */
    public void setupChart() {
        chart = new CombinedChart(activity);
        chartContainer.removeAllViews();
        chartContainer.addView(chart);
        chart.getLegend().c(false);
        // The loading string stays visible until the loading path puts data on the chart.
        chart.setNoDataText(getString(R.string.loding));
        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(true);
        chart.setHighlightIndicatorEnabled(true);
        // Double-tap zoom and pinch scaling are turned off, so the visible x range changes only by
        // scrolling, which the scroll listeners registered below follow.
        chart.setDoubleTapToZoomEnabled(false);
        chart.setGridBackgroundColor(Color.WHITE);
        chart.setScaleEnabled(false);
        chart.setHighlightIndicatorEnabled(true);
        chart.getLegend().c(false);
        chart.setDescription("");
        chart.getXAxis().b("");
        chart.setClearHighlightWhenDrag(true);
        chart.setTextSize(getResources().getDimension
                (R.dimen.temp_chart_bottom_label_text_size));
        chart.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        chart.getAxisLeft().a(new TemperatureLabelFormatter(this));
        // Scatter is listed after line, so the symptom icons are drawn after, and therefore over,
        // the temperature line and its points.
        chart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
        });
        // Each of these four listeners is built with this fragment. setFakeViewport later calls
        // methods on the listener returned by getOnChartScrollListener.
        chart.setOnTouchStatusChangeListener(new TemperatureChartScrollLockListener(this));
        chart.setOnChartValueScrolledListener(new TemperatureValueSelectedListener(this));
        chart.setOnChartValueSelectedListener(new TemperatureChartSelectListener(this));
        chart.setOnChartScrollListener(new TemperatureChartNavListener(this));
        chart.getAxisRight().c(false);
        // Every limit line added later by setupLimitLine and buildChartData goes onto this left
        // axis, and the temperature data set in buildChartData is bound to it.
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.a(true);
        leftAxis.b(true);
        leftAxis.b(Color.BLACK);
        leftAxis.a(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.a(Color.rgb(239, 231, 223));
        leftAxis.d(50f);
        leftAxis.c(20f);
        leftAxis.e(false);
        leftAxis.d(10);
        leftAxis.a(8f);
        leftAxis.d(true);
        leftAxis.a(Typeface.create("sans-serif", Typeface.NORMAL));
        leftAxis.c(getResources().getColor(R.color.md_text_gray));
        leftAxis.b(12f);

        // The ovulation icon lines from syncPeriods and the fertile ranges from drawFertileRange
        // are added to this x axis.
        XAxis xAxis = chart.getXAxis();
        xAxis.a(XAxis.XAxisPosition.BOTH_SIDED);
        xAxis.b(true);
        xAxis.b(Color.BLACK);
        xAxis.a(true);
        xAxis.a(Color.rgb(239, 231, 223));
        xAxis.e(1);
        // The label size is read here as a whole pixel size, while setTextSize above takes the
        // unrounded dimension of the same resource.
        xAxis.b((float) getResources().getDimensionPixelSize(R.dimen.temp_chart_bottom_label_text_size));
        xAxis.a(Typeface.create("sans-serif", Typeface.NORMAL));
        xAxis.c(getResources().getColor(R.color.md_text_gray));
        xAxis.a(getString(R.string.widget_cycle_day));

        // todayMillis must be set before loadData. getDayIndex and the ovulation and fertile
        // markers all measure against its month.
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, with January as 0, and is passed to toMillis unchanged
        // along with the year and day of month of the current moment.
        todayMillis = cycleCalculator.toMillis(calendar.get(Calendar.YEAR), calendar.get
                (Calendar.MONTH), calendar.get(Calendar.DATE));
        // The month loaded here is always the one holding today; refresh repeats this same call.
        loadData(todayMillis, new TemperatureScrollToTodayCallback(this));
    }

    /**
     * Compares the scroll target stored by buildChart with the given index: a target before the
     * index calls d() on the chart's scroll listener, otherwise c() is called. Example: a target
     * of 12 with index 20 takes the d() branch, while index 12 or lower takes c(). Nothing happens
     * when no listener is set.
     */
    void setFakeViewport(int index) {
        if (chart.getScrollToValue() < index) {
            if (chart.getOnChartScrollListener() != null) {
                chart.getOnChartScrollListener().d();
            }
        } else {
            if (chart.getOnChartScrollListener() != null) {
                chart.getOnChartScrollListener().c();
            }
        }
    }

    /**
     * Fills the detail panel from a selected point: temperature, cycle day or ovulation text,
     * intercourse, date, ovulation test, cervical mucus, cervix texture, and cervix position with
     * openness. A null entry changes nothing. Every lookup runs inside one try block, so an
     * exception stops the remaining updates and leaves the fields written before it in place.
     */
    void onSelected(com.github.mikephil.charting.data.o entry) {
        if (entry != null) {
            try {
                TextView temperatureText = (TextView) rootView.findViewById(R.id.temperature_text);
                // b_() is formatted with two decimals in the default locale, so the decimal
                // separator follows the device, and the unit label from getTemperatureUnit is
                // appended.
                temperatureText.setText(String.format("%.2f", entry.b_()) + getTemperatureUnit());

                TextView intercourseText = (TextView) rootView.findViewById(R.id.intercourse_text);
                TextView cycleDayText = (TextView) rootView.findViewById(R.id.cycle_day_text);
                // f() serves both as the index into the x-axis label list and as the x index given
                // to isOvulationDay. buildChart pads that list with empty strings at both ends,
                // and syncPeriods blanks the label of an ovulation day, so those positions take
                // the dash branch.
                String xValueString = (String) chart.getXAxis().w().get(entry.f());
                if (!TextUtils.isEmpty(xValueString)) {
                    cycleDayText.setText(getString(R.string.widget_cycle_day) + " " +
                            xValueString);
                } else {
                    cycleDayText.setText("--");
                }
                // Checked after the day label so an ovulation day ends up showing the ovulation
                // text instead of a day number or a dash.
                if (isOvulationDay(entry.f())) {
                    cycleDayText.setText(getString(R.string.cycle_chart_ovulation_day));
                }
                // The cast fails into the catch below if the entry carries something other than a
                // NoteCompat; a null payload skips every remaining field, which then keep their
                // earlier text.
                NoteCompat item = (NoteCompat) entry.g();
                if (item != null) {
                    // Intercourse text changes only for protected-flagged notes. With protection
                    // display enabled, a mood string starting with # selects the protected label
                    // and any other the unprotected one; with it disabled the text keeps its
                    // earlier content. A count above one is appended to whatever text is there, so
                    // three times on an unprotected day reads as the unprotected label followed by
                    // x3.
                    if (item.isProtected()) {
                        if (AppSettings.isProtectionEnabled(activity)) {
                            if (item.getMoods().startsWith("#")) {
                                intercourseText.setText(getString(R.string.protected_text));
                            } else {
                                intercourseText.setText(getString(R.string.unprotected));
                            }
                        }
                        int m_sextimes = item.getSextimes();
                        if (m_sextimes > 1) {
                            intercourseText.setText(intercourseText.getText() + " x" + m_sextimes);
                        }
                    } else {
                        intercourseText.setText("--");
                    }
                    // The date is formatted with the activity's locale field rather than the
                    // default locale.
                    TextView datetimeText = (TextView) rootView.findViewById(R.id.datetime_text);
                    datetimeText.setText(cycleCalculator.formatDate(activity, item.getTimestamp
                            (), activity.locale));


                    TextView opkNoInput = (TextView) rootView.findViewById(R.id.ovulation_test_no_input);
                    ImageView ovulationTest = (ImageView) rootView.findViewById(R.id.ovulation_test_image);
                    // Only exactly 1 and -1 show an image, the add flag and the sub flag; every
                    // other value, 0 included, shows the no-input text and hides the image.
                    int opk = item.getOvulationTest();
                    if (opk == 1) {
                        opkNoInput.setVisibility(View.GONE);
                        ovulationTest.setVisibility(View.VISIBLE);
                        ovulationTest.setImageResource(R.drawable.icon_add_flag);


                    } else if (opk == -1) {
                        opkNoInput.setVisibility(View.GONE);
                        ovulationTest.setVisibility(View.VISIBLE);
                        ovulationTest.setImageResource(R.drawable.icon_sub_flag);
                    } else {
                        opkNoInput.setVisibility(View.VISIBLE);
                        ovulationTest.setVisibility(View.GONE);
                    }


                    // Each of the five mucus kinds holds a level, and all zero gives a dash.
                    // Otherwise each kind at level 1 to 4 adds its name followed by that many plus
                    // signs, in the fixed order dry, sticky, creamy, watery, egg white, joined by
                    // commas. Example: dry 2 and egg white 1 give the dry name with ++, a comma,
                    // then the egg white name with +. A level outside 0 to 4 adds nothing, so the
                    // text can stay empty.
                    TextView symp_cm = (TextView) rootView.findViewById(R.id.cm_value);
                    symp_cm.setText("");
                    int cmPhaseDry = item.getCmDry();
                    int cmPhaseSticky = item.getCmSticky();
                    int cmPhaseCreamy = item.getCmCreamy();
                    int cmPhaseWatery = item.getCmWatery();
                    int cmPhaseEgg = item.getCmEggWhite();
                    if (cmPhaseDry == 0 && cmPhaseSticky == 0 && cmPhaseCreamy == 0 && cmPhaseWatery == 0 && cmPhaseEgg == 0) {
                        symp_cm.setText("--");
                    } else {
                        if (cmPhaseDry == 1) {
                            appendText(symp_cm, getString(R.string.symp_dry) + " +");
                        } else if (cmPhaseDry == 2) {
                            appendText(symp_cm, getString(R.string.symp_dry) + " ++");
                        } else if (cmPhaseDry == 3) {
                            appendText(symp_cm, getString(R.string.symp_dry) + " +++");
                        } else if (cmPhaseDry == 4) {
                            appendText(symp_cm, getString(R.string.symp_dry) + " ++++");
                        }

                        if (cmPhaseSticky == 1) {
                            appendText(symp_cm, getString(R.string.symp_sticky) + " +");
                        } else if (cmPhaseSticky == 2) {
                            appendText(symp_cm, getString(R.string.symp_sticky) + " ++");
                        }else if (cmPhaseSticky == 3) {
                            appendText(symp_cm, getString(R.string.symp_sticky) + " +++");
                        }else if (cmPhaseSticky == 4) {
                            appendText(symp_cm, getString(R.string.symp_sticky) + " ++++");
                        }

                        if (cmPhaseCreamy == 1) {
                            appendText(symp_cm, getString(R.string.symp_creamy) + " +");
                        } else if (cmPhaseCreamy == 2) {
                            appendText(symp_cm, getString(R.string.symp_creamy) + " ++");
                        }else if (cmPhaseCreamy == 3) {
                            appendText(symp_cm, getString(R.string.symp_creamy) + " +++");
                        }else if (cmPhaseCreamy == 4) {
                            appendText(symp_cm, getString(R.string.symp_creamy) + " ++++");
                        }

                        if (cmPhaseWatery == 1) {
                            appendText(symp_cm, getString(R.string.symp_watery) + " +");
                        } else if (cmPhaseWatery == 2) {
                            appendText(symp_cm, getString(R.string.symp_watery) + " ++");
                        }else if (cmPhaseWatery == 3) {
                            appendText(symp_cm, getString(R.string.symp_watery) + " +++");
                        }else if (cmPhaseWatery == 4) {
                            appendText(symp_cm, getString(R.string.symp_watery) + " ++++");
                        }

                        if (cmPhaseEgg == 1) {
                            appendText(symp_cm, getString(R.string.symp_egg_white) + " +");
                        } else if (cmPhaseEgg == 2) {
                            appendText(symp_cm, getString(R.string.symp_egg_white) + " ++");
                        }else if (cmPhaseEgg == 3) {
                            appendText(symp_cm, getString(R.string.symp_egg_white) + " +++");
                        }else if (cmPhaseEgg == 4) {
                            appendText(symp_cm, getString(R.string.symp_egg_white) + " ++++");
                        }
                    }


                    // Texture 1, 2 and 3 map to soft, medium and firm; any other value, 0
                    // included, shows a dash.
                    TextView symp_cp_t = (TextView) rootView.findViewById(R.id.texture_value);
                    symp_cp_t.setText("");
                    int cpTexture = item.getCervixTexture();
                    if (cpTexture == 1) {
                        symp_cp_t.setText(getString(R.string.cervix_soft));
                    } else if (cpTexture == 2) {
                        symp_cp_t.setText(getString(R.string.cervical_medium));
                    } else if (cpTexture == 3) {
                        symp_cp_t.setText(getString(R.string.cervix_firm));
                    } else {
                        symp_cp_t.setText("--");
                    }


                    // A dash appears only when position and openness are both 0. Otherwise the
                    // position text comes first and the openness text second, joined by a comma;
                    // position 3 with openness 1 gives the high text then the closed text. Value 2
                    // uses the shared medium string in both, and a value outside 1 to 3 adds
                    // nothing.
                    TextView symp_cp = (TextView) rootView.findViewById(R.id.cervix_value);
                    symp_cp.setText("");
                    int cpPhasePosition = item.getCervixPosition();
                    int cpPhaseOpeness = item.getCervixOpenness();
                    if (cpPhasePosition == 0 && cpPhaseOpeness == 0) {
                        symp_cp.setText("--");
                    } else {
                        if (cpPhasePosition == 1) {
                            appendText(symp_cp, getString(R.string.cervix_low));
                        } else if (cpPhasePosition == 2) {
                            appendText(symp_cp, getString(R.string.cervical_medium));
                        } else if (cpPhasePosition == 3) {
                            appendText(symp_cp, getString(R.string.cervix_high));
                        }

                        if (cpPhaseOpeness == 1) {
                            appendText(symp_cp, getString(R.string.cervix_closed));
                        } else if (cpPhaseOpeness == 2) {
                            appendText(symp_cp, getString(R.string.cervical_medium));
                        } else if (cpPhaseOpeness == 3) {
                            appendText(symp_cp, getString(R.string.cervix_open));
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Relies on the caller clearing the view first, as onSelected does, because text already in
     * the view is kept and the new part follows a comma and a space. Example: an empty view given
     * A reads A, and given B afterwards reads A, B.
     */
    private void appendText(TextView tv, String append) {
        String current = tv.getText().toString();
        if (current.equals("")) {
            tv.setText(append);
        } else {
            tv.setText(current + ", " + append);
        }

    }

    /**
     * startDate selects the month to load, but every shown caller passes todayMillis, which keeps
     * it in the same month getDayIndex counts from.
     */
    void loadData(long startDate, DataCallback callback) {
        buildChart(startDate, callback);
    }

    /**
     * Loads the shown month again, as after a temperature was entered. Nothing happens before the
     * chart exists.
     */
    public void refresh() {
        if (chart != null) {
            loadData(todayMillis, new TemperatureScrollToTodayCallback(this));
        }
    }

    /**
     * Works in two stages. On the calling thread it resets the panel, rebuilds the day labels and
     * sets the scroll target; then it queues a ChartDataLoader with the shown month's bounds, the
     * same month one year earlier, the labels and the callback. The chart data itself is not built
     * here.
     */
    private void buildChart(final long startDate, final DataCallback callback) {
        showPlaceholders();
        chart.getXAxis().y();
        Calendar previewTime = Calendar.getInstance();
        previewTime.setTimeInMillis(getMonthStart(startDate));
        Calendar afterTime = Calendar.getInstance();
        afterTime.setTimeInMillis(getMonthEnd(startDate));
        // Both formatters use the default locale. The first day of the month is labelled with
        // month and day, every other day with the day alone.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd");

        List<String> xListString = new ArrayList<String>();
        List<String> detailStringList = new ArrayList<String>();
        // Steps one day at a time from the month start and stops once past the month end from
        // getMonthEnd, so the last day is included; a 30-day month gives 30 labels here.
        while (!previewTime.after(afterTime)) {
            if (previewTime.get(Calendar.DATE) == 1) {
                xListString.add(sdf.format(previewTime.getTime()));
            } else {
                xListString.add(sdf2.format(previewTime.getTime()));
            }
            detailStringList.add("");
            previewTime.add(Calendar.DATE, 1);
        }
        // A blank label goes before and after the days, so index 0 and the last index are padding
        // and day N of the month sits at index N, as getDayIndex returns. A 30-day month ends with
        // 32 labels, indexes 0 through 31.
        xListString.add(0, "");
        xListString.add("");

        // The detail list is padded the same way so its length matches the label list index for
        // index; all its entries are empty strings.
        detailStringList.add(0, "");
        detailStringList.add("");

        chart.getXAxis().b(detailStringList);
        final List<String> xValues = xListString;

        // The first day, at midnight, of the same month one year earlier; the loader receives that
        // month's start and end along with the shown month's. Example: a start date on the 15th of
        // a month yields the 1st of that month in the previous year.
        final long previousYear = getPreviousYearStart(startDate);
        final long previousMonthStart = getMonthStart(previousYear);
        final long previousMonthEnd = getMonthEnd(previousYear);
        final long startOfMonth = getMonthStart(startDate);
        final long endOfMonth = getMonthEnd(startDate);
        // The scroll target is the x index of a cycle start. If the cycle holding startDate began
        // inside this month, that day is used; a cycle starting on the 12th gives index 12.
        // Otherwise the cycle start found from the month's end is used instead.
        final long cycleStart = cycleCalculator.getCycleStart(startDate);
        int scrollTo;
        if (cycleStart >= startOfMonth) {
            scrollTo = getDayIndex(cycleStart);
        } else {
            long nextMonthCycleStart = cycleCalculator.getCycleStart(endOfMonth);
            scrollTo = getDayIndex(nextMonthCycleStart);
        }
        chart.setScrollToValue(scrollTo);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(startDate);
        // The year of startDate is handed to the x axis as a string.
        chart.getXAxis().b(c.get(Calendar.YEAR) + "");
        chart.v();
        // Once onDestroy has shut the executor down, execute throws RejectedExecutionException
        // instead of queueing the load.
        if (executor != null) {
            executor.execute(new ChartDataLoader(this, startOfMonth, endOfMonth, xValues, previousMonthStart, previousMonthEnd, startDate, detailStringList, callback));
        }
    }

    /**
     * Turns one month of notes, keyed by Long, into chart data: a temperature line plus icon sets
     * on five fixed rows. Notes are walked in the order EntryKeyComparator gives, and each maps to
     * an x index through getDayIndex. Only a temperature above zero adds a line point and affects
     * the axis bounds, while each symptom category keeps at most one note per day, a later note in
     * sorted order replacing an earlier one.
     */
    com.github.mikephil.charting.data.m buildChartData(List<String> xValues, HashMap<Long, NoteCompat> symptoms) {
        // Called first so the basal line is already on the left axis before the five row lines
        // below are added to it.
        setupLimitLine();
        com.github.mikephil.charting.data.m chartData = new com.github.mikephil.charting.data.m(xValues);
        com.github.mikephil.charting.data.p temperatureData = new com.github.mikephil.charting.data.p();
        List<com.github.mikephil.charting.data.o> lineValues = new ArrayList<com.github.mikephil.charting.data.o>();

        List<com.github.mikephil.charting.data.o> sey_value = new ArrayList<com.github.mikephil.charting.data.o>();
        List<com.github.mikephil.charting.data.o> cm_d_value = new ArrayList<com.github.mikephil.charting.data.o>();
        List<com.github.mikephil.charting.data.o> cm_s_value = new ArrayList<com.github.mikephil.charting.data.o>();
        List<com.github.mikephil.charting.data.o> cm_c_value = new ArrayList<com.github.mikephil.charting.data.o>();
        List<com.github.mikephil.charting.data.o> cm_w_value = new ArrayList<com.github.mikephil.charting.data.o>();
        List<com.github.mikephil.charting.data.o> cm_egg_value = new ArrayList<com.github.mikephil.charting.data.o>();
        List<com.github.mikephil.charting.data.o> opk_neg_value = new ArrayList<com.github.mikephil.charting.data.o>();
        List<com.github.mikephil.charting.data.o> opk_pos_value = new ArrayList<com.github.mikephil.charting.data.o>();
        List<com.github.mikephil.charting.data.o> cp_t_s_value = new ArrayList<com.github.mikephil.charting.data.o>();
        List<com.github.mikephil.charting.data.o> cp_t_m_value = new ArrayList<com.github.mikephil.charting.data.o>();
        List<com.github.mikephil.charting.data.o> cp_t_f_value = new ArrayList<com.github.mikephil.charting.data.o>();
        List<com.github.mikephil.charting.data.o> cp_low_close_value = new ArrayList<com.github.mikephil.charting.data.o>();
        List<com.github.mikephil.charting.data.o> cp_low_medium_value = new ArrayList<com.github.mikephil.charting.data.o>();
        List<com.github.mikephil.charting.data.o> cp_low_open_value = new ArrayList<com.github.mikephil.charting.data.o>();
        List<com.github.mikephil.charting.data.o> cp_medium_close_value = new ArrayList<com.github.mikephil.charting.data.o>();
        List<com.github.mikephil.charting.data.o> cp_medium_medium_value = new ArrayList<com.github.mikephil.charting.data.o>();
        List<com.github.mikephil.charting.data.o> cp_medium_open_value = new ArrayList<com.github.mikephil.charting.data.o>();
        List<com.github.mikephil.charting.data.o> cp_high_close_value = new ArrayList<com.github.mikephil.charting.data.o>();
        List<com.github.mikephil.charting.data.o> cp_high_medium_value = new ArrayList<com.github.mikephil.charting.data.o>();
        List<com.github.mikephil.charting.data.o> cp_high_open_value = new ArrayList<com.github.mikephil.charting.data.o>();


        // The map's entries are copied into a list so they can be sorted; the map itself is left
        // unchanged.
        List<Map.Entry<Long, NoteCompat>> symptomList = new ArrayList<Map.Entry<Long, NoteCompat>>(symptoms.entrySet());
        Collections.sort(symptomList, new EntryKeyComparator(this));
        // Reset on every build so a month without temperatures leaves both at -1 instead of values
        // from an earlier month.
        firstTempDay = -1;
        lastTempDay = -1;
        HashMap<Integer, NoteCompat> seyMap = new HashMap<Integer, NoteCompat>();

        HashMap<Integer, NoteCompat> cm_d_Map = new HashMap<Integer, NoteCompat>();
        HashMap<Integer, NoteCompat> cm_s_Map = new HashMap<Integer, NoteCompat>();
        HashMap<Integer, NoteCompat> cm_c_Map = new HashMap<Integer, NoteCompat>();
        HashMap<Integer, NoteCompat> cm_w_Map = new HashMap<Integer, NoteCompat>();
        HashMap<Integer, NoteCompat> cm_egg_Map = new HashMap<Integer, NoteCompat>();

        HashMap<Integer, NoteCompat> ovulationTestNegMap = new HashMap<Integer, NoteCompat>();//ovulation test
        HashMap<Integer, NoteCompat> ovulationTestPosMap = new HashMap<Integer, NoteCompat>();

        HashMap<Integer, NoteCompat> cpFirmnessSoftMap = new HashMap<Integer, NoteCompat>();
        HashMap<Integer, NoteCompat> cpFirmnessMiddleMap = new HashMap<Integer, NoteCompat>();
        HashMap<Integer, NoteCompat> cpFirmnessHardMap = new HashMap<Integer, NoteCompat>();

        HashMap<Integer, NoteCompat> cpOpenessLowCloseMap = new HashMap<Integer, NoteCompat>();//宫颈
        HashMap<Integer, NoteCompat> cpOpenessLowMiddleMap = new HashMap<Integer, NoteCompat>();
        HashMap<Integer, NoteCompat> cpOpenessLowOpenMap = new HashMap<Integer, NoteCompat>();

        HashMap<Integer, NoteCompat> cpOpenessMiddleCloseMap = new HashMap<Integer, NoteCompat>();
        HashMap<Integer, NoteCompat> cpOpenessMiddleMiddleMap = new HashMap<Integer, NoteCompat>();
        HashMap<Integer, NoteCompat> cpOpenessMiddleOpenMap = new HashMap<Integer, NoteCompat>();

        HashMap<Integer, NoteCompat> cpOpenessHighCloseMap = new HashMap<Integer, NoteCompat>();
        HashMap<Integer, NoteCompat> cpOpenessHighMiddleMap = new HashMap<Integer, NoteCompat>();
        HashMap<Integer, NoteCompat> cpOpenessHighOpenMap = new HashMap<Integer, NoteCompat>();


        // The raw extremes start inverted and are tracked in stored Celsius values before any
        // conversion. If no note has a temperature above zero they stay inverted, and the checks
        // further down end in the full default span.
        double maxTemperature = Double.MIN_VALUE;
        double minTemperature = Double.MAX_VALUE;
        for (Map.Entry<Long, NoteCompat> entry : symptomList) {

            NoteCompat s = entry.getValue();
            int day = getDayIndex(s.getTimestamp());
            double rawTemperature = s.getTemperature();
            // Zero or below means the note has no temperature; such a note can still add symptom
            // icons below.
            if (rawTemperature > 0) {
                if (firstTempDay == -1) {
                    firstTempDay = day;
                }
                double displayTemperature = toDisplayTemperature(rawTemperature);
                // The value is already in display units, so the line and the axis bounds computed
                // below use the same scale; the note itself is passed as the point's third
                // argument.
                com.github.mikephil.charting.data.o val = new com.github.mikephil.charting.data.o((float) displayTemperature, day, s);
                lineValues.add(val);
                if (rawTemperature > maxTemperature) {
                    maxTemperature = rawTemperature;
                }
                if (rawTemperature < minTemperature) {
                    minTemperature = rawTemperature;
                }
                // Updated on every temperature, so after the loop it holds the x index of the last
                // such note in sorted order.
                lastTempDay = day;
            }



            // Protected-flagged notes go to the intercourse row, which is only drawn when
            // protection display is enabled.
            if (s.isProtected())
            {

                seyMap.put(day, s);

            }

            // The sign picks the icon: any positive value goes to the positive row set, any
            // negative one to the negative set, and zero adds none.
            if (s.getOvulationTest() > 0) {//ovulation test
                ovulationTestPosMap.put(day, s);
            } else if (s.getOvulationTest() < 0) {
                ovulationTestNegMap.put(day, s);
            }

            // A mucus string starting with a digit from 1 to 5 and a colon decides the kind.
            // Without such a prefix, the first nonzero level in the order egg white, watery,
            // creamy, sticky, dry decides it; no prefix with dry 2 and egg white 1 files the day
            // under egg white. A note matching none adds no mucus icon.
            if (s.getCervicalMucus().startsWith("1:")) {//cm
                cm_d_Map.put(day, s);
            } else if (s.getCervicalMucus().startsWith("2:")) {
                cm_s_Map.put(day, s);
            } else if (s.getCervicalMucus().startsWith("3:")) {
                cm_c_Map.put(day, s);
            } else if (s.getCervicalMucus().startsWith("4:")) {
                cm_w_Map.put(day, s);
            } else if (s.getCervicalMucus().startsWith("5:")) {
                cm_egg_Map.put(day, s);
            }else if(s.getCmEggWhite()!=0){
                cm_egg_Map.put(day, s);
            }else if(s.getCmWatery()!=0){
                cm_w_Map.put(day, s);
            }else if(s.getCmCreamy()!=0){
                cm_c_Map.put(day, s);
            }else if(s.getCmSticky()!=0){
                cm_s_Map.put(day, s);
            }else if(s.getCmDry()!=0){
                cm_d_Map.put(day, s);
            }

            // Position and openness choose one of nine icons. When openness is not 1 to 3, low
            // falls back to closed, middle to medium and high to open; when position is not 1 to
            // 3, openness 1, 2 and 3 fall to low-closed, middle-medium and high-open. Example:
            // position 0 with openness 3 is drawn as high-open. With neither set, no cervix icon
            // is added.
            if (s.getCervixPosition() == 1) {//CP
                if (s.getCervixOpenness() == 1) {
                    cpOpenessLowCloseMap.put(day, s);
                } else if (s.getCervixOpenness() == 2) {
                    cpOpenessLowMiddleMap.put(day, s);
                } else if (s.getCervixOpenness() == 3) {
                    cpOpenessLowOpenMap.put(day, s);
                } else {
                    cpOpenessLowCloseMap.put(day, s);
                }
            } else if (s.getCervixPosition() == 2) {
                if (s.getCervixOpenness() == 1) {
                    cpOpenessMiddleCloseMap.put(day, s);
                } else if (s.getCervixOpenness() == 2) {
                    cpOpenessMiddleMiddleMap.put(day, s);
                } else if (s.getCervixOpenness() == 3) {
                    cpOpenessMiddleOpenMap.put(day, s);
                } else {
                    cpOpenessMiddleMiddleMap.put(day, s);
                }

            } else if (s.getCervixPosition() == 3) {
                if (s.getCervixOpenness() == 1) {
                    cpOpenessHighCloseMap.put(day, s);
                } else if (s.getCervixOpenness() == 2) {
                    cpOpenessHighMiddleMap.put(day, s);
                } else if (s.getCervixOpenness() == 3) {
                    cpOpenessHighOpenMap.put(day, s);
                } else {
                    cpOpenessHighOpenMap.put(day, s);
                }

            }else{
                if (s.getCervixOpenness() == 1) {
                    cpOpenessLowCloseMap.put(day, s);
                } else if (s.getCervixOpenness() == 2) {
                    cpOpenessMiddleMiddleMap.put(day, s);
                } else if (s.getCervixOpenness() == 3) {
                    cpOpenessHighOpenMap.put(day, s);
                }
            }

            // Texture values 1 to 3 choose soft, medium or firm; any other value adds no texture
            // icon.
            if (s.getCervixTexture() == 1) {
                cpFirmnessSoftMap.put(day, s);
            } else if (s.getCervixTexture() == 2) {
                cpFirmnessMiddleMap.put(day, s);
            } else if (s.getCervixTexture() == 3) {
                cpFirmnessHardMap.put(day, s);
            }

        }
        // The bounds start as whole numbers around the data in display units and are then widened.
        // Example: readings from 36.42 to 36.58 °C give 36 and 37; a single reading of exactly
        // 36.0 gives 36 and 36, which the first branch spreads to 35.5 and 36.5.
        double rawDownTemp, rawUpTemp;
        rawDownTemp = Math.floor(toDisplayTemperature(minTemperature));
        rawUpTemp = Math.ceil(toDisplayTemperature(maxTemperature));
        if (rawDownTemp == rawUpTemp) {
            rawDownTemp = rawDownTemp - 0.5d;
            rawUpTemp = rawUpTemp + 0.5d;
        } else if (rawUpTemp - rawDownTemp <= 0.5d) {
            if (minTemperature - rawDownTemp > rawUpTemp - maxTemperature) {
                rawUpTemp += 0.5d;
            } else {
                rawDownTemp = rawDownTemp - 0.5d;
            }
        }
        // an axis bound too close to the data is pushed out by half a degree
        if (Double.compare(Math.abs(rawDownTemp - toDisplayTemperature(minTemperature)), 0.1) < 0) {
            // Example: readings from 36.05 to 36.95 °C first give 36 and 37; each bound lies 0.05
            // from the data, so the result becomes 35.5 and 37.5.
            rawDownTemp = rawDownTemp - 0.5d;
        }
        if (Double.compare(Math.abs(rawUpTemp - toDisplayTemperature(maxTemperature)), 0.1) < 0) {
            rawUpTemp = rawUpTemp + 0.5d;
        }

        // Unit index 0 is handled as Celsius and any other index as Fahrenheit. The bounds are
        // clamped to the supported span of that unit, and if clamping leaves them inverted the
        // full span is used. With no readings at all, this last check is what sets the axis, to
        // 85.1 through 122.9 °F or 29.5 through 50.5 °C.
        if (AppSettings.getTemperatureUnitIndex(activity) != 0) {

            if (rawDownTemp <= 85.1d) {
                rawDownTemp = 85.1d;
            }
            if (rawUpTemp >= 122.9d) {
                rawUpTemp = 122.9d;
            }
            if (rawUpTemp < rawDownTemp) {
                rawDownTemp = 85.1d;
                rawUpTemp = 122.9d;
            }

        } else {
            if (rawDownTemp <= 29.5d) {
                rawDownTemp = 29.5d;
            }
            if (rawUpTemp >= 50.5d) {
                rawUpTemp = 50.5d;
            }
            if (rawUpTemp < rawDownTemp) {
                rawDownTemp = 29.5d;
                rawUpTemp = 50.5d;
            }

        }

        // symptom rows are placed at fixed fractions of one axis step from the bottom and top
        double perUnit = (rawUpTemp - rawDownTemp) / (double) com.github.mikephil.charting.f.e.a(com.github.mikephil.charting.f.e.a(rawDownTemp, rawUpTemp, 10)).size();
        // perUnit is the span divided by the size of the list returned by the nested charting
        // utility calls with the two bounds and 10. Example: bounds 36 and 37 with a five-element
        // list give 0.2, placing intercourse at about 36.28, mucus at 36.18, ovulation test at
        // 36.08, texture at 36.82 and cervix position at 36.72. An empty list would make perUnit
        // infinite.
        float sey_temp = (float) (rawDownTemp + perUnit * 1.4f);
        float cm_temp = (float) (rawDownTemp + perUnit * 0.9f);
        float opk_temp = (float) (rawDownTemp + perUnit * 0.4f);
        float cp_t_temp = (float) (rawUpTemp - perUnit * 0.9f);
        float cp_p_temp = (float) (rawUpTemp - perUnit * 1.4f);


        // Each symptom row gets a horizontal limit line at its height on the left axis; the
        // intercourse row shows an icon drawable with empty label text, while the other four carry
        // a string resource label.
        LimitLine limitLine_sey = new LimitLine(sey_temp, "");
        limitLine_sey.a(false);
        limitLine_sey.d();
        limitLine_sey.a(LimitLine.LimitLabelPosition.POS_LEFT);
        limitLine_sey.a(getResources().getDrawable(R.drawable.npc_icon_chart_sex));
        chart.getAxisLeft().a(limitLine_sey);

        LimitLine limitLine_cm = new LimitLine(cm_temp, getString(R.string.chart_cm));
        limitLine_cm.a(false);
        limitLine_cm.d();
        limitLine_cm.b(getResources().getColor(R.color.md_text_gray));
        limitLine_cm.a(LimitLine.LimitLabelPosition.POS_LEFT);
        limitLine_cm.b(9f);
        chart.getAxisLeft().a(limitLine_cm);

        LimitLine limitLine_opk = new LimitLine(opk_temp, getString(R.string.opk));
        limitLine_opk.a(false);
        limitLine_opk.d();
        limitLine_opk.b(getResources().getColor(R.color.md_text_gray));
        limitLine_opk.a(LimitLine.LimitLabelPosition.POS_LEFT);
        limitLine_opk.b(9f);
        chart.getAxisLeft().a(limitLine_opk);


        LimitLine limitLine_cp_t = new LimitLine(cp_t_temp, getString(R.string.cp));
        limitLine_cp_t.a(false);
        limitLine_cp_t.d();
        limitLine_cp_t.b(getResources().getColor(R.color.md_text_gray));
        limitLine_cp_t.a(LimitLine.LimitLabelPosition.POS_LEFT);
        limitLine_cp_t.b(9f);
        chart.getAxisLeft().a(limitLine_cp_t);

        LimitLine limitLine_cp_p = new LimitLine(cp_p_temp, getString(R.string.ct));
        limitLine_cp_p.a(false);
        limitLine_cp_p.d();
        limitLine_cp_p.b(getResources().getColor(R.color.md_text_gray));
        limitLine_cp_p.a(LimitLine.LimitLabelPosition.POS_LEFT);
        limitLine_cp_p.b(9f);
        chart.getAxisLeft().a(limitLine_cp_p);

        chart.getAxisLeft().d((float) rawUpTemp);
        chart.getAxisLeft().c((float) rawDownTemp);

        if (AppSettings.getTemperatureUnitIndex(activity) != 0) {
            chart.getAxisLeft().f(4);
        } else {
            chart.getAxisLeft().f(1);
        }

        // The line holds every point of lineValues in the sorted note order they were added, is
        // bound to the left axis, and is given a TemperatureYValueFormatter built with this
        // fragment.
        com.github.mikephil.charting.data.q temperatureSet = new com.github.mikephil.charting.data.q(lineValues, "Line DataSet");
        temperatureSet.a(LanguageUtils.setAppLocale(activity, AppSettings.getLanguageIndex(activity)));
        temperatureSet.a(getTemperatureUnit());
        temperatureSet.e(Color.rgb(255, 173, 174));
        temperatureSet.c(1f);
        temperatureSet.i(Color.rgb(255, 85, 88));
        temperatureSet.b(4f);
        temperatureSet.f(false);
        temperatureSet.d(false);
        temperatureSet.a(10f);
        temperatureSet.g(true);
        temperatureSet.j(Color.WHITE);
        temperatureSet.a(true);
        temperatureSet.a(getResources().getColor(R.color.chart_point));
        temperatureSet.g(getResources().getColor(R.color.chart_point));
        temperatureSet.a(YAxis.AxisDependency.LEFT);
        temperatureSet.b(true);
        temperatureSet.g(Color.BLACK);
        temperatureSet.d(false);
        temperatureSet.a(new TemperatureYValueFormatter(this));
        temperatureData.a(temperatureSet);
        chartData.a(temperatureData);

        // One scatter data object collects every icon set; the intercourse set joins it only when
        // protection display is enabled. The same object is passed to chartData again after each
        // set is added.
        com.github.mikephil.charting.data.w sey = new com.github.mikephil.charting.data.w();
        if (AppSettings.isProtectionEnabled(activity)) {
            for (Integer key : seyMap.keySet()) {
                com.github.mikephil.charting.data.o obj = new com.github.mikephil.charting.data.o(sey_temp, key, seyMap.get(key));
                sey_value.add(obj);
            }
            com.github.mikephil.charting.data.x sexSet = new com.github.mikephil.charting.data.x(
                    sey_value, "Scatter DataSet");
            sexSet.a(ScatterChart.ScatterShape.DRAWABLE);
            sexSet.a(activity.getResources().getDrawable(R.drawable.icon_heart_red));
            sexSet.d(false);
            sexSet.e(false);
            sey.a(sexSet);
        }
        // Points are created in HashMap key order, which is unspecified, so icon sets are not
        // sorted by x index. All five mucus sets share the cm_temp row and differ only in their
        // icon.
        for (Integer key : cm_d_Map.keySet()) {
            com.github.mikephil.charting.data.o obj = new com.github.mikephil.charting.data.o(cm_temp, key, cm_d_Map.get(key));
            cm_d_value.add(obj);
        }
        com.github.mikephil.charting.data.x cm_d = new com.github.mikephil.charting.data.x(
                cm_d_value, "Scatter DataSet");
        cm_d.a(ScatterChart.ScatterShape.DRAWABLE);
        cm_d.a(activity.getResources().getDrawable(R.drawable.npc_icon_chart_cm_d));
        cm_d.d(false);
        cm_d.e(false);
        sey.a(cm_d);
        chartData.a(sey);

        for (Integer key : cm_s_Map.keySet()) {
            com.github.mikephil.charting.data.o obj = new com.github.mikephil.charting.data.o(cm_temp, key, cm_s_Map.get(key));
            cm_s_value.add(obj);
        }
        com.github.mikephil.charting.data.x cm_s = new com.github.mikephil.charting.data.x(
                cm_s_value, "Scatter DataSet");
        cm_s.a(ScatterChart.ScatterShape.DRAWABLE);
        cm_s.a(activity.getResources().getDrawable(R.drawable.npc_icon_chart_cm_s));
        cm_s.d(false);
        cm_s.e(false);
        sey.a(cm_s);
        chartData.a(sey);

        for (Integer key : cm_c_Map.keySet()) {
            com.github.mikephil.charting.data.o obj = new com.github.mikephil.charting.data.o(cm_temp, key, cm_c_Map.get(key));
            cm_c_value.add(obj);
        }
        com.github.mikephil.charting.data.x cm_c = new com.github.mikephil.charting.data.x(
                cm_c_value, "Scatter DataSet");
        cm_c.a(ScatterChart.ScatterShape.DRAWABLE);
        cm_c.a(activity.getResources().getDrawable(R.drawable.npc_icon_chart_cm_c));
        cm_c.d(false);
        cm_c.e(false);
        sey.a(cm_c);
        chartData.a(sey);

        for (Integer key : cm_w_Map.keySet()) {
            com.github.mikephil.charting.data.o obj = new com.github.mikephil.charting.data.o(cm_temp, key, cm_w_Map.get(key));
            cm_w_value.add(obj);
        }
        com.github.mikephil.charting.data.x cm_w = new com.github.mikephil.charting.data.x(
                cm_w_value, "Scatter DataSet");
        cm_w.a(ScatterChart.ScatterShape.DRAWABLE);
        cm_w.a(activity.getResources().getDrawable(R.drawable.npc_icon_chart_cm_w));
        cm_w.d(false);
        cm_w.e(false);
        sey.a(cm_w);
        chartData.a(sey);

        for (Integer key : cm_egg_Map.keySet()) {
            com.github.mikephil.charting.data.o obj = new com.github.mikephil.charting.data.o(cm_temp, key, cm_egg_Map.get(key));
            cm_egg_value.add(obj);
        }
        com.github.mikephil.charting.data.x cm_egg = new com.github.mikephil.charting.data.x(
                cm_egg_value, "Scatter DataSet");
        cm_egg.a(ScatterChart.ScatterShape.DRAWABLE);
        cm_egg.a(activity.getResources().getDrawable(R.drawable.npc_icon_chart_cm_e));
        cm_egg.d(false);
        cm_egg.e(false);
        sey.a(cm_egg);
        chartData.a(sey);


        // Both ovulation-test sets share the opk_temp row, the negative set added first and the
        // positive set second.
        for (Integer key : ovulationTestNegMap.keySet()) {
            com.github.mikephil.charting.data.o obj = new com.github.mikephil.charting.data.o(opk_temp, key, ovulationTestNegMap.get(key));
            opk_neg_value.add(obj);
        }
        com.github.mikephil.charting.data.x opk_neg = new com.github.mikephil.charting.data.x(
                opk_neg_value, "Scatter DataSet");
        opk_neg.a(ScatterChart.ScatterShape.DRAWABLE);
        opk_neg.a(activity.getResources().getDrawable(R.drawable.npc_icon_chart_minus));
        opk_neg.d(false);
        opk_neg.e(false);
        sey.a(opk_neg);
        chartData.a(sey);

        for (Integer key : ovulationTestPosMap.keySet()) {
            com.github.mikephil.charting.data.o obj = new com.github.mikephil.charting.data.o(opk_temp, key, ovulationTestPosMap.get(key));
            opk_pos_value.add(obj);
        }
        com.github.mikephil.charting.data.x opk_pos = new com.github.mikephil.charting.data.x(
                opk_pos_value, "Scatter DataSet");
        opk_pos.a(ScatterChart.ScatterShape.DRAWABLE);
        opk_pos.a(activity.getResources().getDrawable(R.drawable.npc_icon_chart_add));
        opk_pos.d(false);
        opk_pos.e(false);
        sey.a(opk_pos);
        chartData.a(sey);


        // The three texture sets sit on the cp_t_temp row, the highest of the five rows.
        for (Integer key : cpFirmnessSoftMap.keySet()) {
            com.github.mikephil.charting.data.o obj = new com.github.mikephil.charting.data.o(cp_t_temp, key, cpFirmnessSoftMap.get(key));
            cp_t_s_value.add(obj);
        }
        com.github.mikephil.charting.data.x cp_t_s = new com.github.mikephil.charting.data.x(
                cp_t_s_value, "Scatter DataSet");
        cp_t_s.a(ScatterChart.ScatterShape.DRAWABLE);
        cp_t_s.a(activity.getResources().getDrawable(R.drawable.npc_ic_texture_s));
        cp_t_s.d(false);
        cp_t_s.e(false);
        sey.a(cp_t_s);
        chartData.a(sey);

        for (Integer key : cpFirmnessMiddleMap.keySet()) {
            com.github.mikephil.charting.data.o obj = new com.github.mikephil.charting.data.o(cp_t_temp, key, cpFirmnessMiddleMap.get(key));
            cp_t_m_value.add(obj);
        }
        com.github.mikephil.charting.data.x cp_t_m = new com.github.mikephil.charting.data.x(
                cp_t_m_value, "Scatter DataSet");
        cp_t_m.a(ScatterChart.ScatterShape.DRAWABLE);
        cp_t_m.a(activity.getResources().getDrawable(R.drawable.npc_ic_texture_m));
        cp_t_m.d(false);
        cp_t_m.e(false);
        sey.a(cp_t_m);
        chartData.a(sey);

        for (Integer key : cpFirmnessHardMap.keySet()) {
            com.github.mikephil.charting.data.o obj = new com.github.mikephil.charting.data.o(cp_t_temp, key, cpFirmnessHardMap.get(key));
            cp_t_f_value.add(obj);
        }
        com.github.mikephil.charting.data.x cp_t_f = new com.github.mikephil.charting.data.x(
                cp_t_f_value, "Scatter DataSet");
        cp_t_f.a(ScatterChart.ScatterShape.DRAWABLE);
        cp_t_f.a(activity.getResources().getDrawable(R.drawable.npc_ic_texture_f));
        cp_t_f.d(false);
        cp_t_f.e(false);
        sey.a(cp_t_f);
        chartData.a(sey);


        // The nine position-and-openness sets all use the cp_p_temp row, just below the texture
        // row.
        for (Integer key : cpOpenessLowCloseMap.keySet()) {
            com.github.mikephil.charting.data.o obj = new com.github.mikephil.charting.data.o(cp_p_temp, key, cpOpenessLowCloseMap.get(key));
            cp_low_close_value.add(obj);
        }
        com.github.mikephil.charting.data.x cp_low_close = new com.github.mikephil.charting.data.x(
                cp_low_close_value, "Scatter DataSet");
        cp_low_close.a(ScatterChart.ScatterShape.DRAWABLE);
        cp_low_close.a(activity.getResources().getDrawable(R.drawable.npc_ic_cervix_lc));
        cp_low_close.d(false);
        cp_low_close.e(false);
        sey.a(cp_low_close);
        chartData.a(sey);

        for (Integer key : cpOpenessLowMiddleMap.keySet()) {
            com.github.mikephil.charting.data.o obj = new com.github.mikephil.charting.data.o(cp_p_temp, key, cpOpenessLowMiddleMap.get(key));
            cp_low_medium_value.add(obj);
        }
        com.github.mikephil.charting.data.x cp_low_medium = new com.github.mikephil.charting.data.x(
                cp_low_medium_value, "Scatter DataSet");
        cp_low_medium.a(ScatterChart.ScatterShape.DRAWABLE);
        cp_low_medium.a(activity.getResources().getDrawable(R.drawable.npc_ic_cervix_lm));
        cp_low_medium.d(false);
        cp_low_medium.e(false);
        sey.a(cp_low_medium);
        chartData.a(sey);

        for (Integer key : cpOpenessLowOpenMap.keySet()) {
            com.github.mikephil.charting.data.o obj = new com.github.mikephil.charting.data.o(cp_p_temp, key, cpOpenessLowOpenMap.get(key));
            cp_low_open_value.add(obj);
        }
        com.github.mikephil.charting.data.x cp_low_open = new com.github.mikephil.charting.data.x(
                cp_low_open_value, "Scatter DataSet");
        cp_low_open.a(ScatterChart.ScatterShape.DRAWABLE);
        cp_low_open.a(activity.getResources().getDrawable(R.drawable.npc_ic_cervix_lo));
        cp_low_open.d(false);
        cp_low_open.e(false);
        sey.a(cp_low_open);
        chartData.a(sey);


        for (Integer key : cpOpenessMiddleCloseMap.keySet()) {
            com.github.mikephil.charting.data.o obj = new com.github.mikephil.charting.data.o(cp_p_temp, key, cpOpenessMiddleCloseMap.get(key));
            cp_medium_close_value.add(obj);
        }
        com.github.mikephil.charting.data.x cp_medium_close = new com.github.mikephil.charting.data.x(
                cp_medium_close_value, "Scatter DataSet");
        cp_medium_close.a(ScatterChart.ScatterShape.DRAWABLE);
        cp_medium_close.a(activity.getResources().getDrawable(R.drawable.npc_ic_cervix_mc));
        cp_medium_close.d(false);
        cp_medium_close.e(false);
        sey.a(cp_medium_close);
        chartData.a(sey);

        for (Integer key : cpOpenessMiddleMiddleMap.keySet()) {
            com.github.mikephil.charting.data.o obj = new com.github.mikephil.charting.data.o(cp_p_temp, key, cpOpenessMiddleMiddleMap.get(key));
            cp_medium_medium_value.add(obj);
        }
        com.github.mikephil.charting.data.x cp_medium_medium = new com.github.mikephil.charting.data.x(
                cp_medium_medium_value, "Scatter DataSet");
        cp_medium_medium.a(ScatterChart.ScatterShape.DRAWABLE);
        cp_medium_medium.a(activity.getResources().getDrawable(R.drawable.npc_ic_cervix_mm));
        cp_medium_medium.d(false);
        cp_medium_medium.e(false);
        sey.a(cp_medium_medium);
        chartData.a(sey);

        for (Integer key : cpOpenessMiddleOpenMap.keySet()) {
            com.github.mikephil.charting.data.o obj = new com.github.mikephil.charting.data.o(cp_p_temp, key, cpOpenessMiddleOpenMap.get(key));
            cp_medium_open_value.add(obj);
        }
        com.github.mikephil.charting.data.x cp_medium_open = new com.github.mikephil.charting.data.x(
                cp_medium_open_value, "Scatter DataSet");
        cp_medium_open.a(ScatterChart.ScatterShape.DRAWABLE);
        cp_medium_open.a(activity.getResources().getDrawable(R.drawable.npc_ic_cervix_mo));
        cp_medium_open.d(false);
        cp_medium_open.e(false);
        sey.a(cp_medium_open);
        chartData.a(sey);


        for (Integer key : cpOpenessHighCloseMap.keySet()) {
            com.github.mikephil.charting.data.o obj = new com.github.mikephil.charting.data.o(cp_p_temp, key, cpOpenessHighCloseMap.get(key));
            cp_high_close_value.add(obj);
        }
        com.github.mikephil.charting.data.x cp_high_close = new com.github.mikephil.charting.data.x(
                cp_high_close_value, "Scatter DataSet");
        cp_high_close.a(ScatterChart.ScatterShape.DRAWABLE);
        cp_high_close.a(activity.getResources().getDrawable(R.drawable.npc_ic_cervix_hc));
        cp_high_close.d(false);
        cp_high_close.e(false);
        sey.a(cp_high_close);
        chartData.a(sey);

        for (Integer key : cpOpenessHighMiddleMap.keySet()) {
            com.github.mikephil.charting.data.o obj = new com.github.mikephil.charting.data.o(cp_p_temp, key, cpOpenessHighMiddleMap.get(key));
            cp_high_medium_value.add(obj);
        }
        com.github.mikephil.charting.data.x cp_high_medium = new com.github.mikephil.charting.data.x(
                cp_high_medium_value, "Scatter DataSet");
        cp_high_medium.a(ScatterChart.ScatterShape.DRAWABLE);
        cp_high_medium.a(activity.getResources().getDrawable(R.drawable.npc_ic_cervix_hm));
        cp_high_medium.d(false);
        cp_high_medium.e(false);
        sey.a(cp_high_medium);
        chartData.a(sey);

        for (Integer key : cpOpenessHighOpenMap.keySet()) {
            com.github.mikephil.charting.data.o obj = new com.github.mikephil.charting.data.o(cp_p_temp, key, cpOpenessHighOpenMap.get(key));
            cp_high_open_value.add(obj);
        }
        com.github.mikephil.charting.data.x cp_high_open = new com.github.mikephil.charting.data.x(
                cp_high_open_value, "Scatter DataSet");
        cp_high_open.a(ScatterChart.ScatterShape.DRAWABLE);
        cp_high_open.a(activity.getResources().getDrawable(R.drawable.npc_ic_cervix_ho));
        cp_high_open.d(false);
        cp_high_open.e(false);
        sey.a(cp_high_open);
        chartData.a(sey);


        // The data is only returned; nothing here sets it on the chart.
        return chartData;
    }

    /**
     * Adds the basal reference line to the left axis after calling h() on it. The stored basal
     * value is in Celsius and is converted when the unit index is nonzero; the label shows two
     * decimals in the default locale.
     */
    private void setupLimitLine() {
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.h();
        float basal = AppSettings.getBasalTemperature(activity);
        boolean fahrenheit = AppSettings.getTemperatureUnitIndex(activity) != 0;
        if (fahrenheit) {
            basal = (float) celsiusToFahrenheit(basal);
        }
        // If the basal value lies outside the supported span (minCelsius to maxCelsius, or the
        // Fahrenheit limits), the stored setting is rewritten to 36.7 °C, shown as 98.06 °F in
        // Fahrenheit. This writes the preference, so the reset persists beyond this chart.
        if (Float.compare(basal, (float) (fahrenheit ? minFahrenheit : minCelsius)) < 0
                || Float.compare(basal, (float) (fahrenheit ? maxFahrenheit : maxCelsius)) > 0) {
            AppSettings.setBasalTemperature(activity, 36.7f);
            basal = 36.7f;
            if (fahrenheit) {
                basal = (float) celsiusToFahrenheit(basal);
            }
        }
        // Example: a stored 37.0 in Fahrenheit mode gives a line at 98.6 labelled 98.60.
        LimitLine ll = new LimitLine(basal, String.format("%.2f", basal));
        ll.a(1f, 1f, 0f);
        ll.a(getResources().getColor(R.color.chart_blue));
        ll.a(1f);
        ll.b(8f);
        // The line's listener is built with this fragment.
        ll.a(new TemperatureChartListener(this));
        chart.getAxisLeft().a(ll);
    }

    // x index of a day, for the loader's period bands and day labels
    int getXIndex(long timestamp) {
        return getDayIndex(timestamp);
    }

    // x index of a day, counted from the first day of the current month
    private int getDayIndex(long timestamp) {
        Calendar cycleStart = Calendar.getInstance();
        cycleStart.setTimeInMillis(cycleCalculator.getCycleStart(timestamp));
        long monthStart;
        cycleStart.add(Calendar.MONTH, +1);
        monthStart = getMonthStart(todayMillis);
        // Example: with todayMillis in some month, a timestamp on that month's 1st gives 1 and one
        // on its 15th gives 15, matching the padded day labels built in buildChart.
        return cycleCalculator.daysBetween(monthStart, timestamp) + 1;
    }

    /**
     * Takes the x index minus 15 with y 0, passes that point through the left-axis object returned
     * by chart.a, then hands the point and chart to the view port handler. Example: index 20 uses
     * x 5. Nothing happens before the chart exists.
     */
    public void scrollToIndex(int moveToYAxisValue) {
        if (chart != null) {
            float topValues[] = {moveToYAxisValue - 15, 0};
            chart.a(YAxis.AxisDependency.LEFT).a(topValues);
            chart.getViewPortHandler().a(topValues, chart);
        }
    }

    /**
     * For each non-deleted period, derives a window of days ending on an estimated ovulation day,
     * collects the windows, and marks ovulation days that fall in today's month with an icon line
     * on the x axis. The collected windows are then drawn as fertile bands by drawFertileRange. An
     * empty list only calls h() on the x axis.
     */
    void syncPeriods(List<PeriodCompat> periods) {
        chart.getXAxis().h();
        ArrayList<PeriodCompat> cycles = new ArrayList<PeriodCompat>();
        PeriodCompat period;
        int periodsCount = periods.size();
        if (periodsCount > 0) {
            long nextTo = 0L;
            for (int i = 0; i < periodsCount; i++) {
                period = periods.get(i);
                if (period.isDeleted()) {
                    continue;
                }
                // The ovulation day counts from the period start as the cycle length minus the
                // absolute offset. Example: a 28-day cycle with offset 14 and a 5-day period gives
                // day 14, which passes the 21-day minimum and the after-period check.
                int NextPredictStart = cycleCalculator.getCycleOffset(activity, cycleRecords, period);
                int cycleLength = period.getCycleLength();
                int periodLength = Math.abs(period.getPeriodLength(true));
                int ovulationDay = cycleLength - Math.abs(NextPredictStart);
                PeriodCompat daplyPeriod = new PeriodCompat();
                if (cycleLength >= 21 && ovulationDay >= periodLength + 1) {
                    long ovulationDate = cycleCalculator.addDays(period.getStartDate(), ovulationDay);
                    // A window holds at most six days ending on the ovulation day. Continuing the
                    // example, day 14 is at least 5 plus 6, so the window starts 9 days after the
                    // period start and lasts 6 days. A 21-day cycle with offset 14 gives day 7,
                    // too close for six days, so the window starts right after the 5-day period, 6
                    // days in, and lasts 7 minus 5, that is 2 days.
                    if (ovulationDay >= periodLength + 1 + 5) {
                        daplyPeriod.setStartDate(cycleCalculator.addDays(period.getStartDate(), ovulationDay - 5));
                        daplyPeriod.setPeriodDays(6);
                    } else {
                        daplyPeriod.setStartDate(cycleCalculator.addDays(period.getStartDate(), periodLength + 1));
                        daplyPeriod.setPeriodDays(ovulationDay - periodLength - 1 + 1);
                    }

                    // nextTo carries the start of the previously accepted window, 0 before the
                    // first, into this cycle-length calculation and then moves to this window's
                    // start.
                    if (i != 1) {
                        daplyPeriod.setCycleLength(cycleCalculator.daysBetween(daplyPeriod.getStartDate(), nextTo));
                    }
                    nextTo = daplyPeriod.getStartDate();
                    cycles.add(daplyPeriod);
                    long menstruationStartTime = getMonthStart(todayMillis);
                    long menstruationEndTime = getMonthEnd(todayMillis);
                    // A marker needs the ovulation date inside today's month, a positive offset
                    // and the date inside the window; the index is then checked against the label
                    // list before the label is blanked and the icon line added. That blank label
                    // and icon line are what onSelected and isOvulationDay look for.
                    if (ovulationDate >= menstruationStartTime && ovulationDate <= menstruationEndTime) {
                        long periodStart = daplyPeriod.getStartDate();
                        long periodEnd = cycleCalculator.addDays(periodStart, daplyPeriod.getPeriodLength(true));
                        if (NextPredictStart > 0 && ovulationDate >= periodStart && ovulationDate <= periodEnd) {

                            int xIndex = getDayIndex(ovulationDate);
                            Log.v("OVULATION", xIndex + "getTopValues().size()=" + chart.getXAxis().w().size());
                            if (xIndex >= 0 && xIndex < chart.getXAxis().w().size()) {

                                chart.getXAxis().w().set(xIndex, "");
                                LimitLine ll = new LimitLine(xIndex);
                                ll.a(activity.getResources().getDrawable(R.drawable.npc_icon_ovulation));
                                ll.d();
                                ll.a(Color.BLUE);
                                ll.a(1f);
                                chart.getXAxis().a(ll);

                            }
                        }
                    }
                }
            }
            // Runs after the loop with only the windows that passed the checks, and only when the
            // period list is non-empty.
            drawFertileRange(cycles);
        }
    }

    /**
     * The double is converted exactly to BigDecimal, multiplied by 9, divided by 5 to five places
     * rounding half up, offset by 32, then rounded half up to two places. Example: 36.5 gives
     * 65.7, then 97.70, returned as 97.7.
     */
    private double celsiusToFahrenheit(double celsius) {
        BigDecimal f = new BigDecimal(celsius).multiply(new BigDecimal(9.0)).divide(new
                BigDecimal(5.0), 5, BigDecimal.ROUND_HALF_UP).add(new BigDecimal(32.0)).setScale(2,
                BigDecimal.ROUND_HALF_UP);
        return f.doubleValue();
    }

    /**
     * Unit index 0 only rounds half up to two decimals; any other index converts to Fahrenheit.
     * BigDecimal takes the exact binary value of the double, so a reading that prints as an exact
     * half-way value may round down. Example: 36.456 gives 36.46.
     */
    private double toDisplayTemperature(double rawTemperature) {
        if (AppSettings.getTemperatureUnitIndex(activity) == 0) {
            BigDecimal bTemperature = new BigDecimal(rawTemperature);
            bTemperature = bTemperature.setScale(2, BigDecimal.ROUND_HALF_UP);
            return bTemperature.doubleValue();
        } else {
            return celsiusToFahrenheit(rawTemperature);
        }
    }

    /**
     * The unit index from settings selects an entry of the temperature_unit string array, so an
     * index beyond the array throws ArrayIndexOutOfBoundsException. Index 0 is the one treated as
     * Celsius throughout this class.
     */
    private String getTemperatureUnit() {
        return activity.getResources().getStringArray(R.array.temperature_unit)[AppSettings.getTemperatureUnitIndex(activity)];
    }

    /**
     * Adding one counts both the first and the last day of the month.
     */
    final int getDayCount(long timestamp) {
        long startOfMonth = getMonthStart(timestamp);
        long endOfMonth = getMonthEnd(timestamp);
        return cycleCalculator.daysBetween(startOfMonth, endOfMonth) + 1;
    }

    /**
     * Draws one shaded x-axis range for each window that overlaps today's month. A window spans
     * fertileDays, its period length plus one, from its start; a part before the month is cut by
     * moving the start to the month's first day and shortening by the days already passed, and a
     * part past the month is cut at its end. Example: fertileDays 6 starting 3 days before the
     * month draws from the month's first day to 3 days later.
     */
    public void drawFertileRange(ArrayList<PeriodCompat> cycles) {
        for (PeriodCompat cycle : cycles) {
            int fertileDays = Math.abs(cycle.getPeriodLength(true)) + 1;
            long cycleStart = cycle.getStartDate();
            long fertileStart = cycleCalculator.addDays(cycleStart, fertileDays);
            long menstruationStartTime = getMonthStart(todayMillis);
            long menstruationEndTime = getMonthEnd(todayMillis);
            if (fertileStart >= menstruationStartTime && cycleStart <= menstruationEndTime) {
                int daysInThisMonth;
                long drawStart = cycleStart, drawEnd = fertileStart;
                if (cycleStart < menstruationStartTime) {
                    daysInThisMonth = cycleCalculator.daysBetween(cycleStart, menstruationStartTime);
                    drawStart = menstruationStartTime;
                    drawEnd = cycleCalculator.addDays(drawStart, fertileDays - daysInThisMonth);
                }
                if (drawEnd > menstruationEndTime) {
                    drawEnd = menstruationEndTime;
                }
                int startxIndex = getDayIndex(drawStart);
                int endxIndex = getDayIndex(drawEnd);
                com.github.mikephil.charting.components.c fertileRangeMarker = new com.github.mikephil.charting.components.c(
                        startxIndex, endxIndex);
                int color = 0x86FFC191;
                fertileRangeMarker.a(color);
                fertileRangeMarker.a(activity.getResources().getString(R.string.legend_fertile));
                fertileRangeMarker.b(activity.getResources().getColor(R.color.md_text_black));
                chart.getXAxis().a(fertileRangeMarker);
            }
        }
    }

    /**
     * shutdownNow interrupts a running load and drops queued ones, so they never start after this
     * point. The container is emptied before w() is called on the chart, and the superclass runs
     * last.
     */
    @Override
    public void onDestroy() {
        if (executor != null) {
            executor.shutdownNow();
        }
        if (chartContainer != null) {
            chartContainer.removeAllViews();
        }
        if (chart != null) {
            chart.w();
        }
        super.onDestroy();
    }

    // an x-axis limit line with an icon marks an ovulation day
    private boolean isOvulationDay(int xIndex) {
        // Returns false before the chart exists. A line counts only when l() is non-null and a()
        // equals the index; syncPeriods creates its ovulation lines with an icon drawable.
        if (chart != null) {
            List<LimitLine> limitLineList = chart.getXAxis().i();
            boolean isOvulationDay = false;
            for (LimitLine ll : limitLineList) {
                if (ll.l() != null && ll.a() == xIndex) {
                    isOvulationDay = true;
                    break;
                }
            }
            Log.v("isOvulationDay", "xIndex = " + xIndex + ",isOvulationDay=" + isOvulationDay);
            return isOvulationDay;
        }
        return false;
    }

    /**
     * Month bounds come from cycleCalculator; syncPeriods and drawFertileRange compare dates
     * against them with inclusive checks.
     */
    final long getMonthStart(long timestamp) {
        return cycleCalculator.startOfMonth(timestamp);
    }

    /**
     * The month's last day is passed through endOfDay, so buildChart's day loop includes that last
     * day.
     */
    private long getMonthEnd(long timestamp) {
        return cycleCalculator.endOfDay(cycleCalculator.monthLastDay(timestamp));
    }

    /**
     * Moves back one year, then resets to the first of that month at midnight. Calendar.add keeps
     * the month, so a timestamp late in a month gives the 1st of the same month a year earlier.
     */
    public long getPreviousYearStart(long timestamp) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timestamp);
        c.add(Calendar.YEAR, -1);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * Same steps as getPreviousYearStart, moving one year forward instead of back.
     */
    public long getNextYearStart(long timestamp) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timestamp);
        c.add(Calendar.YEAR, +1);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }


    /**
     * Passed through loadData to the loading code; setupChart uses
     * TemperatureScrollToTodayCallback.
     */
    interface DataCallback {
        void onLoaded();
    }

    /**
     * Resets temperature, intercourse, cycle day, date and ovulation test to dashes before a load;
     * the mucus, texture and cervix fields keep their earlier text. Exceptions are printed and
     * dropped.
     */
    private void showPlaceholders() {
        try {
            TextView temperatureText = (TextView) rootView.findViewById(R.id.temperature_text);
            temperatureText.setText("--");

            TextView intercourseText = (TextView) rootView.findViewById(R.id.intercourse_text);
            intercourseText.setText("--");

            TextView cycleDayText = (TextView) rootView.findViewById(R.id.cycle_day_text);
            cycleDayText.setText("--");

            TextView datetimeText = (TextView) rootView.findViewById(R.id.datetime_text);
            datetimeText.setText("--");

            TextView opkNoInput = (TextView) rootView.findViewById(R.id.ovulation_test_no_input);
            opkNoInput.setText("--");
            opkNoInput.setVisibility(View.VISIBLE);

            ImageView ovulationTest = (ImageView) rootView.findViewById(R.id.ovulation_test_image);
            ovulationTest.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the page becomes visible and the host is a ReportActivity, the page name is set on that
     * activity; other hosts and hidden states only reach the superclass call.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Log.v("SHOWSCROLLANIM", "fragment is shown!");
            FragmentActivity activity = getActivity();
            if (activity instanceof ReportActivity) {
                ((ReportActivity) activity).setPageName("体温图表");
            }
        }
    }
}
