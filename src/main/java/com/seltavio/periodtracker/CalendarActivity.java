package com.seltavio.periodtracker;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dralavia.periodcalendar.config.ErrorCodeSettings;
import com.dralavia.periodcalendar.data.AppState;
import com.facebook.ads.NativeAd;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.database.DatabaseUtils;
import com.seltavio.periodtracker.database.DateFormatter;
import com.seltavio.periodtracker.database.PeriodUndoHelper;
import com.seltavio.periodtracker.dialog.AddPeriodHelper;
import com.seltavio.periodtracker.dialog.AppAlertDialog.AppAlertDialogBuilder;
import com.seltavio.periodtracker.dialog.ErrorCodeDialog;
import com.seltavio.periodtracker.dialog.NowPregnancyDialog;
import com.seltavio.periodtracker.dialog.PeriodDatePickerDialog;
import com.seltavio.periodtracker.dialog.PeriodLengthDialog;
import com.seltavio.periodtracker.log.TrackLogger;
import com.seltavio.periodtracker.model.Cell;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.setting.CalendarLegendActivity;
import com.seltavio.periodtracker.util.PeriodManager;
import com.seltavio.periodtracker.view.CalendarCellForDefault;
import com.tiexin.smallyl.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * The month calendar. The displayed month's days are built off the UI thread
 * (LoadCalendarRunnable) and laid out as a grid of day cells when CalendarHandler gets message 100.
 * The month changes by the arrows, a fling and the date picker on the title. A tap selects a day
 * and shows its details under the grid; a second tap (or a long press) opens the day's menu:
 * start or end a period, add or edit the day's note (EntryActivity), help, delete the period or
 * the day's record. Extras: "from" (1 home cards, 2 back from EntryActivity, 3 report timeline),
 * "current_time" (a time in the month to show) and "last_id" (the day of month to select).
 */
public class CalendarActivity extends BaseActivity {

    /**
     * Midnight of the first day of the displayed month.
     */
    public long currentMonth;
    /**
     * Midnight of the selected day.
     */
    public long selectedDate;
    long todayDate;
    /**
     * The selected day of month; the cell views use the day of month as their id.
     */
    int selectedDay;
    /**
     * Set by a second tap or a long press on a cell, so that updateSelectedCell opens its menu.
     */
    boolean cellActivated = false;
    DateFormatter periodUtil = AppSettings.dateFormatter;
    DatabaseUtils dbHelper = AppSettings.dbHelper;
    /**
     * The displayed month's days, and their cycle (or pregnancy) day numbers by day of month, as
     * the last load built them.
     */
    ArrayList<Cell> cells = new ArrayList<Cell>();
    public HashMap<Integer, Integer> dayIndexMap = new HashMap<Integer, Integer>();
    Handler handler = new CalendarHandler(this);
    boolean isLoading = false;
    /**
     * Between onStop and onStart a finished load leaves the views alone.
     */
    boolean stopped = false;
    boolean firstLoad = true;
    /**
     * A popup shown over the calendar, null when none is; it is closed before another screen
     * opens.
     */
    PopupWindow popup;
    /**
     * Whether the selected day has a stored record.
     */
    boolean hasNote = false;
    PeriodDatePickerDialog.DateSetListener dateSetListener = new DatePickedListener(this);
    long touchDownTime;

    private int from;
    private boolean showToday = false;
    private Cell selectedCell;
    private GestureDetector gestureDetector;
    private NativeAd nativeAd;

