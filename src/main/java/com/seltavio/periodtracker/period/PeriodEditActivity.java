/*
 * Screen for changing the start and end dates of one menstrual period, using two horizontal day
 * pickers. onCreate runs initView, then initData, then initListeners. initData reads the edit type
 * from the intent and takes the starting dates from AppSettings.periods, which the code treats as
 * newest first. initListeners calls switchEditMode to set the selectable ranges before
 * initDateLists builds both adapters. Each picked day goes through dispatchDateSelected into
 * updateSelectedDate, which keeps periodStart, periodEnd and the day count in step. The done menu
 * calls savePeriod, which either shifts a nearby period, extends an earlier one, stops with a
 * conflict dialog, or writes the latest period and closes.
 */
package com.seltavio.periodtracker.period;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.adapter.DateEditAdapter;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.database.AppSettings.DateUtil;
import com.seltavio.periodtracker.dialog.AppAlertDialog;
import com.seltavio.periodtracker.dialog.ErrorCodeDialog;
import com.seltavio.periodtracker.dialog.PeriodExistDialog;
import com.seltavio.periodtracker.log.TrackLogger;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.theme.ThemeColors;
import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.util.LanguageUtils;
import com.seltavio.periodtracker.util.PeriodManager;
import com.dralavia.periodcalendar.config.AppConfig;
import com.dralavia.periodcalendar.data.AppState;
import com.tiexin.smallyl.R;

import java.util.ArrayList;

public class PeriodEditActivity extends BaseSettingActivity {

    /**
     * Gives code in the same package a way into the private updateSelectedDate; the mode in
     * editMode decides whether the date becomes the start or the end.
     */
    static void dispatchDateSelected(PeriodEditActivity activity, long date) {
        activity.updateSelectedDate(date);
    }

    /**
     * The order matters: initListeners needs the views bound by initView and the dates and edit
     * type set by initData.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_activity_period_update);

        initView();
        initData();
        initListeners();
    }


    /**
     * Views bound once in initView and used for the rest of the screen's life.
     */
    CardView cardView;
    TextView startTip;
    private TextView startDate;
    TextView endTip;
    private TextView endDate;
    TextView noteText;
    private TextView mensesDate;
    TextView deleteText;
    TextView deleteScrollText;
    private RelativeLayout startLayout;
    private RelativeLayout endLayout;
    private ImageView mensesLengthInfo;


    /**
     * State of the start-date picker: startFirstDate is the day at adapter position 0, and
     * startRangeStart to startRangeEnd bounds the days that can be picked.
     */
    private RelativeLayout startDateListLayout;
    RecyclerView startDateList;
    private ImageView startDateValue;
    DateEditAdapter startAdapter;
    long startFirstDate;
    private long startRangeStart;
    private long startRangeEnd;


    /**
     * The end-date picker keeps the same state as the start picker, with its own range.
     */
    private RelativeLayout endDateListLayout;
    RecyclerView endDateList;
    private ImageView endDateValue;
    DateEditAdapter endAdapter;
    long endFirstDate;
    private long endRangeStart;
    private long endRangeEnd;

    /**
     * visibleDays is the number of day cells across the screen; itemWidth is the screen width
     * split evenly among them.
     */
    int visibleDays;
    int itemWidth;

