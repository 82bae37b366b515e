/*
 * Loads one contraceptive-injection reminder record by the id passed in the launching intent, lets
 * the user edit it, and then saves it or discards it. onCreate runs initView, initData and
 * setupViews in that order. Views are bound first, initData then loads the record into
 * pillInjection and works out the next injection date after today, and setupViews fills the
 * widgets and attaches listener objects that call back into this activity. Two date fields are
 * kept: injectionDate is the next due date shown and picked by the user, and startTime is the
 * start date that savePill writes back. The exit paths here all end in exitActivity.
 */
package com.seltavio.periodtracker.pill.notification;

import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.database.DateFormatter;
import com.seltavio.periodtracker.database.PillRecordDao;
import com.seltavio.periodtracker.dialog.AppAlertDialog;
import com.seltavio.periodtracker.dialog.PeriodDatePickerDialog;
import com.seltavio.periodtracker.log.CrashLogger;
import com.seltavio.periodtracker.model.Cell;
import com.seltavio.periodtracker.pill.PillInjection;
import com.seltavio.periodtracker.subnote.NotePillActivity;
import com.seltavio.periodtracker.theme.ThemeColors;
import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.util.ToastUtils;
import com.seltavio.periodtracker.util.UriParseUtils;
import com.seltavio.periodtracker.view.CustomRelativeLayout;
import com.dralavia.periodcalendar.config.AppConfig;
import com.tiexin.smallyl.R;

import java.lang.ref.WeakReference;
import java.util.Calendar;

/**
 * Activity to manage injection contraceptive settings
 */
public class InjectionSetDaysActivity extends BaseSettingActivity {

    /**
     * Read from the "from" extra, defaulting to 0; only the value 1 makes exitActivity open the
     * note screen before finishing.
     */
    private int fromSource;
    /**
     * Only the value 1 shows the notification state block that holds the close box; any other
     * value leaves it hidden.
     */
    private int pillModel;
    RelativeLayout tipLayout;
    private TextView tipGotView;
    TextView notificationTimeView;
    EditText notificationTextEdit;
    private TextView ringtoneNameView;
    private RelativeLayout vibrateLayout;
    CheckBox vibrateCheckBox;
    FloatingActionButton addButton;
    /**
     * Id from the "pill_id" extra, 0 when absent; initData uses it to query the record that backs
     * pillInjection.
     */
    long pillId;
    private Cell cell;
    /**
     * When true, leaving without saving removes the record, and saving adds one to the stored pill
     * count.
     */
    private boolean isNewPill;
    private CustomRelativeLayout rootLayout;
    private LinearLayout notificationStateLayout;
    CheckBox closeCheckBox;
    DateFormatter dateFormatter;
    TextView startDateView;
    EditText pillNameEdit;
    TextView continueDaysView;
    /**
     * Next due date, which initData pushes strictly past today; it is shown in startDateView and
     * seeds the date picker.
     */
    long injectionDate;
    /**
     * Start date that savePill stores; it begins as the record's stored start and
     * computePreviousDate rewrites it from injectionDate.
     */
    private long startTime;
    /**
     * Today according to the app date formatter; it bounds the advance loop in initData and is the
     * picker's earliest date.
     */
    private long nowTime;
    Handler handler4;

    private final int placeholderOne;
    private final int placeholderTwo;

    public InjectionSetDaysActivity() {
        placeholderOne = 0;
        placeholderTwo = 0;
        // The handler is created in the constructor and tied to this instance, so it exists before
        // onCreate runs.
        handler4 = new InjectionSetDaysHandler(this);
    }

