/*
 * Edits the reminder of one contraceptive patch record. It reads the pill id and the calling
 * context from the starting intent, loads the record into a PillPatch, fills the form, and gives
 * each control a listener object built with this activity. The package-visible fields (views, day
 * count, start date millis, pillPatch, handler) are the state those listeners share with the
 * activity. onCreate must run initView, then initData, then setupViews, because each step reads
 * what the step before it set. The back, home and done paths either remove a new record or
 * validate the name and save, and both end in returnToCaller.
 */
package com.seltavio.periodtracker.pill.notification;

import android.app.Activity;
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
import com.seltavio.periodtracker.pill.PillPatch;
import com.seltavio.periodtracker.subnote.NotePillActivity;
import com.seltavio.periodtracker.theme.ThemeColors;
import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.util.LanguageUtils;
import com.seltavio.periodtracker.util.ToastUtils;
import com.seltavio.periodtracker.util.UriParseUtils;
import com.seltavio.periodtracker.view.CustomRelativeLayout;
import com.dralavia.periodcalendar.config.GlobalConfig;
import com.tiexin.smallyl.R;

import java.lang.ref.WeakReference;
import java.util.Calendar;

/**
 * Inherits actionBar, locale, pageName and adLayout from BaseSettingActivity, and uses them here
 * without declaring them.
 */
public class PatchSetDaysActivity extends BaseSettingActivity {

    /**
     * Comes from the intent extra "from". When it is 1, returnToCaller opens NotePillActivity
     * before finishing; any other value just finishes.
     */
    private int fromSource = 0;
    /**
     * True when the record was created for this screen. Back then removes it, and savePill
     * increments the stored patch count.
     */
    private boolean isNew;
    /**
     * Only value 1 makes the notification state layout, which holds the close box, visible.
     */
    private int pillModel;
    private CustomRelativeLayout rootLayout;
    private LinearLayout notificationStateLayout;
    CheckBox closeCheckBox;
    EditText pillNameEdit;
    TextView continueDaysView;
    TextView startDateView;
    RelativeLayout tipLayout;
    TextView notificationTimeView;
    EditText notificationTextEdit;
    private RelativeLayout vibrateLayout;
    CheckBox vibrateCheckBox;
    private TextView ringtoneNameView;
    private TextView tipGotView;
    FloatingActionButton addButton;
    long pillId;
    /**
     * Working copy of the start date. It is written into the pill only by savePill, so it is
     * dropped when a new record is discarded.
     */
    long startDateMillis;
    /**
     * Working copy of the break days, seeded from pillPatch.getBreakDays and written back only in
     * savePill.
     */
    int continueDays;
    DateFormatter dateFormatter;
    PillPatch pillPatch;
    private Cell cell;
    private final int defaultCount = 0;
    private final int defaultOffset = 0;
    Handler handler;

    public PatchSetDaysActivity() {
        // Built in the constructor, so the handler exists before onCreate and any listener can
        // post to it.
        handler = new PatchSetDaysHandler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, or every findViewById there would return
        // null.
        setContentView(R.layout.npc_setting_notification_patch_set_days);
        // setElevation exists only from API 21, so older devices keep the default action bar
        // shadow.
        if (Build.VERSION.SDK_INT >= 21) {
            actionBar.setElevation(0);
        }
        initView();
        initData();
        setupViews();
        GaTracker.getInstance().sendEvent(this, "open", "open", pageName, null);
    }

    public void initView() {
        rootLayout = (CustomRelativeLayout) findViewById(R.id.root);
        notificationStateLayout = (LinearLayout) findViewById(R.id.notification_state_layout);
        closeCheckBox = (CheckBox) findViewById(R.id.close);
        pillNameEdit = (EditText) findViewById(R.id.pill_name);
        continueDaysView = (TextView) findViewById(R.id.continue_days_edit);
        startDateView = (TextView) findViewById(R.id.start_date);
        tipLayout = (RelativeLayout) findViewById(R.id.tip_layout);
        tipGotView = (TextView) findViewById(R.id.tip_got);
        notificationTimeView = (TextView) findViewById(R.id.notification_time);
        notificationTextEdit = (EditText) findViewById(R.id.notification_text);
        vibrateLayout = (RelativeLayout) findViewById(R.id.vibrate_layout);
        vibrateCheckBox = (CheckBox) findViewById(R.id.vibrate);
        ringtoneNameView = (TextView) findViewById(R.id.ringtone_name);
        addButton = (FloatingActionButton) findViewById(R.id.add);
        addButton.setBackgroundTintList(ThemeColors.getFabColorStateList(this));
    }