    public void initView() {
        cardView = (CardView) findViewById(R.id.card_view);

        startTip = (TextView) findViewById(R.id.start_tip);
        startDate = (TextView) findViewById(R.id.start_date);

        endTip = (TextView) findViewById(R.id.end_tip);
        endDate = (TextView) findViewById(R.id.end_date);

        mensesDate = (TextView) findViewById(R.id.menses_date);
        mensesDate.setTextColor(ThemeColors.getGreenColor(this));

        startLayout = (RelativeLayout) findViewById(R.id.start_layout);
        endLayout = (RelativeLayout) findViewById(R.id.end_layout);

        deleteText = (TextView) findViewById(R.id.text_delete);
        deleteScrollText = (TextView) findViewById(R.id.text_delete_scroll);

        noteText = (TextView) findViewById(R.id.menses_length_tip);
        mensesLengthInfo = (ImageView) findViewById(R.id.menses_length_info);

        startDateListLayout = (RelativeLayout) findViewById(R.id.start_date_list_layout);
        startDateValue = (ImageView) findViewById(R.id.start_date_value);
        startDateList = (RecyclerView) findViewById(R.id.start_date_list);
        // Each list gets its own LinearLayoutManager because RecyclerView does not allow one
        // layout manager to serve two lists.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        startDateList.setLayoutManager(linearLayoutManager);
        // With no item animator, a selection that redraws a day cell shows at once with no change
        // animation.
        startDateList.setItemAnimator(null);
        endDateListLayout = (RelativeLayout) findViewById(R.id.end_date_list_layout);
        endDateValue = (ImageView) findViewById(R.id.end_date_value);
        endDateList = (RecyclerView) findViewById(R.id.end_date_list);
        LinearLayoutManager endDateLinearLayoutManager = new LinearLayoutManager(this);
        endDateLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        endDateList.setLayoutManager(endDateLinearLayoutManager);
        endDateList.setItemAnimator(null);

    }

    private final int messageWhat = 1;
    /**
     * When the long-period info icon becomes visible, message 1 is posted to this handler with a
     * delay of 200 ms.
     */
    private Handler handler = new PeriodEditHandler(this);

    /**
     * 0 means the start picker is open and 1 means the end picker is open; switchEditMode sets it
     * and updateSelectedDate reads it.
     */
    private int editMode;
    long periodStart = 0;
    long periodEnd = 0;
    /**
     * Used only for edit type 2, where it holds the intent's entry_end_time; savePeriod and
     * switchEditMode compare it with the latest start plus the cycle length.
     */
    long entryEndTime = 0;
    /**
     * Taken from the edit_type extra, with 0 as the default; 0, 1 and 2 each choose a different
     * way to seed the dates and set the title.
     */
    int editType;
    private PeriodCompat currentPeriod;
    /**
     * Chooses the event category GaTracker gets in savePeriod: EditPeriod when true, PeriodEnd
     * when false.
     */
    boolean isStartEdit = true;

    /**
     * Screens 480 px wide or less show 7 days; wider ones show 9. For example, 1080 px gives 9
     * cells of 120 px each.
     */
    public void initData() {
        visibleDays = 9;
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        if (widthPixels <= 480) {
            visibleDays = 7;
        }
        itemWidth = widthPixels / visibleDays;

        // These are starting values only; switchEditMode works out both ranges again before the
        // lists are built.
        startRangeEnd = DateUtil.getToday();
        endRangeEnd = startRangeEnd;

        editType = getIntent().getIntExtra("edit_type", 0);
        // Periods are loaded only when the cached list is empty. At least one period must exist
        // after loading, or get(0) throws.
        if (AppSettings.periods.size() == 0) {
            AppSettings.loadPeriods(this);
        }
        currentPeriod = AppSettings.periods.get(0);
        periodStart = currentPeriod.getStartDate();


        // Edit type 0 edits the latest period as stored: the end is its start plus the absolute
        // day count, so a start with 4 days ends four days later and shows as 5 days.
        if (editType == 0) {

            isStartEdit = true;
            periodEnd = DateUtil.addDays(
                    currentPeriod.getStartDate(),
                    Math.abs(currentPeriod.getPeriodDaysOrZero(true)));


        } else if (editType == 2) {
            // Edit type 2 seeds the end from the intent and looks for the period that ends there.
            // If none is found, currentPeriod becomes null and periodStart keeps the latest start
            // set above.
            isStartEdit = true;
            periodEnd = getIntent().getLongExtra("entry_end_time", DateUtil.getToday());
            entryEndTime = periodEnd;

            currentPeriod = DateUtil.findPeriodByEnd(this, periodEnd);
            if (currentPeriod != null) {
                periodStart = currentPeriod.getStartDate();
                long tomorrow = DateUtil.addDays(DateUtil.getToday(), 1);
                // A start later than tomorrow is pulled back to today.
                if (periodStart > tomorrow) {
                    periodStart = DateUtil.getToday();
                }

            }

        } else {
            // Any other edit type keeps the latest start and proposes today as the end.
            periodEnd = DateUtil.getToday();
        }

    }

