package com.seltavio.periodtracker.pill.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.database.DateFormatter;
import com.seltavio.periodtracker.database.PillRecordDao;
import com.seltavio.periodtracker.dialog.AppAlertDialog;
import com.seltavio.periodtracker.log.CrashLogger;
import com.seltavio.periodtracker.model.Cell;
import com.seltavio.periodtracker.pill.Pill;
import com.seltavio.periodtracker.pill.PillBirthControl;
import com.seltavio.periodtracker.subnote.NotePillActivity;
import com.seltavio.periodtracker.theme.ThemeColors;
import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.util.LanguageUtils;
import com.seltavio.periodtracker.view.CustomRelativeLayout;
import com.tiexin.smallyl.R;

/**
 * Settings screen for a birth control pill reminder: active pill days, break or placebo days,
 * today's day in the pack, the everyday option, name, reminder time and text. New pills are
 * discarded on back; existing ones are saved on back.
 */
public class PillSetDaysActivity extends BaseSettingActivity {

    private int fromSource;
    private boolean isNew;
    private int pillModel;
    private Cell cell;
    private CustomRelativeLayout rootLayout;
    TextView hideTipLayout;
    CheckBox resetCheck;
    EditText inputText;
    private CheckBox everydayCheck;
    TextView pillDaysText;
    private TextView breakDaysText;
    TextView dayText;
    TextView notifyTimeText;
    EditText pillText;
    RelativeLayout tipLayout;
    private FloatingActionButton addButton;
    long pillId;
    PillBirthControl pillSetting;
    int pillDays;
    int breakDays;
    /**
     * Today's place in the pack, from 1 to pillDays + breakDays.
     */
    int dayIndex;
    Handler handler;

    public PillSetDaysActivity() {
        handler = new PillSetDaysHandler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_setting_notification_pill_set_days);
        if (Build.VERSION.SDK_INT >= 21) {
            actionBar.setElevation(0);
        }
        initView();

        Intent intent = getIntent();
        fromSource = intent.getIntExtra("from", 0);
        cell = (Cell) intent.getSerializableExtra("cell");
        isNew = intent.getBooleanExtra("isNew", false);
        pillModel = intent.getIntExtra("pill_model", 0);
        pillId = intent.getLongExtra("pill_id", 0);