    public void initData() {
        dateFormatter = AppSettings.dateFormatter;

        // 初始化变量
        Intent it = getIntent();
        // Missing extras fall back to defaults: from 0 and pill model 0, isNew false, and pill id
        // 0, which is then passed to queryPill unchanged.
        fromSource = it.getIntExtra("from", 0);
        cell = (Cell) getIntent().getSerializableExtra("cell");
        isNew = it.getBooleanExtra("isNew", false);
        pillModel = it.getIntExtra("pill_model", 0);
        pillId = it.getLongExtra("pill_id", 0);
        PillRecordDao pillRecordDao = new PillRecordDao();
        // Every later read of the record goes through this PillPatch wrapper, which is built
        // around the row queried by id.
        pillPatch = new PillPatch(this, pillRecordDao.queryPill(this, pillId, false));

        if (AppSettings.shouldShowTip(PatchSetDaysActivity.this)) {
            tipLayout.setVisibility(View.VISIBLE);
        } else {
            tipLayout.setVisibility(View.GONE);
        }
        tipGotView.setOnClickListener(new PatchReminderOffClickListener(this));

        // 避孕贴天数
        continueDays = pillPatch.getBreakDays();
        // The count is shown as localized day text rather than a bare number.
        continueDaysView.setText(LanguageUtils.getDayCountText(this, continueDays));
        continueDaysView.setOnClickListener(new BreakDaysClickListener(this));

        // 开始日期
        startDateMillis = pillPatch.getPill().getStartDate();
        // Formatted with the inherited locale, so the displayed date follows the app language
        // setting.
        startDateView.setText(dateFormatter.formatDate(this, startDateMillis, locale));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (addButton.getVisibility() != View.VISIBLE) {
            getMenuInflater().inflate(R.menu.npc_done, menu);
        } else {
            getMenuInflater().inflate(R.menu.npc_tip, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The keyboard is hidden first on every exit path, so it does not stay up over the
                // caller screen.
                InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(pillNameEdit.getWindowToken(), 0);
                // A new pill left through back gets notification switch 2 (deleted) and is
                // removed, so no half-set pill remains. An existing pill is saved instead.
                if (isNew) {
                    pillPatch.getPill().setNotificationSwitch(2);
                    AppSettings.pillDao.removePill(this, pillPatch.getPill().getId());
                    GaTracker.getInstance().sendEvent(this, "open", "actionbar-back", pageName, null);
                    returnToCaller();
                } else {
                    // Mode 0 checks only for an empty name. The rename prompt for a first
                    // default-named patch is skipped on this path.
                    if (validateInput(0)) {
                        GaTracker.getInstance().sendEvent(this, "open", "actionbar-back-dave", pageName, null);
                        savePill();
                    }
                }
                ret = true;
                break;
            case R.id.menu_done:
                InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm2.hideSoftInputFromWindow(pillNameEdit.getWindowToken(), 0);
                if (validateInput(0)) {
                    GaTracker.getInstance().sendEvent(this, "open", "actionbar-done", pageName, null);
                    savePill();
                }
                ret = true;
                break;
            case R.id.menu_tip:
                InputMethodManager imm3 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm3.hideSoftInputFromWindow(pillNameEdit.getWindowToken(), 0);
                // Any failure while building or showing the dialog is logged and printed. The item
                // still counts as handled.
                try {
                    AppAlertDialog.Builder builder = new AppAlertDialog.Builder(this);
                    GaTracker.getInstance().sendEvent(this, "i系统", "避孕贴wiki", pageName, null);
                    builder.setMessage(getString(R.string.the_patch_wiki));
                    builder.setPositiveButton(getString(R.string.ok), null);
                    builder.create();
                    builder.show();
                } catch (Exception e) {
                    GaTracker.getInstance().logError(this, "CalendarLegendActivity", 3, e, "");
                    e.printStackTrace();
                }
                ret = true;
                break;
            // Unknown items go to the base class, and its result is returned.
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    public void setPageTitle() {
        // pageName is the label attached to every analytics event this screen sends.
        pageName = "避孕贴提醒设置";
    }

    public void setupViews() {
        rootLayout.setOnSizeChangedListener(new PatchLayoutChangeListener(this));

        tipLayout.setBackgroundColor(ThemeColors.getDarkGreen());

        // The ad layout may be absent from this layout, hence the null check before tinting it.
        adLayout = (LinearLayout) findViewById(R.id.ad_layout);
        if (adLayout != null) {
            adLayout.setBackgroundColor(ThemeColors.getGreenColor(this));
        }

        final String language = locale.getLanguage().toLowerCase();
        // 避孕贴名称
        if (!language.equals("ko")) {
            setActionBarTitle(pillPatch.getPill().getName() + " " + getString(R.string.alert));
        } else {
            setActionBarTitle(pillPatch.getPill().getName() + " 알림 설정");
        }
        pillNameEdit.setText(pillPatch.getPill().getName());
        // The cursor goes to the length of the trimmed text. For example, "Patch  " has length 7
        // and trims to 5, so the cursor lands after "Patch". The trimmed length can never exceed
        // the real length.
        pillNameEdit.setSelection(pillNameEdit.getText().toString().trim().length());

        // The layout is hidden first, so every model except 1 keeps it hidden.
        notificationStateLayout.setVisibility(View.GONE);
        switch (pillModel) {
            case 1:
                notificationStateLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // Starts checked no matter what the stored switch is. Unchecking is handled by the
        // listener, which ends in updateReminderViews.
        closeCheckBox.setChecked(true);
        closeCheckBox.setOnClickListener(new PatchCloseClickListener(this));
        pillNameEdit.addTextChangedListener(new PatchNoteTextWatcher(this, language));

        // 开始日期
        startDateView.setOnClickListener(new PatchDatePickerClickListener(this));

        // 提醒时间
        notificationTimeView.setText(DateFormatter.formatTime(this, pillPatch.getPill().getHour(), pillPatch.getPill().getMinute()));
        notificationTimeView.setOnClickListener(new PatchTimePickerClickListener(this));


        // 提醒内容
        if (pillPatch.getPill().getDescribe() == null || pillPatch.getPill().getDescribe().equals("")) {
            pillPatch.getPill().setDescribe(getString(R.string.the_patch_default_notificaiton_text, pillPatch.getPill().getName()));
        }
        notificationTextEdit.setText(pillPatch.getPill().getDescribe());
        notificationTextEdit.setSelection(notificationTextEdit.getText().toString().length());

        // 震动提醒
        vibrateCheckBox.setChecked(pillPatch.getPill().getAlertSetting().isVibrate());
        // The checkbox ignores taps, so the whole row listener is the only thing that toggles
        // vibration.
        vibrateCheckBox.setClickable(false);
        vibrateLayout.setOnClickListener(new PatchVibrateClickListener(this));

        // 铃声选择
        String ringtone = pillPatch.getPill().getAlertSetting().getRingPath();
        // An empty ring path is shown as the system default tone.
        if (ringtone.equals("")) {
            ringtoneNameView.setText(getString(R.string.system_default));
        } else {
            ringtoneNameView.setText(ringtone);
        }
        ringtoneNameView.setOnClickListener(new RingtoneClickListener(this));

        // 完成
        addButton.setOnClickListener(new FloatSaveClickListener(this));
    }

    /**
     * Opens the picker on the current working start date. The allowed range runs from epoch 0 to
     * now plus 3000 days, and future dates are enabled.
     */
    final void showDatePicker() {
        final Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(startDateMillis);
        final PeriodDatePickerDialog mDialog = new PeriodDatePickerDialog(this,
                new PatchDateSetListener(this), mCalendar
                .get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH), 0L, AppSettings.dateFormatter.addDays(System.currentTimeMillis(), 3000), GlobalConfig.getInstance().datePickerStyle);
        mDialog.setTexts(getString(R.string.the_patch_tip_3), getString(R.string.date_time_set), getString(R.string.cancel));
        mDialog.setAllowFuture(true);
        mDialog.show();
    }

    /**
     * Returns true only when the save may go ahead. An empty name focuses the field and shows a
     * toast. In mode 1, while no patch has been saved yet and the name equals the default patch
     * name, a rename-or-skip dialog opens and false is returned, leaving the next step to the
     * dialog's buttons.
     */
    final boolean validateInput(int mode) {
        // The name is trimmed, so an entry of only spaces counts as empty.
        String name = pillNameEdit.getText().toString().trim() + "";
        boolean flag = false;
        if (name.equals("")) {
            pillNameEdit.requestFocus();
            ToastUtils.showToast(new WeakReference<>(this), getString(R.string.please_input_pill_name), "显示toast/避孕贴提醒天数设置页/药物名称为空");
        } else if (mode == 1 && AppSettings.getPatchCount(this) == 0 && name.equals(getString(R.string.contracptive_patch))) {
            AppAlertDialog.Builder builder = new AppAlertDialog.Builder(this);
            builder.setTitle(R.string.tip);
            builder.setMessage(R.string.rename_pill_name);
            builder.setPositiveButton(getString(R.string.rename).toUpperCase(), new PatchInputFocusClickListener(this));
            builder.setNegativeButton(getString(R.string.skip).toUpperCase(), new PatchConfirmClickListener(this));
            builder.show();
        } else {
            flag = true;
        }
        return flag;
    }

    final void savePill() {
        // The OK result is set before any write, so the caller sees OK even though the method
        // always ends by finishing.
        setResult(Activity.RESULT_OK);
        if (isNew) {
            // The count increases only for new records. validateInput reads a count of 0 as
            // meaning no patch has been saved yet.
            int count = AppSettings.getPatchCount(this);
            AppSettings.setPatchCount(this, count + 1);
        }
        pillPatch.getPill().setName(pillNameEdit.getText().toString().trim());
        // The name is persisted by id and the pill list is reloaded. Break days, start date, the
        // on switch and the description are then persisted together by savePillPatch.
        AppSettings.pillDao.renamePill(this, pillPatch.getPill().getName(), pillPatch.getPill().getId());
        AppSettings.pillDao.reloadPills(this);
        pillPatch.setBreakDays(continueDays);
        pillPatch.getPill().setStartDate(startDateMillis);
        // Notification switch 1 turns the saved pill's reminder on. The discard paths set 2.
        pillPatch.getPill().setNotificationSwitch(1);
        pillPatch.getPill().setDescribe(notificationTextEdit.getText().toString().trim());
        AppSettings.pillDao.savePillPatch(this, pillPatch);
        // The log line joins the pill id, a fixed label, the break days and the formatted start
        // date with slashes.
        CrashLogger.getInstance().writeLog(this, pillPatch.getPill().getId() + "/避孕贴/" + continueDays + "/" + AppSettings.dateFormatter.toDateString(startDateMillis));
        GaTracker.getInstance().sendEvent(this, "避孕贴", pillPatch.getPill().getName() + "", "break:" + continueDays, null);
        returnToCaller();
    }

    final void returnToCaller() {
        // With from 1, the caller is reopened with the same cell it passed in. finish runs in
        // every case.
        switch (fromSource) {
            case 1:
                Intent intent = new Intent(PatchSetDaysActivity.this, NotePillActivity.class);
                intent.putExtra("cell", cell);
                startActivity(intent);
                break;
            default:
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
        setResult(Activity.RESULT_OK);
        AppSettings.pillDao.reloadPills(this);
        returnToCaller();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back follows the same rules as the action bar home item, only with different
        // event labels. It always returns true, so a failed validation keeps the screen open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(pillNameEdit.getWindowToken(), 0);
            if (isNew) {
                pillPatch.getPill().setNotificationSwitch(2);
                AppSettings.pillDao.removePill(this, pillPatch.getPill().getId());
                GaTracker.getInstance().sendEvent(this, "open", "key-back", pageName, null);
                returnToCaller();
            } else {
                if (validateInput(0)) {
                    GaTracker.getInstance().sendEvent(this, "open", "key-back-save", pageName, null);
                    savePill();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 is read as a ringtone picker result. Other codes and cancelled results
        // change nothing.
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    Uri tone = data
                            .getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                    // A null picked URI means silent. The URL and the path are both cleared, and
                    // the label reads silent.
                    if (tone == null) {
                        pillPatch.getPill().getAlertSetting().setRingUrl("");
                        pillPatch.getPill().getAlertSetting().setRingPath("");
                        ringtoneNameView.setText(R.string.silent);
                        return;
                    }
                    // If no Ringtone can be built for the URI, the current setting and label are
                    // left as they were. Otherwise the URI string, the resolved file path, ring on
                    // and the tone title are all set.
                    Ringtone ringtone = RingtoneManager.getRingtone(this, tone);
                    if (ringtone != null) {
                        pillPatch.getPill().getAlertSetting().setRingUrl(tone.toString());
                        pillPatch.getPill().getAlertSetting().setRingPath(UriParseUtils.getFilePathFromUri(this, tone));
                        pillPatch.getPill().getAlertSetting().setRing(true);
                        ringtoneNameView.setText(ringtone.getTitle(this));
                    }
                }
                break;
        }
    }
}