    private TextView titleText;
    private LinearLayout calendarLayout;
    private TextView infoDateText;
    private TextView cycleDayText;
    private TextView noteText;
    private TextView addNoteHint;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_activity_calendar);
        // BaseActivity hides the bar; this screen shows it for its title, up arrow and Today.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.main_calendar);
            actionBar.show();
        }
        todayDate = periodUtil.getToday();
        Intent intent = getIntent();
        from = intent.getIntExtra("from", 0);
        // The home screen refreshes its cards when the calendar it opened returns RESULT_OK.
        if (from == 1) {
            setResult(RESULT_OK);
        }
        long time = intent.getLongExtra("current_time", todayDate);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        selectedDay = intent.getIntExtra("last_id", calendar.get(Calendar.DAY_OF_MONTH));
        currentMonth = periodUtil.startOfMonth(time);

        initViews();
        gestureDetector = new GestureDetector(this, new SwipeMonthGestureListener(this));
        nativeAd = new NativeAd(this, uniqueId);
        nativeAd.setAdListener(new NativeAdListener(this));
        nativeAd.loadAd();
        refreshCalendar(currentMonth);
    }

    @Override
    public void setPageTitle() {
        pageName = "日历页";
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.calendar_title);
        titleText.setOnClickListener(new CalendarDateClickListener(this));
        findViewById(R.id.previous_month).setOnClickListener(new PreviousMonthClickListener(this));
        findViewById(R.id.next_month).setOnClickListener(new NextMonthClickListener(this));
        calendarLayout = (LinearLayout) findViewById(R.id.calendar_layout);
        findViewById(R.id.info_layout).setOnClickListener(new EmptyAreaClickListener(this));
        infoDateText = (TextView) findViewById(R.id.info_date);
        cycleDayText = (TextView) findViewById(R.id.info_cycle_day);
        noteText = (TextView) findViewById(R.id.note_text);
        noteText.setOnTouchListener(new NoteTouchListener(this));
        addNoteHint = (TextView) findViewById(R.id.add_note_hint);
        addNoteHint.setOnClickListener(new AddNoteHintClickListener(this));
        findViewById(R.id.add_period).setOnClickListener(new AddPeriodClickListener(this));
        findViewById(R.id.add_note).setOnClickListener(new AddNoteClickListener(this));
        findViewById(R.id.calendar_help).setOnClickListener(new HelpClickListener(this));

        // The header starts on the first day of the week set by the user: 0 Sunday, 1 Monday,
        // 6 Saturday.
        int[] labels = {R.id.first_of_week, R.id.second_of_week, R.id.third_of_week,
                R.id.fourth_of_week, R.id.fifth_of_week, R.id.sixth_of_week, R.id.seventh_of_week};
        int[] names = {R.string.sunday, R.string.monday, R.string.tuesday, R.string.wednesday,
                R.string.thursday, R.string.friday, R.string.saturday};
        int first = firstDayOfWeek();
        for (int i = 0; i < 7; i++) {
            ((TextView) findViewById(labels[i])).setText(names[(first + i) % 7]);
        }
    }

    private int firstDayOfWeek() {
        int first = AppSettings.getFirstDayOfWeek(this);
        return first == 1 || first == 6 ? first : 0;
    }

    /**
     * Loads the month that holds time on a worker thread; the grid is rebuilt when it is done.
     * The selection keeps its day of month.
     */
    public void refreshCalendar(long time) {
        currentMonth = periodUtil.startOfMonth(time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentMonth);
        selectedDate = periodUtil.toMillis(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), selectedDay);
        isLoading = true;
        new Thread(new LoadCalendarRunnable(this, currentMonth)).start();
    }

    /**
     * Another month is about to show: the selection moves to today in today's month, otherwise
     * to the 1st.
     */
    void onMonthChanged(long month) {
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(todayDate);
        if (periodUtil.startOfMonth(month) == periodUtil.startOfMonth(todayDate)) {
            selectedDay = today.get(Calendar.DAY_OF_MONTH);
        } else {
            selectedDay = 1;
        }
        selectedCell = null;
    }

    /**
     * Lays out the loaded cells as weeks, with empty cells before the 1st and after the last day,
     * and selects selectedDay.
     */
    void onCalendarLoaded(long month) {
        ArrayList<Cell> monthCells = cells;
        titleText.setText(periodUtil.formatMonthYear(this, month, locale));
        calendarLayout.removeAllViews();
        if (selectedDay > monthCells.size()) {
            selectedDay = monthCells.size();
        }
        if (selectedDay < 1) {
            selectedDay = 1;
        }
        int cellWidth = getResources().getDisplayMetrics().widthPixels / 7;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(month);
        int offset = (calendar.get(Calendar.DAY_OF_WEEK) - 1 - firstDayOfWeek() + 7) % 7;
        int rows = (offset + monthCells.size() + 6) / 7;
        LinearLayout row = null;
        selectedCell = null;
        for (int i = 0; i < rows * 7; i++) {
            if (i % 7 == 0) {
                row = new LinearLayout(this);
                row.setOrientation(LinearLayout.HORIZONTAL);
                calendarLayout.addView(row);
            }
            int index = i - offset;
            Cell cell = index >= 0 && index < monthCells.size() ? monthCells.get(index) : null;
            CalendarCellForDefault view = new CalendarCellForDefault(this, cell, cellWidth, cellWidth);
            if (cell != null) {
                view.setId(cell.getDay());
                view.setTag(cell);
                view.setOnClickListener(new CellClickListener(this));
                view.setOnLongClickListener(new CellLongClickListener(this));
                if (cell.getDay() == selectedDay) {
                    view.setHighlighted(true);
                    selectedCell = cell;
                }
            }
            row.addView(view);
        }
        selectedDate = periodUtil.toMillis(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), selectedDay);
        updateInfoLayout();
        setCalendar(selectedDate != todayDate);
    }

    /**
     * Shows the selected day's date, cycle day and note under the grid.
     */
    void updateInfoLayout() {
        if (selectedCell == null) {
            return;
        }
        infoDateText.setText(periodUtil.formatDate(this, selectedDate, locale));
        Integer day = dayIndexMap.get(selectedCell.getDay());
        if (day != null && day > 0) {
            cycleDayText.setText(getString(R.string.day_x, day));
            cycleDayText.setVisibility(View.VISIBLE);
        } else {
            cycleDayText.setVisibility(View.GONE);
        }
        hasNote = selectedCell.getNote().getId() >= 0;
        String note = selectedCell.getNote().getNote();
        if (note != null && !note.equals("")) {
            noteText.setText(note);
            noteText.setVisibility(View.VISIBLE);
        } else {
            noteText.setVisibility(View.GONE);
        }
        addNoteHint.setVisibility(hasNote ? View.GONE : View.VISIBLE);
    }

    /**
     * A tap made cell the selected day; once the cell is activated its menu opens.
     */
    void updateSelectedCell(Cell cell) {
        selectedCell = cell;
        updateInfoLayout();
        if (cellActivated) {
            cellActivated = false;
            showCellMenu(cell);
        }
    }

    /**
     * Offers the Today action while another day than today is selected.
     */
    void setCalendar(boolean showToday) {
        this.showToday = showToday;
        supportInvalidateOptionsMenu();
    }

    /**
     * The day's menu. A recorded period day can end the period there (its end day deletes the
     * day's record instead) or delete the period. Up to today, another day can start a period,
     * and end the latest one before it while it lies close enough to that one's start to belong
     * to it (PeriodManager.isInRange). Later days have only the note and help. Days with a
     * stored record can delete it.
     */
    private void showCellMenu(Cell cell) {
        if (dialogShowing) {
            return;
        }
        long day = periodUtil.toMillis(year(currentMonth), month(currentMonth), cell.getDay());
        String note = getString(hasNote ? R.string.calendar_edit_note : R.string.calendar_add_note);
        String help = getString(R.string.calendar_help);
        String start = getString(R.string.main_period_start);
        String end = getString(R.string.main_period_end);
        String deleteRecord = getString(R.string.calendar_delete_record);
        String deletePeriod = getString(R.string.calendar_delete_period);
        String[] items;
        DialogInterface.OnClickListener listener;
        if (cell.isMensesDay() && !cell.isPrediction()) {
            if (cell.isMensesEnd()) {
                items = new String[]{note, help, deleteRecord};
                listener = new CellInfoListener(this, cell);
            } else {
                items = new String[]{end, note, help, deletePeriod};
                listener = new CellEndPeriodListener(this, cell);
            }
        } else if (day > todayDate) {
            if (hasNote) {
                items = new String[]{note, help, deleteRecord};
                listener = new CellEditDeleteDialogListener(this, cell);
            } else {
                items = new String[]{note, help};
                listener = new CellBasicDialogListener(this);
            }
        } else {
            PeriodCompat before = null;
            for (PeriodCompat p : AppSettings.periods) {
                if (p.getStartDate() < day) {
                    before = p;
                    break;
                }
            }
            boolean canEnd = before != null && !before.isPregnancy() && PeriodManager.getInstance()
                    .isInRange(before.getStartDate(), day, Math.abs(before.getPeriodDaysOrZero(true)));
            if (canEnd) {
                if (hasNote) {
                    items = new String[]{end, note, help, deleteRecord, start};
                    listener = new CellFullMenuClickListener(this, cell);
                } else {
                    items = new String[]{end, note, help, start};
                    listener = new CellStartClickListener(this, cell);
                }
            } else if (hasNote) {
                items = new String[]{start, note, help, deleteRecord};
                listener = new CellFullDialogListener(this, cell);
            } else {
                items = new String[]{start, note, help};
                listener = new CellWithPeriodStartDialogListener(this, cell);
            }
        }
        AppAlertDialogBuilder builder = new AppAlertDialogBuilder(this);
        builder.setTitle(periodUtil.formatDate(this, day, locale));
        builder.setItems(items, listener);
        builder.setOnCancelListener(new CalendarCancelListener(this));
        dialogShowing = true;
        builder.show();
    }

    private static int year(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.YEAR);
    }

    private static int month(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.MONTH);
    }

    /**
     * Adds a period starting on date. A start up to three days from a stored one moves that
     * start; a start within two days after a period's end extends that period; one too close to
     * the period before or after asks first (ErrorCodeDialog). An added period can be undone.
     * In pregnancy mode the pregnancy dialog shows instead.
     */
    void startPeriod(long date) {
        if (AppSettings.isPregnant(this)) {
            NowPregnancyDialog dialog = new NowPregnancyDialog();
            dialog.setListener(new ReloadCallback(this));
            dialog.showPregnancyDialog(this, 0);
            return;
        }
        int errorCode = ErrorCodeSettings.getInstance().periodErrorCode;
        ArrayList<PeriodCompat> periods = AppSettings.periods;
        PeriodCompat near = periodUtil.findPeriod(this, date);
        if (near != null) {
            int offset = periodUtil.daysBetween(near.getStartDate(), date);
            if (offset == 0) {
                return;
            }
            if (Math.abs(offset) < 4) {
                AppState.getInstance().addSource = "日历";
                new AddPeriodHelper().addPeriodStart(this, near, offset, errorCode);
                return;
            }
        }
        // The latest period that ended before date, and the one after it.
        PeriodCompat earlier = null;
        PeriodCompat later = null;
        for (int i = 0; i < periods.size(); i++) {
            if (periodUtil.getPeriodEnd(periods.get(i).getStartDate()) < date) {
                earlier = periods.get(i);
                if (i != 0) {
                    later = periods.get(i - 1);
                }
                break;
            }
        }
        if (later == null && periods.size() > 0 && date < periods.get(periods.size() - 1).getStartDate()) {
            later = periods.get(periods.size() - 1);
        }
        if (earlier != null) {
            int earlierDays = Math.abs(earlier.getPeriodDaysOrZero(true));
            long earlierEnd = periodUtil.addDays(earlier.getStartDate(), earlierDays);
            if (date <= periodUtil.addDays(earlierEnd, 2)) {
                if (periodUtil.setPeriodEnd(this, dbHelper, date)) {
                    refreshCalendar(currentMonth);
                }
                return;
            }
            if (PeriodManager.getInstance().isInRange(earlier.getStartDate(), date, earlierDays)) {
                new ErrorCodeDialog().showErrorCodeDialog(this, errorCode, earlier.getStartDate(), earlierDays,
                        periodUtil.daysBetween(earlier.getStartDate(), date), new AddPeriodCallback(this, date), date);
                return;
            }
        }
        if (later != null && PeriodManager.getInstance().isInRange(date, later.getStartDate(), periodUtil.getPeriodLength(this))) {
            new ErrorCodeDialog().showErrorCodeDialog(this, errorCode, date, periodUtil.getPeriodLength(this),
                    periodUtil.daysBetween(date, later.getStartDate()), new SavePeriodCallback(this, date), date);
            return;
        }
        PeriodCompat period = new PeriodCompat();
        period.setStartDate(date);
        AppState.getInstance().source = "日历";
        if (periodUtil.addPeriod(this, dbHelper, period)) {
            refreshCalendar(currentMonth);
            PeriodUndoHelper undoHelper = new PeriodUndoHelper();
            undoHelper.setDeletedPeriod(period);
            undoHelper.showUndoSnackbar(this, R.id.snackbarCoordinatorLayout, R.string.period_added, new RefreshCallback(this));
            TrackLogger.getInstance().logAddPeriod(this, date, 0L);
        }
    }

    /**
     * Ends the latest period that started on or before date on that day; the change can be
     * undone. An end unusually far from the start asks first (PeriodLengthDialog). In pregnancy
     * mode the pregnancy dialog shows instead.
     */
    void endPeriod(long date) {
        if (AppSettings.isPregnant(this)) {
            NowPregnancyDialog dialog = new NowPregnancyDialog();
            dialog.setListener(new DialogRefreshCallback(this));
            dialog.showPregnancyDialog(this, 0);
            return;
        }
        PeriodCompat period = null;
        for (PeriodCompat p : AppSettings.periods) {
            if (p.getStartDate() <= date) {
                period = p;
                break;
            }
        }
        if (period == null) {
            return;
        }
        PeriodLengthDialog lengthDialog = new PeriodLengthDialog();
        if (lengthDialog.isEndAheadWarningNeeded(this, date)) {
            lengthDialog.showPeriodLengthDialog(this, null, new RemoveDateCallback(this, date), date,
                    periodUtil.daysBetween(period.getStartDate(), date) + 1);
            return;
        }
        PeriodUndoHelper undoHelper = new PeriodUndoHelper();
        undoHelper.setChangedPeriod(period);
        if (periodUtil.setPeriodEnd(this, dbHelper, date)) {
            refreshCalendar(currentMonth);
            undoHelper.showUndoSnackbar(this, R.id.snackbarCoordinatorLayout, R.string.period_end_set, new ReloadCallbackTwo(this));
        }
    }

    /**
     * Deletes the recorded period that holds the cell's day; the deletion can be undone. Deleting
     * the latest period in pregnancy mode turns the mode off, and an undo turns it on again.
     */
    void deletePeriod(Cell cell) {
        long day = periodUtil.toMillis(year(currentMonth), month(currentMonth), cell.getDay());
        PeriodCompat period = null;
        for (PeriodCompat p : AppSettings.periods) {
            if (p.getStartDate() <= day) {
                period = p;
                break;
            }
        }
        if (period == null || periodUtil.getPeriodEnd(period.getStartDate()) < day) {
            return;
        }
        long start = period.getStartDate();
        boolean pregnancyStart = AppSettings.isPregnant(this) && AppSettings.periods.get(0).getStartDate() == start;
        PeriodUndoHelper undoHelper = new PeriodUndoHelper();
        undoHelper.setChangedPeriod(period);
        if (periodUtil.deletePeriod(this, dbHelper, period)) {
            if (pregnancyStart) {
                AppSettings.setFlag(this, false);
            }
            TrackLogger.getInstance().logDeletePeriod(this, start);
            refreshCalendar(currentMonth);
            undoHelper.showUndoSnackbar(this, R.id.snackbarCoordinatorLayout, R.string.period_deleted,
                    new ReloadOnSuccessCallback(this, pregnancyStart));
        }
    }

    /**
     * Deletes the day's record. On a period's start or end day the user first chooses between
     * the whole period and the day's record.
     */
    void deleteCellInfo(Cell cell) {
        if (cell.isMensesStart() || cell.isMensesEnd()) {
            AppAlertDialogBuilder builder = new AppAlertDialogBuilder(this);
            builder.setItems(new String[]{getString(R.string.calendar_delete_period),
                    getString(R.string.calendar_delete_record)}, new DeleteChoiceListener(this, cell));
            builder.show();
        } else {
            confirmDeleteCell(cell);
        }
    }

    /**
     * Asks before deleting the day's record: its note, pill records and the period start or end
     * marked on it.
     */
    void confirmDeleteCell(Cell cell) {
        AppAlertDialogBuilder builder = new AppAlertDialogBuilder(this);
        builder.setMessage(R.string.delete_tip);
        builder.setPositiveButton(R.string.delete, new DeleteCellConfirmListener(this, cell));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Opens the selected day in EntryActivity, which reopens the calendar on that day when it
     * closes, so this screen closes. Opened from the home screen (from 1 or 2) it passes "from" 3,
     * which EntryActivity hands back as 2; otherwise 2, which comes back without "from".
     */
    void openNote() {
        Intent intent = new Intent(this, EntryActivity.class);
        intent.putExtra("date", selectedDate);
        intent.putExtra("from", from == 1 || from == 2 ? 3 : 2);
        startActivity(intent);
        finish();
    }

    void openHelp() {
        startActivity(new Intent(this, CalendarLegendActivity.class));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is matched in onOptionsItemSelected.
        if (showToday) {
            MenuItem todayItem = menu.add(Menu.NONE, 1, Menu.NONE, R.string.today);
            MenuItemCompat.setShowAsAction(todayItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                currentMonth = periodUtil.startOfMonth(todayDate);
                onMonthChanged(currentMonth);
                refreshCalendar(currentMonth);
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Request 1 is PeriodStartCalendarActivity, where periods were added.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            refreshCalendar(currentMonth);
        }
    }

    @Override
    public void onStart() {
        stopped = false;
        super.onStart();
    }

    @Override
    public void onStop() {
        stopped = true;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (popup != null) {
            popup.dismiss();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