    /**
     * Wraps the loaded record; getUnit selects weeks (0) or months (1) for the interval, and
     * getWeek is the count in that unit.
     */
    PillInjection pillInjection;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must come before initData because initData writes to tipLayout and
        // continueDaysView, and setupViews reads the pillInjection that initData builds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_setting_notification_injection_set_days);
        // Action bar elevation is only set on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            actionBar.setElevation(0);
        }
        initView();
        initData();
        setupViews();
        GaTracker.getInstance().sendEvent(this, "open", "open", pageName, null);
    }

    @Override
    public void setPageTitle() {
        pageName = "避孕贴提醒设置";
    }

    public void initView() {
        rootLayout = findViewById(R.id.root);
        notificationStateLayout = findViewById(R.id.notification_state_layout);
        closeCheckBox = findViewById(R.id.close);
        pillNameEdit = findViewById(R.id.pill_name);
        continueDaysView = findViewById(R.id.continue_days_edit);
        startDateView = findViewById(R.id.start_date);

        tipLayout = findViewById(R.id.tip_layout);
        tipGotView = findViewById(R.id.tip_got);

        notificationTimeView = findViewById(R.id.notification_time);
        notificationTextEdit = findViewById(R.id.notification_text);

        vibrateLayout = findViewById(R.id.vibrate_layout);
        vibrateCheckBox = findViewById(R.id.vibrate);
        ringtoneNameView = findViewById(R.id.ringtone_name);
        addButton = findViewById(R.id.add);
        addButton.setBackgroundTintList(ThemeColors.getFabColorStateList(this));
    }

    public void initData() {
        // Shared formatter from the app settings, used for every date text and date step on this
        // screen.
        dateFormatter = AppSettings.dateFormatter;

        Intent intent = getIntent();
        fromSource = intent.getIntExtra("from", 0);
        // The cell comes from the same launching intent and is passed on to the note screen by
        // exitActivity when fromSource is 1.
        cell = (Cell) getIntent().getSerializableExtra("cell");
        isNewPill = intent.getBooleanExtra("isNew", false);
        pillModel = intent.getIntExtra("pill_model", 0);
        pillId = intent.getLongExtra("pill_id", 0);

        PillRecordDao pillRecordDao = new PillRecordDao();
        pillInjection = new PillInjection(this, pillRecordDao.queryPill(this, pillId, false));
        // The tip banner shows only while the stored setting allows it; its "got it" view gets a
        // listener attached below.
        if (AppSettings.isShowInjectionTip(this)) {
            tipLayout.setVisibility(View.VISIBLE);
        } else {
            tipLayout.setVisibility(View.GONE);
        }
        tipGotView.setOnClickListener(new ReminderOffClickListener(this));

        // Builds the interval label from the unit and count. Example: unit 0 with count 3 gives "3
        // weeks", and count 1 gives "1 week"; counts of 1 or less use the singular. Any other unit
        // leaves the label as it is.
        switch (pillInjection.getUnit()) {
            case 0:
                if (pillInjection.getWeek() > 1) {
                    continueDaysView.setText(pillInjection.getWeek() + " " + getString(R.string.weeks));
                } else {
                    continueDaysView.setText(pillInjection.getWeek() + " " + getString(R.string.week));
                }
                break;
            case 1:
                if (pillInjection.getWeek() > 1) {
                    continueDaysView.setText(pillInjection.getWeek() + " " + getString(R.string.months));
                } else {
                    continueDaysView.setText(pillInjection.getWeek() + " " + getString(R.string.month));
                }
                break;
        }
        continueDaysView.setOnClickListener(new CycleTypeClickListener(this));

        nowTime = AppSettings.dateFormatter.today();
        startTime = pillInjection.getPill().getStartDate();
        injectionDate = startTime;
        // Advance to the first injection date after today
        while (injectionDate <= nowTime) {
            switch (pillInjection.getUnit()) {
                case 0:
                    injectionDate = AppSettings.dateFormatter.addDays(injectionDate, pillInjection.getWeek() * 7);
                    break;
                case 1:
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(injectionDate);
                    calendar.add(Calendar.MONTH, pillInjection.getWeek());
                    injectionDate = calendar.getTimeInMillis();
                    break;
            }
        }
        // The view shows the computed next due date, not the stored start date.
        startDateView.setText(dateFormatter.formatDate(this,
                injectionDate, locale));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is picked each time it is created: "done" while the floating add button is
        // hidden, and the wiki tip entry while it is visible.
        if (addButton.getVisibility() != View.VISIBLE) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.npc_done, menu);
        } else {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.npc_tip, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every branch hides the soft keyboard first, using the name field's window token.
        boolean result;
        // Handle item selection
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        switch (item.getItemId()) {
            case R.id.menu_done:
                imm.hideSoftInputFromWindow(pillNameEdit.getWindowToken(), 0);
                // Flag 0 checks only for an empty name and skips the rename prompt used by flag 1.
                if (validateInput(0)) {
                    GaTracker.getInstance().sendEvent(this, "open",
                            "actionbar-done", pageName, null);
                    savePill();
                }
                result = true;
                break;
            // A new pill gets notification switch 2 (deleted) and is removed, so leaving without
            // saving discards it. An existing pill is saved only if the name is valid. Otherwise
            // the screen stays open and the event is still consumed.
            case android.R.id.home:
                imm.hideSoftInputFromWindow(pillNameEdit.getWindowToken(), 0);
                if (isNewPill) {
                    pillInjection.getPill().setNotificationSwitch(2);
                    AppSettings.pillManager.removePill(this, pillInjection.getPill().getId());
                    GaTracker.getInstance().sendEvent(this, "open",
                            "actionbar-back", pageName, null);
                    exitActivity();
                } else {
                    if (validateInput(0)) {
                        GaTracker.getInstance().sendEvent(this, "open",
                                "actionbar-back-save", pageName, null);
                        savePill();
                    }
                }
                result = true;
                break;
            case R.id.menu_tip:
                imm.hideSoftInputFromWindow(pillNameEdit.getWindowToken(), 0);
                // Failures while building or showing the wiki dialog are logged and swallowed, and
                // the item still counts as handled.
                try {
                    AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(
                            InjectionSetDaysActivity.this
                    );
                    GaTracker.getInstance().sendEvent(this, "i系统", "避孕针wiki", pageName, null);
                    String tip = getString(R.string.contraceptive_injection_wiki);
                    builder.setMessage(tip);
                    builder.setPositiveButton(getString(R.string.ok), null);
                    builder.create();
                    builder.show();
                } catch (Exception e) {
                    GaTracker.getInstance().logError(this, "CalendarLegendActivity", 3, e, "");
                    e.printStackTrace();
                }
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    public void setupViews() {
        // The size-change listener on the root layout is attached before the views are filled.
        rootLayout.setOnSizeChangedListener(new LayoutChangeListener(this));

        tipLayout.setBackgroundColor(ThemeColors.getDarkGreen());
        adLayout = findViewById(R.id.ad_layout);
        if (adLayout != null) {
            adLayout.setBackgroundColor(ThemeColors.getGreenColor(this));
        }

        // Korean gets a fixed title suffix after the record name, and other languages get the
        // localized alert string.
        String abLanguage = locale.getLanguage().toLowerCase();
        if (abLanguage.equals("ko")) {
            setActionBarTitle(pillInjection.getPill().getName() + " 알림 설정");
        } else {
            setActionBarTitle(pillInjection.getPill().getName() + " " + getString(R.string.alert));
        }

        pillNameEdit.setText(pillInjection.getPill().getName());
        // The cursor goes to the length of the trimmed name. Example: for "Depo " it lands at 4,
        // before the trailing space.
        pillNameEdit.setSelection(pillNameEdit.getText().toString().trim().length());

        notificationStateLayout.setVisibility(View.GONE);
        switch (pillModel) {
            case 1:
                notificationStateLayout.setVisibility(View.VISIBLE);
                break;
        }
        // The close box always starts checked, meaning the reminder is on; its click handling is
        // in ClearReminderClickListener.
        closeCheckBox.setChecked(true);
        closeCheckBox.setOnClickListener(new ClearReminderClickListener(this));

        pillNameEdit.addTextChangedListener(new NotificationTextWatcher(this,
                abLanguage));
        startDateView.setOnClickListener(new SaveClickListener(this));

        // Shows the stored reminder hour and minute, formatted by the app formatter.
        notificationTimeView.setText(DateFormatter.formatTime(this,
                pillInjection.getPill().getHour(), pillInjection.getPill().getMinute()));
        notificationTimeView
                .setOnClickListener(new NotificationTimeClickListener(this));

        // An empty or null description is replaced with the default reminder text built from the
        // record name before the edit field is filled, so a save stores the default text unless
        // the user clears the field.
        if (pillInjection.getPill().getDescribe() == null
                || pillInjection.getPill().getDescribe().equals("")) {
            pillInjection.getPill().setDescribe(getString(R.string.contraceptive_injection_default_notificaiton_text,
                    pillInjection.getPill().getName()));
        }
        notificationTextEdit
                .setText(pillInjection.getPill().getDescribe());
        notificationTextEdit.setSelection(notificationTextEdit.getText()
                .toString().length());

        vibrateCheckBox.setChecked(pillInjection.getPill().getAlertSetting()
                .isVibrate());
        // The check box is not clickable on its own, so vibration is toggled only through the
        // layout listener, and one handler owns the state.
        vibrateCheckBox.setClickable(false);
        vibrateLayout.setOnClickListener(new VibrateSwitchClickListener(this));
        String ringToneTxt = pillInjection.getPill().getAlertSetting().getRingPath();
        // An empty ring path is shown as the system default label; otherwise the stored path text
        // is shown as it is.
        if (ringToneTxt.equals("")) {
            ringtoneNameView.setText(getString(R.string.system_default));
        } else {
            ringtoneNameView
                    .setText(ringToneTxt);
        }
        ringtoneNameView.setOnClickListener(new InjectionSetDaysRingtoneClickListener(this));

        // The floating button's listener goes through the same save handling as the menu actions.
        addButton.setOnClickListener(new InjectionSetDaysSaveClickListener(this));
    }

    final void computePreviousDate() {
        // Inverse of the advance step in initData: startTime becomes one interval before
        // injectionDate, so the next due date computed from the saved start is the chosen day.
        // Example: a picked date of Apr 10 with unit 0 and count 4 gives a start of Mar 13.
        switch (pillInjection.getUnit()) {
            case 0:
                startTime = AppSettings.dateFormatter.addDays(injectionDate, -pillInjection.getWeek() * 7);
                break;
            // Stepping back by months also clamps the day: Mar 31 minus one month lands on the
            // last day of February.
            case 1:
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(injectionDate);
                calendar.add(Calendar.MONTH, -pillInjection.getWeek());
                startTime = calendar.getTimeInMillis();
                break;
        }
    }

    final void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        // The picker opens on the current next due date, not on the stored start date.
        calendar.setTimeInMillis(injectionDate);
        PeriodDatePickerDialog mDatePicker = new PeriodDatePickerDialog(
                InjectionSetDaysActivity.this, new InjectionSetDateListener(this),
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), 0,
                AppSettings.dateFormatter.addDays(System.currentTimeMillis(), 3000),
                AppConfig.getInstance()
                        .datePickerStyle);
        mDatePicker.setTexts(getString(R.string.contraceptive_injection_tip_3),
                getString(R.string.date_time_set),
                getString(R.string.cancel));
        // Days before today cannot be chosen, which matches the loop in initData that keeps
        // injectionDate after today.
        mDatePicker.setMinDate(nowTime);
        mDatePicker.setAllowFuture(true);
        mDatePicker.show();
    }

    /**
     * Returns false to keep the screen open. Flag 0 rejects only an empty name, focusing the field
     * and showing a toast. Flag 1 also stops when no pills have been counted yet and the name
     * still equals the default injection name; the rename or skip dialog buttons then decide what
     * happens next.
     */
    final boolean validateInput(int flag) {
        boolean result = true;
        String name = "" + pillNameEdit.getText().toString().trim();
        if (name.equals("")) {
            pillNameEdit.requestFocus();
            ToastUtils.showToast(
                    new WeakReference<>(this),
                    getString(R.string.please_input_pill_name),
                    "显示toast/避孕针提醒天数设置页/药物名称为空");
            result = false;
        } else if (flag == 1) {
            if (AppSettings.getPillCount(this) == 0
                    && name
                    .equals(getString(R.string.contracptive_injection))) {
                AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(
                        InjectionSetDaysActivity.this
                );
                builder.setTitle(R.string.tip);
                builder.setMessage(R.string.rename_pill_name);
                builder.setPositiveButton(getString(R.string.rename).toUpperCase(),
                        new InputFocusClickListener(this)
                );
                builder.setNegativeButton(getString(R.string.skip).toUpperCase(),
                        new ConfirmClickListener(this)
                );
                builder.show();
                result = false;
            }
        }
        return result;
    }

    final void savePill() {
        // The OK result is set first, so the caller sees it on every save path that reaches
        // finish.
        setResult(RESULT_OK);
        if (isNewPill) {
            // Only a new record adds to the pill count; the count is what validateInput's rename
            // prompt checks against 0.
            int pn = AppSettings.getPillCount(this);
            pn++;
            AppSettings.setPillCount(this, pn);
        }
        // The trimmed name is stored and pushed to the pill manager, and the pills are reloaded
        // before the remaining fields are set and the injection is saved.
        pillInjection.getPill().setName(pillNameEdit.getText()
                .toString().trim());
        AppSettings.pillManager.updatePillName(this,
                pillInjection.getPill().getName(), pillInjection.getPill().getId());
        AppSettings.pillManager.reloadPills(this);
        // startTime is the stored start, possibly rewritten by computePreviousDate after a date
        // pick, not the displayed next due date.
        pillInjection.getPill().setStartDate(startTime);
        // Notification switch 1 turns the saved pill's reminder on. The discard paths set 2 instead.
        pillInjection.getPill().setNotificationSwitch(1);
        pillInjection.getPill()
                .setDescribe(notificationTextEdit.getText()
                        .toString().trim());
        // Saves the record together with its unit and interval through the pill manager.
        AppSettings.pillManager.saveInjection(this, pillInjection);
        // The crash log line is made of the id, a fixed label, "month:" or "week:" with the count,
        // and the start date. Example: unit 1 with count 3 writes "month:3".
        CrashLogger.getInstance().writeLog(this,
                pillInjection.getPill().getId() + "/"
                        + "避孕针" + "/" + (pillInjection.getUnit() == 1
                        ? "month:" : "week:") + pillInjection.getWeek() + "/" + AppSettings.dateFormatter
                        .toDateString(startTime));

        GaTracker.getInstance().sendEvent(this, "避孕针",
                pillInjection.getPill().getName() + "",
                (pillInjection.getUnit() == 1
                        ? "month:" : "week:") + pillInjection.getWeek(), null);
        exitActivity();
    }

    final void exitActivity() {
        // Only fromSource 1 opens the note screen, passing the cell along; every other value just
        // finishes.
        switch (fromSource) {
            case 1:
                Intent intent = new Intent(this, NotePillActivity.class);
                intent.putExtra("cell", cell);
                startActivity(intent);
                break;
        }
        finish();
    }

    /**
     * Runs after the close box has turned the reminder off (notification switch 0) and cancelled
     * its alarm. The screen is left without saving, because savePill would switch the reminder
     * back on.
     */
    final void updateReminderViews() {
        // Pills are reloaded before leaving so the switch change made by the close box is picked
        // up.
        setResult(RESULT_OK);
        AppSettings.pillManager.reloadPills(this);
        exitActivity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Matches the home-button branch but with its own analytics labels. The back key is always
        // consumed, so a record that fails validation keeps the screen open and the system back
        // never finishes the activity directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            InputMethodManager imm = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(pillNameEdit.getWindowToken(), 0);
            if (isNewPill) {
                pillInjection.getPill().setNotificationSwitch(2);
                AppSettings.pillManager.removePill(this, pillInjection.getPill().getId());
                GaTracker.getInstance().sendEvent(this, "open", "key-back", pageName, null);
                exitActivity();
            } else {
                if (validateInput(0)) {
                    GaTracker.getInstance().sendEvent(this, "open",
                            "key-back-save", pageName, null);
                    savePill();
                }
            }
            result = true;
        } else {
            // All other keys go to the default handling.
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 0 is the ringtone picker, which is read through the picked-URI extra.
            case 0:
                if (resultCode == RESULT_OK) {
                    Uri uri = data
                            .getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                    // A null URI means the user chose silence, so both the URL and the path are
                    // cleared and the label reads silent.
                    if (uri == null) {
                        pillInjection.getPill().getAlertSetting().setRingUrl("");
                        pillInjection.getPill().getAlertSetting().setRingPath("");
                        ringtoneNameView.setText(R.string.silent);
                    } else {
                        // When the URI cannot be resolved to a ringtone, the settings and label
                        // stay unchanged. Otherwise the URL, the file path derived from the URI,
                        // the ring flag and the ringtone title are all updated.
                        Ringtone ringtone = RingtoneManager.getRingtone(this, uri);
                        if (ringtone != null) {
                            pillInjection.getPill().getAlertSetting().setRingUrl(uri.toString());
                            pillInjection.getPill().getAlertSetting().setRingPath(UriParseUtils.getFilePathFromUri(
                                    this, uri));
                            pillInjection.getPill().getAlertSetting().setRing(true);
                            ringtoneNameView.setText(ringtone.getTitle(this));
                        }
                    }
                }
                break;
        }
    }
}
