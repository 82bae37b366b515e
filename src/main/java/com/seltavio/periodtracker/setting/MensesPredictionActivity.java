/*
 * Lets the user set the bleeding-day length either as a fixed number of days or as an average the
 * app computes. The choice is stored as a cycle type in AppSettings: 4 means fixed, other types
 * mean an average, and 0 to 3 have labels. onCreate picks an RTL or normal layout and then runs
 * initView, initData and setupViews; setupViews fills the number field, syncs the checkbox and
 * average label through updateViews, and attaches listeners built with this activity. The done
 * menu item runs saveSettings, which validates and stores a fixed length or, for an average, only
 * logs and closes. Back and home ask whether to save when hasChanges is set; otherwise they write
 * back the type read at start and close.
 */
package com.seltavio.periodtracker.setting;

import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.database.AppSettings.DateUtil;
import com.seltavio.periodtracker.dialog.AppAlertDialog;
import com.seltavio.periodtracker.log.TrackLogger;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.notification.PeriodCache;
import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.util.LanguageUtils;
import com.seltavio.periodtracker.util.ToastUtils;
import com.dralavia.periodcalendar.config.ErrorCodeSettings;
import com.tiexin.smallyl.R;

import java.lang.ref.WeakReference;

public class MensesPredictionActivity extends BaseSettingActivity {


    /**
     * Holds the length in days as digits, at most three characters once setupListeners adds its
     * filter.
     */
    EditText mensesLengthEdit;
    TextView dayUnitText;
    private Button dataUp;
    private Button dataDown;