    /**
     * Fills in the texts for the edit type, opens the end picker, builds both lists, and attaches
     * the click, scroll and layout listeners.
     */
    public void initListeners() {
        startTip.getViewTreeObserver().addOnGlobalLayoutListener(new TextSizeLayoutListener(this));
        endTip.getViewTreeObserver().addOnGlobalLayoutListener(new EditTextLayoutListener(this));
        switch (editType) {
            case 0: {
                startDate.setText(DateUtil.formatDate(this, currentPeriod.getStartDate(), locale));
                endDate.setText(DateUtil.formatDate(this, periodEnd, locale));
                // The day count includes both ends, so the stored span plus one is shown.
                mensesDate.setText(LanguageUtils.getDayCountText(this,
                        Math.abs(currentPeriod.getPeriodDaysOrZero(true)) + 1));
                setToolbarTitle(getString(R.string.edit_period));
                int periodDays = Math.abs(currentPeriod.getPeriodDaysOrZero(true));
                // A span of 9 or more, which is 10 or more days counted inclusively, shows the
                // info icon; tapping it opens showMensesTip with that span.
                if (periodDays >= 9) {
                    mensesLengthInfo.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessageDelayed(1, 200L);
                    mensesLengthInfo.setOnClickListener(new EditPeriodInfoClickListener(this, periodDays));
                    break;
                }
                mensesLengthInfo.setVisibility(View.GONE);
                break;
            }
            case 1: {
                startDate.setText(DateUtil.formatDate(this, currentPeriod.getStartDate(), locale));
                endDate.setText(DateUtil.formatDate(this, periodEnd, locale));
                int periodDays = DateUtil.daysBetween(periodStart, periodEnd);
                mensesDate.setText(LanguageUtils.getDayCountText(this, periodDays + 1));
                setToolbarTitle(getString(R.string.main_period_end));
                if (periodDays >= 9) {
                    mensesLengthInfo.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessageDelayed(1, 200L);
                    mensesLengthInfo.setOnClickListener(new EditPeriodInfoClickListener(this, periodDays));
                    break;
                }
                mensesLengthInfo.setVisibility(View.GONE);
                break;
            }
            case 2: {
                // This case reads periodStart rather than currentPeriod, because currentPeriod can
                // be null for edit type 2.
                startDate.setText(DateUtil.formatDate(this, periodStart, locale));
                endDate.setText(DateUtil.formatDate(this, periodEnd, locale));
                int periodDays = DateUtil.daysBetween(periodStart, periodEnd);
                mensesDate.setText(LanguageUtils.getDayCountText(this, DateUtil.daysBetween(periodStart, periodEnd) + 1));
                setToolbarTitle(getString(R.string.main_period_end));
                if (periodDays >= 9) {
                    mensesLengthInfo.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessageDelayed(1, 200L);
                    mensesLengthInfo.setOnClickListener(new EditPeriodInfoClickListener(this, periodDays));
                    break;
                }
                mensesLengthInfo.setVisibility(View.GONE);
                break;
            }
            default:
                break;
        }
        // Must run before initDateLists, because it sets the ranges the adapters are built from;
        // mode 1 opens the end picker first.
        switchEditMode(1);
        endDateList.getViewTreeObserver().addOnGlobalLayoutListener(new EndDateListLayoutListener(this));
        initDateLists();
        deleteText.setText(Html.fromHtml("<u>" + getString(R.string.delete) + "</u>"));
        deleteScrollText.setText(Html.fromHtml("<u>" + getString(R.string.delete) + "</u>"));
        startLayout.setOnClickListener(new StartLayoutClickListener(this));
        endLayout.setOnClickListener(new EndLayoutClickListener(this));
        deleteText.setOnClickListener(new DeleteClickListener(this));
        deleteScrollText.setOnClickListener(new DeleteClickListener(this));
        // The one-time edit tip is shown only for edit type 0 and only when AppSettings allows it.
        if (editType == 0 && AppSettings.shouldShowEditPeriodTip(this)) {
            showEditTipDialog();
        }
        startDateList.addOnScrollListener(new StartDateScrollListener(this));
        endDateList.addOnScrollListener(new EndDateScrollListener(this));
        cardView.getViewTreeObserver().addOnPreDrawListener(new LayoutHeightListener(this));
    }