        refreshPill();
        GaTracker.getInstance().sendEvent(this, "open", "open", pageName, null);
    }

    @Override
    public void setPageTitle() {
        pageName = "避孕药提醒设置";
    }

    public void initView() {
        rootLayout = (CustomRelativeLayout) findViewById(R.id.root);
        hideTipLayout = (TextView) findViewById(R.id.hide_tip_layout);
        resetCheck = (CheckBox) findViewById(R.id.close);
        inputText = (EditText) findViewById(R.id.pill_name);
        everydayCheck = (CheckBox) findViewById(R.id.everyday);
        pillDaysText = (TextView) findViewById(R.id.pill_days);
        breakDaysText = (TextView) findViewById(R.id.break_days);
        dayText = (TextView) findViewById(R.id.day_index);
        notifyTimeText = (TextView) findViewById(R.id.notification_time);
        pillText = (EditText) findViewById(R.id.notification_text);
        tipLayout = (RelativeLayout) findViewById(R.id.tip_layout);
        addButton = (FloatingActionButton) findViewById(R.id.add);
        addButton.setBackgroundTintList(ThemeColors.getFabColorStateList(this));
    }

    /**
     * Loads the pill and fills the screen from it. A pill that cannot be read shows a dialog whose
     * retry button calls this again.
     */
    final void refreshPill() {
        Pill pill = new PillRecordDao().queryPill(this, pillId, false);
        if (pill == null) {
            AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(this);
            builder.setTitle(R.string.tip);
            builder.setMessage(R.string.pill_load_failed);
            builder.setPositiveButton(getString(R.string.retry), new PillSetDaysRetryListener(this));
            builder.setNegativeButton(getString(R.string.cancel), new PillSetDaysDismissListener(this));
            builder.show();
            return;
        }
        pillSetting = new PillBirthControl(this, pill);
        pillDays = pillSetting.getContinueDays();
        breakDays = pillSetting.getBreakDays();
        // Whole days since the pack started, wrapped into the pack: with 21 + 7 days, day 30
        // after the start is day 3 of the pack.
        int days = AppSettings.DateUtil.daysBetween(pill.getStartDate(), AppSettings.DateUtil.today());
        dayIndex = Math.floorMod(days, pillDays + breakDays) + 1;
        setupViews();
    }

    public void setupViews() {
        Pill pill = pillSetting.getPill();
        rootLayout.setOnSizeChangedListener(new PillSetDaysLayoutChangeListener(this));

        hideTipLayout.setBackgroundColor(ThemeColors.getDarkGreen());
        hideTipLayout.setVisibility(AppSettings.isShowPillTip(this) ? View.VISIBLE : View.GONE);
        hideTipLayout.setOnClickListener(new PillSetDaysHideTipListener(this));

        String language = locale.getLanguage().toLowerCase();
        if (!language.equals("ko")) {
            showTip(pill.getName() + " " + getString(R.string.alert));
        } else {
            showTip(pill.getName() + " 알림 설정");
        }
        inputText.setText(pill.getName());
        inputText.setSelection(inputText.getText().toString().trim().length());
        inputText.addTextChangedListener(new PillSetDaysTextWatcher(this, language));

        // The reminder row is shown only when the screen is opened from the day's pill list.
        resetCheck.setVisibility(pillModel == 1 ? View.VISIBLE : View.GONE);
        resetCheck.setChecked(true);
        resetCheck.setOnClickListener(new PillSetDaysResetClickListener(this));

        everydayCheck.setOnClickListener(new PillSetDaysToggleClickListener(this));
        pillDaysText.setOnClickListener(new PillSetDaysConsumeDaysClickListener(this));
        breakDaysText.setOnClickListener(new PillSetDaysNoPillClickListener(this));
        dayText.setOnClickListener(new PillSetDaysBreakDaysClickListener(this));
        updateDays();

        notifyTimeText.setText(DateFormatter.formatTime(this, pill.getHour(), pill.getMinute()));
        notifyTimeText.setOnClickListener(new PillSetDaysTimeClickListener(this));

        if (pill.getDescribe() == null || pill.getDescribe().equals("")) {
            pill.setDescribe(getString(R.string.please_take_your_pill, pill.getName()));
        }
        pillText.setText(pill.getDescribe());
        pillText.setSelection(pillText.getText().toString().length());

        addButton.setOnClickListener(new PillSetDaysSaveClickListener(this));
    }

    final void showTip(String title) {
        setActionBarTitle(title);
    }

    /**
     * Shows the pill days, the break or placebo days and today's day of the pack. An everyday
     * pill has no pack, so those rows are dimmed and ignore taps.
     */
    final void updateDays() {
        boolean everyday = pillSetting.isEverydayPill();
        everydayCheck.setChecked(everyday);
        pillDaysText.setText(LanguageUtils.getDayCountText(this, pillDays));
        String breakText = LanguageUtils.getDayCountText(this, breakDays);
        if (pillSetting.isPlaceboSwitch()) {
            breakText += " (" + getString(R.string.placebo_pill_days) + ")";
        } else {
            breakText += " (" + getString(R.string.break_days_tip) + ")";
        }
        breakDaysText.setText(breakText);
        if (dayIndex > pillDays) {
            dayText.setText(getString(R.string.day_x, dayIndex - pillDays) + " (" + getString(pillSetting.isPlaceboSwitch() ? R.string.placebo_pill_days : R.string.break_days_tip) + ")");
        } else {
            dayText.setText(getString(R.string.day_x, dayIndex));
        }
        float alpha = everyday ? 0.4f : 1f;
        pillDaysText.setAlpha(alpha);
        breakDaysText.setAlpha(alpha);
        dayText.setAlpha(alpha);
    }

    /**
     * Break days were picked as 0: asks whether the pill is taken every day. OK marks it so and
     * saves; cancel keeps one break day.
     */
    final void resetBreakDays() {
        AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(this);
        builder.setTitle(R.string.tip);
        builder.setMessage(R.string.pill_everyday_tip);
        builder.setPositiveButton(getString(R.string.ok), new PillSetDaysOkListener(this));
        builder.setNegativeButton(getString(R.string.cancel), new PillSetDaysDismissListener(this));
        builder.show();
    }

    /**
     * Runs after the reminder box has turned the reminder off (notification switch 0) and
     * cancelled its alarm. The screen is left without saving, because savePill would switch the
     * reminder back on.
     */
    final void resetPill() {
        setResult(Activity.RESULT_OK);
        AppSettings.pillManager.reloadPills(this);
        returnToCaller();
    }

    /**
     * An empty name is refused: a dialog points back to the name field.
     */
    final boolean isValid() {
        String name = inputText.getText().toString().trim();
        if (name.equals("")) {
            AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(this);
            builder.setMessage(R.string.please_input_pill_name);
            builder.setPositiveButton(getString(R.string.ok), new PillSetDaysEditFocusListener(this));
            builder.show();
            return false;
        }
        return true;
    }

    /**
     * Stores the name, pack, everyday and placebo choices, start date, time and text, turns the
     * reminder on (notification switch 1), reschedules the reminders and leaves the screen.
     */
    final void savePill() {
        setResult(Activity.RESULT_OK);
        if (isNew) {
            // New pills only: the count numbers the default names of later ones.
            AppSettings.setPillCount(this, AppSettings.getPillCount(this) + 1);
        }
        Pill pill = pillSetting.getPill();
        pill.setName(inputText.getText().toString().trim());
        pillSetting.setContinueDays(pillDays);
        pillSetting.setBreakDays(breakDays);
        pill.setDescribe(pillText.getText().toString().trim());
        pill.setNotificationSwitch(1);
        pill.loadFromJson(this, pillSetting.toJsonString());
        AppSettings.pillManager.savePill(this, pill);
        AppSettings.pillManager.reloadPills(this);
        CrashLogger.getInstance().writeLog(this, pill.getId() + "/避孕药/" + pillDays + "/" + breakDays + "/"
                + AppSettings.dateFormatter.toDateString(pill.getStartDate()));
        GaTracker.getInstance().sendEvent(this, "避孕药", pill.getName() + "",
                "continue:" + pillDays + "/break:" + breakDays, null);
        returnToCaller();
    }

    final void returnToCaller() {
        // Only source 1 reopens NotePillActivity with the original cell.
        if (fromSource == 1) {
            Intent intent = new Intent(this, NotePillActivity.class);
            intent.putExtra("cell", cell);
            startActivity(intent);
        }
        finish();
    }

    /**
     * The done action shows only while the save button is hidden by the keyboard.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (tipLayout.getVisibility() != View.VISIBLE) {
            getMenuInflater().inflate(R.menu.npc_done, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                leave("actionbar-back");
                return true;
            case R.id.menu_done:
                hideKeyboard();
                if (pillSetting != null && isValid()) {
                    GaTracker.getInstance().sendEvent(this, "open", "actionbar-done", pageName, null);
                    savePill();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            leave("key-back");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Back discards a new pill (notification switch 2, then removed) and saves an existing one
     * when its name is valid.
     */
    private void leave(String action) {
        hideKeyboard();
        if (pillSetting == null) {
            finish();
        } else if (isNew) {
            pillSetting.getPill().setNotificationSwitch(2);
            AppSettings.pillManager.removePill(this, pillSetting.getPill().getId());
            GaTracker.getInstance().sendEvent(this, "open", action, pageName, null);
            returnToCaller();
        } else if (isValid()) {
            GaTracker.getInstance().sendEvent(this, "open", action + "-save", pageName, null);
            savePill();
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
    }
}