    CheckBox averageCheckBox;
    private RelativeLayout cycleLayout;
    private ImageView cycleTip;
    TextView averageType;
    /**
     * Displayed length, one more than the stored period length: a stored 4 shows as 5.
     */
    int mensesLength;
    private LinearLayout averageInfoLayout;
    /**
     * Upper bound for a fixed length, read once in initData; saveSettings sends anything above it
     * to the too-long dialog.
     */
    private int maxLength;
    /**
     * The default of 1 is replaced in initData by the stored type, which restoreCycleType later
     * writes back.
     */
    private int cycleType = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppSettings.isRtlLanguage(locale)) {
            setContentView(R.layout.npc_ldrtl_setting_menses_length);
        } else {
            setContentView(R.layout.npc_setting_menses_length);
        }
        initView();
        // initData must run before setupViews, which displays mensesLength and would otherwise
        // show 0.
        initData();
        setupViews();
        TrackLogger.getInstance().logEnter(this, "PeriodSetting    ");
    }

    public void initView() {
        mensesLengthEdit = (EditText) findViewById(R.id.data);
        dayUnitText = (TextView) findViewById(R.id.data_unit);
        dataUp = (Button) findViewById(R.id.data_up);
        dataDown = (Button) findViewById(R.id.data_down);

        averageCheckBox = (CheckBox) findViewById(R.id.checkbox_cycle);
        cycleLayout = (RelativeLayout) findViewById(R.id.cycle_layout);
        cycleTip = (ImageView) findViewById(R.id.cycle_tip);
        averageType = (TextView) findViewById(R.id.average_type);
        averageInfoLayout = (LinearLayout) findViewById(R.id.average_info_layout);

    }

    public void initData() {
        mensesLength = DateUtil.getPeriodLength(this) + 1;
        cycleType = AppSettings.getAverageCycleType(this);
        maxLength = DateUtil.getMaxPeriodLength(this, new PeriodCompat());
    }

    public void setupViews() {
        setActionBarTitle(getString(R.string.period_length));

        mensesLengthEdit.setText(String.valueOf(mensesLength));
        // Puts the cursor after the last digit: for 5 the text length is 1, so the selection is
        // index 1.
        mensesLengthEdit.setSelection(String.valueOf(mensesLength).length());
        dayUnitText.setText(LanguageUtils.getDayUnit(mensesLength, this));

        // For an average type, updateViews reads the stored length again and overwrites the field
        // just filled; for type 4 the field keeps the value set above.
        updateViews();
        setupListeners();
    }

    /**
     * Shows the stored type: the checkbox, and for an average type its label and length.
     */
    final void updateViews() {
        // type 4 is a fixed length, the other types are averages
        int type = AppSettings.getAverageCycleType(this);
        if (type != 4) {
            averageCheckBox.setChecked(true);
            // The field is reset to the stored length plus one, so anything typed before is
            // replaced by the stored value.
            mensesLength = DateUtil.getPeriodLength(this) + 1;
            mensesLengthEdit.setText("" + mensesLength);
            mensesLengthEdit.setSelection(String.valueOf(mensesLength).length());
            dayUnitText.setText(LanguageUtils.getDayUnit(mensesLength, this));

            averageType.setVisibility(View.VISIBLE);
            // Type-to-entry mapping for cycle_dialog_values: 3 gives 1, 2 gives 2, 1 gives 3, 0
            // gives 0. showAverageDialog uses the same mapping.
            switch (type) {
                case 3:
                    averageType.setText(getResources().getStringArray(R.array.cycle_dialog_values)[1]);
                    break;
                case 2:
                    averageType.setText(getResources().getStringArray(R.array.cycle_dialog_values)[2]);
                    break;
                case 1:
                    averageType.setText(getResources().getStringArray(R.array.cycle_dialog_values)[3]);
                    break;
                case 0:
                    averageType.setText(getResources().getStringArray(R.array.cycle_dialog_values)[0]);
                    break;
            }
        } else {
            // Fixed mode hides the average label and leaves the number field as it is.
            averageCheckBox.setChecked(false);
            averageType.setVisibility(View.GONE);
        }
    }

    private void setupListeners() {
        dataUp.setOnClickListener(new MensesPredictionIncreaseListener(this));
        dataDown.setOnClickListener(new MensesPredictionDecreaseListener(this));

        // LengthFilter(3) caps input at three characters, so saveSettings never parses a value
        // above 999.
        mensesLengthEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        // The watcher is attached after setupViews has set the initial text, so that setText does
        // not reach it.
        mensesLengthEdit.addTextChangedListener(new MensesPredictionTextWatcher(this));


        // Repeats the checkbox state that updateViews already set, from the same stored type.
        if (AppSettings.getAverageCycleType(this) != 4) {
            averageCheckBox.setChecked(true);
        } else {
            averageCheckBox.setChecked(false);
        }
        cycleTip.setOnClickListener(new MensesPredictionToggleListener(this));
        cycleLayout.setOnClickListener(new MensesPredictionEditListener(this));
        averageInfoLayout.setOnClickListener(new MensesPredictionSaveListener(this));
    }


    int selectedIndex = 3;

    /**
     * Preselects the entry for the stored type. A type outside 0 to 3, such as 4, leaves
     * selectedIndex at its last value, which is 3 at first.
     */
    final void showAverageDialog() {
        int type = AppSettings.getAverageCycleType(this);
        switch (type) {
            case 3:
                selectedIndex = 1;
                break;
            case 2:
                selectedIndex = 2;
                break;
            case 1:
                selectedIndex = 3;
                break;
            case 0:
                selectedIndex = 0;
                break;
        }

        try {
            AppAlertDialog.AppAlertDialogBuilder alertDialogBuilder = new AppAlertDialog.AppAlertDialogBuilder(this);
            alertDialogBuilder.setTitle(getString(R.string.cycle_dialog_title));
            // Entries come from cycle_dialog_values; the choice and OK listeners are built with
            // this activity, and Cancel, with a null listener, just closes the dialog.
            alertDialogBuilder.setSingleChoiceItems(R.array.cycle_dialog_values,
                    selectedIndex, new MensesPredictionChoiceListener(this));
            alertDialogBuilder.setPositiveButton(R.string.ok, new AverageChoiceListener(this));
            alertDialogBuilder.setNegativeButton(R.string.cancel, null);
            alertDialogBuilder.setOnCancelListener(null);
            alertDialogBuilder.show();
        } catch (Exception e) {
            GaTracker.getInstance().logError(this, "PeriodPredictionActivity", 2, e, "");
            e.printStackTrace();
        }
    }

    /**
     * When hasChanges is set, back and home ask whether to save instead of closing straight away.
     */
    boolean hasChanges = false;
    long lastChoiceTime = 0L;

    /**
     * Worked examples for fixed mode, with a maxLength of 20: empty text or 0 shows the
     * invalid-number toast, 25 opens the too-long dialog, 12 opens the error-code dialog, and 7 is
     * saved by saveFixedLength. If maxLength is below 10, every value above maxLength goes to the
     * too-long dialog, so the error-code dialog is never reached.
     */
    final void saveSettings() {
        int type = AppSettings.getAverageCycleType(this);
        if (type == 4) {

            if (mensesLengthEdit.getText().toString().equals("")) {
                ToastUtils.showToast(new WeakReference<>(this), this.getString(R.string.number_invalid), "显示toast/长度设置页/流血日长度输入有误");
            } else {
                int length = 0;
                try {
                    // Text that fails to parse is logged with code 0 and leaves length at 0, which
                    // the next check turns into the invalid-number toast.
                    length = Integer.parseInt(mensesLengthEdit.getText().toString());
                } catch (NumberFormatException e) {
                    GaTracker.getInstance().logError(this, "MensesPredictionActivity", 0, e, "");
                    e.printStackTrace();
                }

                if (length <= 0) {
                    ToastUtils.showToast(new WeakReference<>(this), this.getString(R.string.number_invalid), "显示toast/长度设置页/流血日长度输入有误");

                } else if (length > maxLength) {
                    showTooLongDialog();

                } else if (length >= 10) {
                    showErrorCodeDialog(length);

                } else {
                    saveFixedLength(length);

                    GaTracker.getInstance().sendEvent(this, pageName, "保存-固定值", length + "", null);
                }
            }
        } else {
            // For an average type nothing is written: the type and the stored length plus one are
            // only reported and logged before the screen closes.
            GaTracker.getInstance().sendEvent(this, pageName, "保存-平均值", type + "", null);
            int length = DateUtil.getPeriodLength(this) + 1;

            TrackLogger.getInstance().logPeriodLength(this, length, true, type);
            finish();
        }

    }


    /**
     * Writes back the cycle type read when the screen opened (the screen's controls store theirs
     * at once) and refreshes the cache. Back and home do this even when nothing was changed.
     */
    final void restoreCycleType() {
        AppSettings.setAverageCycleType(this, cycleType);
        PeriodCache.getInstance().refreshCache(this, true);
    }

    private void showTooLongDialog() {
        try {

            AppAlertDialog.AppAlertDialogBuilder alertBuilder = new AppAlertDialog.AppAlertDialogBuilder(this);
            // There is only one button, labelled OK but set as the negative button; it and
            // cancelling go to listeners built with this activity.
            alertBuilder.setMessage(getString(R.string.cycle_length_wrong));
            alertBuilder.setNegativeButton(R.string.ok, new MensesPredictionResetListener(this));
            alertBuilder.setOnCancelListener(new MensesPredictionCancelListener(this));
            alertBuilder.create();
            alertBuilder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void showAverageHelpDialog() {
        try {
            AppAlertDialog.AppAlertDialogBuilder alertBuilder = new AppAlertDialog.AppAlertDialogBuilder(this);
            alertBuilder.setMessage(getString(R.string.set_average_cycle_help));
            alertBuilder.setPositiveButton(getString(R.string.ok), new MensesPredictionDismissListener(this));
            alertBuilder.create();
            alertBuilder.show();
        } catch (Exception e) {
            GaTracker.getInstance().logError(this, "PeriodPredictionActivity", 4, e, "");
            e.printStackTrace();
        }
    }

    private void showErrorCodeDialog(int length) {
        try {
            AppAlertDialog.AppAlertDialogBuilder alertBuilder = new AppAlertDialog.AppAlertDialogBuilder(this);

            // selectPluralForm picks one of three tip strings for the number, and the length is
            // inserted underlined as HTML.
            String tip = getString(LanguageUtils.selectPluralForm(this, length, R.string.menses_long_tip_1,
                    R.string.menses_long_tip, R.string.menses_long_tip_2), "<u>" + length + "</u>");
            ErrorCodeSettings settings = ErrorCodeSettings.getInstance();
            // The error code is the sum of baseCode and extraCode; for example, 100 plus 7 shows
            // 107 in red. Newlines in the tip become <br> because Html.fromHtml treats a newline
            // as plain whitespace.
            String errorCodeText = "<br><br>" + getString(R.string.error_code) + " : <font color='red'>" + (settings.baseCode + settings.extraCode) + "</font>";
            int errorCode = settings.baseCode + settings.extraCode;
            alertBuilder.setMessage(Html.fromHtml(tip.replace("\n", "<br>") + errorCodeText));
            // Continue receives both the length and the code; Change receives only the code.
            alertBuilder.setNegativeButton(R.string.continue_text, new ErrorCodeClickListener(this, length, errorCode));
            alertBuilder.setPositiveButton(R.string.change, new ErrorCodeChangeListener(this, errorCode));
            alertBuilder.create();
            alertBuilder.show();

            // The same code is reported as text to analytics and to the track log.
            GaTracker.getInstance().sendEvent(this, "ErrorCode", "" + (settings.baseCode + settings.extraCode), "", null);
            TrackLogger.getInstance().logErrorCode(this, "" + (settings.baseCode + settings.extraCode));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void saveFixedLength(int length) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden before the screen closes.
        imm.hideSoftInputFromWindow(mensesLengthEdit.getWindowToken(), 0);

        AppSettings.setFixedPeriodMode(this);
        AppSettings.setPeriodLength(this, length);

        // an ongoing latest period is stored with a negative length
        if (AppSettings.periods.size() > 0) {
            // Only the latest period, at index 0, is adjusted; a length of 5 is written as -4.
            if (AppSettings.periods.get(0).getMensesLength() < 0) {
                AppSettings.periods.get(0).setMensesLength(-length + 1);
                AppSettings.DateUtil.updatePeriod(this, AppSettings.periods.get(0));
            }
        }

        // Refreshed after all the writes above, with the same arguments restoreCycleType uses.
        PeriodCache.getInstance().refreshCache(this, true);

        int type = AppSettings.getAverageCycleType(this);
        TrackLogger.getInstance().logPeriodLength(this, mensesLength, false, type);
        finish();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Adds the done item, which onOptionsItemSelected maps to saveSettings.
        inflater.inflate(R.menu.npc_done, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home behaves like the back key below.
                if (hasChanges) {
                    showSaveChangesDialog();
                } else {
                    restoreCycleType();
                    finish();
                }
                return true;

            case R.id.menu_done:
                saveSettings();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showSaveChangesDialog() {
        try {

            AppAlertDialog.AppAlertDialogBuilder alertBuilder = new AppAlertDialog.AppAlertDialogBuilder(this);
            alertBuilder.setMessage(getString(R.string.save_changes));
            // Save and Cancel go to listeners built with this activity; the dialog itself changes
            // nothing.
            alertBuilder.setPositiveButton(getString(R.string.save), new SaveChangesListener(this));
            alertBuilder.setNegativeButton(getString(R.string.cancel), new DiscardChangesListener(this));
            alertBuilder.create();
            alertBuilder.show();
        } catch (Exception e) {
            GaTracker.getInstance().logError(this, "PeriodPredictionActivity", 4, e, "");
            e.printStackTrace();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A pending change opens the save dialog and keeps the screen open; otherwise the
            // cycle type read at start-up is written back before closing.
            if (hasChanges) {
                showSaveChangesDialog();
            } else {
                restoreCycleType();
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setPageTitle() {
        pageName = "设置流血日长度页面";
    }

}// end of class