    final void initDateLists() {
        // The selected date is centered, so the list starts half a screen of days earlier
        startFirstDate = DateUtil.addDays(startRangeStart, -(visibleDays - 1) / 2);
        // startPosition is the adapter index of periodStart, counted in days from startFirstDate.
        int startPosition = DateUtil.daysBetween(startFirstDate, periodStart);
        // visibleDays extra cells pad the range so the first and last selectable days can still
        // sit in the centre.
        int startCount = DateUtil.daysBetween(startRangeStart, startRangeEnd) + visibleDays;
        startAdapter = new DateEditAdapter(this, startFirstDate, startPosition, itemWidth, periodStart, periodEnd,
                startRangeStart, startRangeEnd, startCount);
        startDateList.setAdapter(startAdapter);
        // With 9 visible days the offset is 4. If periodStart is 10 days after startRangeStart, it
        // sits at position 14, and scrolling position 10 to the left edge shows 10 to 18 with 14
        // in the middle.
        startDateList.scrollToPosition(startPosition - (visibleDays - 1) / 2);
        // The listener is attached after setAdapter, on the adapter that was just built.
        startAdapter.setListener(new StartDateSelectListener(this));
        endFirstDate = DateUtil.addDays(endRangeStart, -(visibleDays - 1) / 2);
        int endPosition = DateUtil.daysBetween(endFirstDate, periodEnd);
        int endCount = DateUtil.daysBetween(endRangeStart, endRangeEnd) + visibleDays;
        endAdapter = new DateEditAdapter(this, endFirstDate, endPosition, itemWidth, periodStart, periodEnd,
                endRangeStart, endRangeEnd, endCount);
        endDateList.setAdapter(endAdapter);
        endDateList.scrollToPosition(endPosition - (visibleDays - 1) / 2);
        endAdapter.setListener(new EndDateSelectListener(this));
    }

    /**
     * Works out the selectable ranges again for both pickers, then shows one picker and hides the
     * other; mode 0 opens the start list and mode 1 the end list.
     */
    final void switchEditMode(int mode) {
        editMode = mode;
        // 0 means there is no lower bound from an earlier period; it stays 0 when no earlier
        // period applies.
        startRangeStart = 0L;
        switch (editType) {
            case 0:
            case 1:
                // The earliest start is the previous period's end plus three days. A previous
                // period that starts on day 0 with a span of 5 ends on day 5, so the earliest
                // start is day 8.
                if (AppSettings.periods.size() > 1) {
                    startRangeStart = DateUtil.addDays(AppSettings.periods.get(1).getStartDate(),
                            Math.abs(AppSettings.periods.get(1).getPeriodDaysOrZero(true)) + 2 + 1);
                }
                break;
            case 2:
                if (AppSettings.periods.size() > 0) {
                    PeriodCompat latestPeriod = AppSettings.periods.get(0);
                    // An entry at or past the latest start plus the cycle length counts as a new
                    // cycle, so the bound comes from the latest period instead of the one before
                    // it.
                    if (entryEndTime >= DateUtil.addDays(latestPeriod.getStartDate(), latestPeriod.getCycleLength())) {
                        startRangeStart = DateUtil.addDays(AppSettings.periods.get(0).getStartDate(),
                                Math.abs(AppSettings.periods.get(0).getPeriodDaysOrZero(true)) + 2 + 1);
                        break;
                    }
                    if (AppSettings.periods.size() > 1) {
                        startRangeStart = DateUtil.addDays(AppSettings.periods.get(1).getStartDate(),
                                Math.abs(AppSettings.periods.get(1).getPeriodDaysOrZero(true)) + 2 + 1);
                    }
                }
                break;
            default:
                break;
        }
        // The latest start that can be picked is tomorrow.
        startRangeEnd = DateUtil.addDays(DateUtil.getToday(), 1);
        // With no periods, endRangeEnd keeps its earlier value, which initData set to today.
        if (AppSettings.periods != null && AppSettings.periods.size() > 0) {
            endRangeStart = periodStart;
            endRangeEnd = DateUtil.addDays(DateUtil.getToday(), 7);
        }
        // Whatever came before, the end range becomes a 180-day window that ends 179 days after
        // its start, with endRangeEnd at today plus seven.
        endRangeStart = DateUtil.addDays(endRangeEnd, -179);
        switch (mode) {
            case 0:
                // The up arrow marks the date whose picker is open.
                startDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.npc_period_edit_arrow_up, 0);
                startDateListLayout.setVisibility(View.VISIBLE);
                startDateValue.setVisibility(View.VISIBLE);
                endDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.npc_period_edit_arrow_down, 0);
                endDateListLayout.setVisibility(View.GONE);
                endDateValue.setVisibility(View.GONE);
                break;
            case 1:
                startDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.npc_period_edit_arrow_down, 0);
                startDateListLayout.setVisibility(View.GONE);
                startDateValue.setVisibility(View.GONE);
                endDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.npc_period_edit_arrow_up, 0);
                endDateListLayout.setVisibility(View.VISIBLE);
                endDateValue.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Applies a picked day to the open picker, then recomputes the inclusive day count and the
     * info icon.
     */
    private void updateSelectedDate(long date) {
        switch (editMode) {
            case 0: {
                startDate.setText(DateUtil.formatDate(this, date, locale));
                periodStart = date;
                // When currentPeriod is null the picked date is compared with itself, so the
                // distance is 0 and the end is left alone.
                long originalStart = currentPeriod != null ? currentPeriod.getStartDate() : date;
                // A start moved by four days or more gets a default-length end
                if ((originalStart > date ? DateUtil.daysBetween(date, originalStart)
                        : DateUtil.daysBetween(originalStart, date)) >= 4) {
                    // For example, with an original start on the 10th, picking the 15th is 5 days
                    // away, so the end becomes the 15th plus the default period length.
                    periodEnd = DateUtil.addDays(periodStart, DateUtil.getPeriodLength(this));
                    endDate.setText(DateUtil.formatDate(this, periodEnd, locale));
                }
                // A smaller move can still pass the end. With a start on the 10th and an end on
                // the 12th, picking the 13th is only 3 days away but is past the end, so the end
                // is reset.
                if (periodStart > periodEnd) {
                    periodEnd = DateUtil.addDays(periodStart, DateUtil.getPeriodLength(this));
                    endDate.setText(DateUtil.formatDate(this, periodEnd, locale));
                }
                break;
            }
            case 1:
                endDate.setText(DateUtil.formatDate(this, date, locale));
                // The end is taken as picked, with no comparison against the start.
                periodEnd = date;
                break;
            default:
                break;
        }
        int periodDays = DateUtil.daysBetween(periodStart, periodEnd);
        mensesDate.setText(LanguageUtils.getDayCountText(this, periodDays + 1));
        // Uses the same 10-day inclusive threshold as initListeners, so the icon follows every
        // change.
        if (periodDays >= 9) {
            mensesLengthInfo.setVisibility(View.VISIBLE);
            handler.sendEmptyMessageDelayed(1, 200L);
            mensesLengthInfo.setOnClickListener(new EditPeriodInfoClickListener(this, periodDays));
        } else {
            mensesLengthInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the checks in order: shift a nearby period, then test against the periods around the
     * new start, then write. Each branch that finishes or shows a dialog clears shouldContinue so
     * the later stages are skipped.
     */
    private void savePeriod() {
        boolean shouldContinue = true;
        // Merging is skipped only for an edit type 2 entry that lies at or past the latest start
        // plus the cycle length, because that entry starts a new cycle.
        if (editType != 2 || entryEndTime < DateUtil.addDays(AppSettings.periods.get(0).getStartDate(),
                AppSettings.periods.get(0).getCycleLength())) {
            if (!AppSettings.isMergeDisabled(this) && AppSettings.periods != null
                    && AppSettings.periods.size() > 0) {
                PeriodCompat nearestPeriod = DateUtil.findNearestPeriod(this, periodStart);
                // The old start and end are captured before the period is changed, so the log
                // shows the range that was replaced.
                long oldStart = nearestPeriod.getStartDate();
                long oldEnd = DateUtil.addDays(oldStart, Math.abs(nearestPeriod.getPeriodDaysOrZero(true)));
                // The nearest period takes the edited span before its offset is tested.
                nearestPeriod.setPeriodDays(DateUtil.daysBetween(periodStart, periodEnd));
                int startOffset = Integer.MAX_VALUE;
                if (nearestPeriod != null) {
                    startOffset = DateUtil.daysBetween(nearestPeriod.getStartDate(), periodStart);
                }
                // A start within three days of an existing period moves that period
                if (Math.abs(startOffset) < 4) {
                    AppState.getInstance().periodChangeSource = "EditPeriod";
                    // The period is reinserted only after the delete succeeds. Its start moves by
                    // the offset, so a period on the 10th with a new start on the 12th moves to
                    // the 12th.
                    if (DateUtil.deletePeriod(this, AppSettings.dbHelper, nearestPeriod)) {
                        nearestPeriod.setStartDate(DateUtil.addDays(nearestPeriod.getStartDate(), startOffset));
                        int periodDays = nearestPeriod.getPeriodDaysOrZero(true);
                        if (DateUtil.insertPeriod(this, AppSettings.dbHelper, nearestPeriod)
                                && periodDays >= 0) {
                            long newEnd = DateUtil.addDays(nearestPeriod.getStartDate(), periodDays);
                            DateUtil.setPeriodEnd(this, AppSettings.dbHelper, newEnd);
                            TrackLogger.getInstance().logReplacePeriod(this, oldStart, oldEnd,
                                    nearestPeriod.getStartDate(), newEnd);
                        }
                    }
                    // The screen closes after this branch even when the delete or insert returned
                    // false.
                    setResult(RESULT_OK);
                    finish();
                    shouldContinue = false;
                }
            }
        }
        if (shouldContinue) {
            int index = 0;
            PeriodCompat earlierPeriod = null;
            PeriodCompat laterPeriod;
            // Periods are ordered newest first: find the first one that starts before the new start
            while (true) {
                if (index >= AppSettings.periods.size()) {
                    laterPeriod = null;
                    break;
                }
                earlierPeriod = AppSettings.periods.get(index);
                // Periods that start on or after the new start are skipped. If every period does,
                // both neighbours stay null and no conflict checks run.
                if (DateUtil.getDayStart(earlierPeriod.getStartDate()) >= periodStart) {
                    index++;
                    earlierPeriod = null;
                    continue;
                }
                PeriodCompat latestPeriod = AppSettings.periods.get(0);
                // A start at or past the latest start plus the cycle length is treated as a new
                // cycle, so no earlier-period checks are made.
                if (periodStart >= DateUtil.addDays(latestPeriod.getStartDate(), latestPeriod.getCycleLength())) {
                    earlierPeriod = null;
                }
                // The later neighbour is the entry one step newer in the list; when the match is
                // at index 0 there is none.
                if (index != 0) {
                    ArrayList<PeriodCompat> periods = AppSettings.periods;
                    index--;
                    laterPeriod = periods.get(index);
                } else {
                    laterPeriod = null;
                }
                break;
            }
            if (earlierPeriod != null) {
                long earlierEnd = DateUtil.addDays(earlierPeriod.getStartDate(),
                        Math.abs(earlierPeriod.getPeriodDaysOrZero(true)));
                // Suppose the earlier period ends on the 5th. A start on the 5th or before
                // overlaps and shows PeriodExistDialog. A start on the 6th or 7th counts as its
                // continuation: setPeriodEnd gets the new start and nothing is inserted.
                if (periodStart <= earlierEnd) {
                    new PeriodExistDialog().showErrorCode(this, AppConfig.getInstance().locale, earlierPeriod.getStartDate(),
                            Math.abs(earlierPeriod.getPeriodDaysOrZero(true)), periodStart);
                    shouldContinue = false;
                } else if (periodStart <= DateUtil.addDays(earlierEnd, 2)) {
                    DateUtil.setPeriodEnd(this, AppSettings.dbHelper, periodStart);
                    setResult(RESULT_OK);
                    finish();
                    shouldContinue = false;
                } else if (PeriodManager.getInstance().isInRange(earlierPeriod.getStartDate(), periodStart,
                        Math.abs(earlierPeriod.getPeriodDaysOrZero(true)))) {
                    int gapDays = DateUtil.daysBetween(earlierPeriod.getStartDate(), periodStart);
                    new ErrorCodeDialog().showErrorCodeDialog(this, AppConfig.getInstance().locale, earlierPeriod.getStartDate(),
                            Math.abs(earlierPeriod.getPeriodDaysOrZero(true)), gapDays,
                            new PeriodSaveListener(this), periodStart);
                    shouldContinue = false;
                }
            }
            // The later period is checked the same way, with the default period length as the span
            // and PeriodUpdateListener receiving the choice.
            if (laterPeriod != null && PeriodManager.getInstance().isInRange(periodStart,
                    laterPeriod.getStartDate(), DateUtil.getPeriodLength(this))) {
                int gapDays = DateUtil.daysBetween(periodStart, laterPeriod.getStartDate());
                new ErrorCodeDialog().showErrorCodeDialog(this, AppConfig.getInstance().locale, periodStart,
                        DateUtil.getPeriodLength(this), gapDays, new PeriodUpdateListener(this), periodStart);
                shouldContinue = false;
            }
        }
        if (shouldContinue) {
            PeriodCompat latestPeriod = AppSettings.periods.get(0);
            // When the start is on the same day as the latest period, only the end is written.
            if (DateUtil.daysBetween(latestPeriod.getStartDate(), periodStart) == 0) {
                DateUtil.setPeriodEnd(this, AppSettings.dbHelper, periodEnd);
            } else if (editType == 2
                    && entryEndTime >= DateUtil.addDays(latestPeriod.getStartDate(), latestPeriod.getCycleLength())) {
                PeriodCompat newPeriod = new PeriodCompat();
                newPeriod.setStartDate(periodStart);
                AppState.getInstance().periodChangeSource = "EditPeriod";
                boolean inserted = DateUtil.insertPeriod(this, AppSettings.dbHelper, newPeriod);
                GaTracker.getInstance()
                        .sendEvent(this, isStartEdit ? "EditPeriod" : "PeriodEnd", "\u8f93\u5165\u5f00\u59cb", "", null);
                if (inserted) {
                    DateUtil.setPeriodEnd(this, AppSettings.dbHelper, periodEnd);
                    GaTracker.getInstance()
                            .sendEvent(this, isStartEdit ? "EditPeriod" : "PeriodEnd", "\u8f93\u5165\u7ed3\u675f", "", null);
                    TrackLogger.getInstance().logAddPeriod(this, periodStart, periodEnd);
                }
            } else {
                // The old range is kept for the update log and for the restore below.
                long oldStart = latestPeriod.getStartDate();
                long oldEnd = DateUtil.addDays(latestPeriod.getStartDate(),
                        Math.abs(latestPeriod.getPeriodDaysOrZero(true)));
                // The latest period is moved by deleting it and inserting it again with the new
                // start.
                boolean deleted = DateUtil.deletePeriod(this, AppSettings.dbHelper, latestPeriod);
                GaTracker.getInstance()
                        .sendEvent(this, isStartEdit ? "EditPeriod" : "PeriodEnd", "\u4fee\u6539\u5f00\u59cb", "", null);
                if (deleted) {
                    latestPeriod.setStartDate(periodStart);
                    AppState.getInstance().periodChangeSource = "EditPeriod";
                    if (DateUtil.insertPeriod(this, AppSettings.dbHelper, latestPeriod)) {
                        DateUtil.setPeriodEnd(this, AppSettings.dbHelper, periodEnd);
                        GaTracker.getInstance()
                                .sendEvent(this, isStartEdit ? "EditPeriod" : "PeriodEnd", "\u4fee\u6539\u7ed3\u675f", "", null);
                        TrackLogger.getInstance().logUpdatePeriod(this, oldStart, oldEnd, periodStart, periodEnd);
                    } else {
                        // The old period is put back, so a failed insert loses nothing.
                        latestPeriod.setStartDate(oldStart);
                        DateUtil.insertPeriod(this, AppSettings.dbHelper, latestPeriod);
                    }
                }
            }
            setResult(RESULT_OK);
            finish();
        }
        // The edited flag is set on every path, including those where a dialog stopped the save.
        AppSettings.setPeriodEdited(this, true);
    }

    /**
     * Showing a dialog after the activity's window is gone throws BadTokenException. It is caught
     * and printed so the screen does not crash; the same pattern is used by the other dialogs.
     */
    final void showMensesTip(int days) {
        try {
            AppAlertDialog.Builder builder = new AppAlertDialog.Builder(this);
            builder.setMessage(getString(R.string.period_edit_menses_tip, Integer.valueOf(days)));
            // The message shows the span in days, the same value that decided whether the info
            // icon was shown.
            builder.setPositiveButton(R.string.ok, new DismissDialogListener(this));
            builder.create();
            builder.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks before deleting; the actual removal is left to DeletePeriodListener.
     */
    final void showDeleteDialog() {
        try {
            AppAlertDialog.Builder builder = new AppAlertDialog.Builder(this);
            builder.setMessage(getString(R.string.delete_period_tip));
            builder.setPositiveButton(R.string.delete, new DeletePeriodListener(this));
            builder.setNegativeButton(R.string.cancel, new CancelDialogListener(this));
            builder.create();
            builder.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    private void showEditTipDialog() {
        try {
            AppAlertDialog.Builder builder = new AppAlertDialog.Builder(this);
            builder.setTitle(R.string.tip);
            builder.setMessage(getString(R.string.edit_period_tip1));
            // The tip has a single button, wired as the negative button, and it goes to
            // ResetDialogListener.
            builder.setNegativeButton(R.string.ok, new ResetDialogListener(this));
            builder.create();
            builder.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.npc_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home closes the screen without saving; done runs savePeriod, which decides for itself
     * whether to close.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_done:
                savePeriod();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Sets the inherited pageName to a fixed label for this screen.
     */
    @Override
    public void setPageTitle() {
        pageName = "\u7ecf\u671f\u66f4\u65b0\u754c\u9762";
    }

}
