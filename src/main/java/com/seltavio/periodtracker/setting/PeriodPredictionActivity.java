/*
 * Lets the user choose how the next cycle length is predicted and saves that choice to the shared
 * AppSettings store. onCreate picks a mirrored or normal layout, binds the views, reads the "from"
 * extra and the stored settings, then draws the screen and attaches listener objects that each
 * receive this activity. The Done menu item goes through saveCycleLength. Home and back either
 * open a save-or-cancel dialog when dataChanged is set, or store averageType and ignoreIrregular
 * and leave. Each save path that changes settings also recomputes the cycle length of the newest
 * period (periods.get(0)) unless that entry is a pregnancy.
 */
package com.seltavio.periodtracker.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.Menu;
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
import com.seltavio.periodtracker.MainActivity;
import com.seltavio.periodtracker.dialog.AppAlertDialog.AppAlertDialogBuilder;
import com.seltavio.periodtracker.log.TrackLogger;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.notification.PeriodCache;
import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.util.LanguageUtils;
import com.seltavio.periodtracker.util.ToastUtils;
import com.dralavia.periodcalendar.config.AppConfig;
import com.tiexin.smallyl.R;

import java.lang.ref.WeakReference;

/**
 * Settings screen for how the next cycle is predicted. It uses either a fixed length typed by hand
 * (stored average type 4) or one of the average types. Leaving with `dataChanged` set asks for
 * confirmation instead of saving.
 */
public class PeriodPredictionActivity extends BaseSettingActivity {
    /**
     * Length shown in the input. loadState seeds it with the stored fixed length, and refreshUi
     * replaces it with the computed average whenever the stored type is not 4.
     */
    int cycleLength;
    EditText lengthInput;
    TextView unitView;
    TextView averageTypeView;
    CheckBox cycleCheckBox;
    CheckBox periodCheckBox;
    private LinearLayout averageInfoLayout;
    private RelativeLayout cycleLayout, periodLayout;
    private Button increaseButton, decreaseButton;
    private ImageView cycleTipView, periodTipView;
    private int sourcePage;
    /**
     * Working copy written by saveAverageType. loadState overwrites this initial 1 with the stored
     * type.
     */
    private int averageType = 1;
    private boolean ignoreIrregular = true;

    /**
     * Index into the cycle_dialog_values list, which orders the average types differently from
     * their stored numbers. See showAverageTypeDialog for the mapping.
     */
    int dialogChoice = 3;

    /**
     * When true, leaving by home or back asks before discarding instead of saving silently.
     */
    boolean dataChanged = false;
    long lastEditMillis = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // locale comes from the base activity. Right-to-left languages get a separate mirrored
        // layout.
        boolean rtl = com.seltavio.periodtracker.database.AppSettings.isRightToLeft(locale);
        if (rtl) {
            setContentView(R.layout.npc_ldrtl_setting_cycle_length);
        } else {
            setContentView(R.layout.npc_setting_cycle_length);
        }

        // Order matters: views must be bound before initData fills them, and loadState must set
        // cycleLength and sourcePage before refreshUi reads them.
        initView();
        loadState();
        initData();

        TrackLogger.getInstance().logEnter(this, "CycleSetting     ");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.npc_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home follows the same rules as the hardware back key in onKeyDown. Done only validates
        // and saves the length, and leaves on success.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (dataChanged) {
                    confirmDiscardChanges();
                } else {
                    saveAverageType();
                    finishAndReturn();
                }
                break;
            case R.id.menu_done:
                saveCycleLength();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;

    }

    final void saveCycleLength() {
        // Reads the stored type, not the averageType field, so the branch follows what is
        // persisted.
        int viewId = com.seltavio.periodtracker.database.AppSettings.getAverageType(this);
        // type 4 means a cycle length typed in by hand instead of an average
        if (viewId == 4) {

            if (lengthInput.getText().toString().equals("")) {
                ToastUtils.showToast(new WeakReference<>(this), getString(R.string.number_invalid), "显示toast/周期输入页/长度输入有误");
                return;
            } else {
                int inputCycle = 0;

                // If parsing fails, the error is logged and inputCycle stays 0, so the check below
                // shows the same invalid-number toast; for example "abc" gives 0, then a toast.
                try {
                    inputCycle = Integer.parseInt(lengthInput.getText().toString());
                } catch (NumberFormatException e) {
                    GaTracker.getInstance().logError(this, "PeriodPredictionActivity", 0, e, "");
                    e.printStackTrace();
                }
                if (inputCycle <= 0) {
                    ToastUtils.showToast(new WeakReference<>(this), getString(R.string.number_invalid), "显示toast/周期输入页/长度输入有误");
                    return;
                }

                // Range examples: 20 or 37 open the confirmation dialog, while 21 or 36 are saved
                // at once. The dialog's buttons get the error code, and the choice is handled by
                // their listeners.
                cycleLength = inputCycle;

                // lengths outside 21..36 need a confirmation first
                if (cycleLength <= 20 || cycleLength >= 37) {
                    showErrorCodeDialog(cycleLength);
                } else {
                    saveFixedCycle();
                    GaTracker.getInstance().sendEvent(this, pageName,
                            "保存-固定值", cycleLength + "", null);
                }
            }
        } else {
            // The average path writes nothing here. It logs the length the current settings
            // produce for an empty PeriodCompat, together with the stored ignore flag and type,
            // and then leaves.
            GaTracker.getInstance().sendEvent(this, pageName,
                    "保存-平均值", viewId + "", null);
            int oldCycle = com.seltavio.periodtracker.database.AppSettings.dateFormatter.calculateCycleLength(this, new PeriodCompat());
            TrackLogger.getInstance().logCycleLength(this, oldCycle, true, com.seltavio.periodtracker.database.AppSettings.isIgnoreIrregular(this), viewId);
            finishAndReturn();
        }
    }

    final void saveFixedCycle() {
        // The flag and the length are written before refreshCycleSettings, so the recomputation
        // below already uses the new fixed length.
        com.seltavio.periodtracker.database.AppSettings.setFixedCycleSaved(this, true);
        com.seltavio.periodtracker.database.AppSettings.setFixedCycleLength(this, cycleLength);
        com.seltavio.periodtracker.database.AppSettings.refreshCycleSettings(this);
        // Only a non-empty list whose newest entry is not a pregnancy gets its stored cycle length
        // recomputed and written back through updatePeriod.
        if (com.seltavio.periodtracker.database.AppSettings.periods.size() > 0 && !com.seltavio.periodtracker.database.AppSettings.periods.get(0).isPregnancy()) {
            int cycleLen = com.seltavio.periodtracker.database.AppSettings.dateFormatter.calculateCycleLength(this, com.seltavio.periodtracker.database.AppSettings.periods.get(0));
            com.seltavio.periodtracker.database.AppSettings.periods.get(0).setCycleLength(cycleLen);
            com.seltavio.periodtracker.database.AppSettings.dateFormatter.updatePeriod(this, com.seltavio.periodtracker.database.AppSettings.periods.get(0));
        }

        TrackLogger.getInstance().logCycleLength(this, cycleLength, false, false, 0);

        finishAndReturn();
    }

    final void saveAverageType() {
        com.seltavio.periodtracker.database.AppSettings.setAverageType(this, averageType);
        // The boolean is persisted as 1 or 0.
        if (ignoreIrregular) {
            com.seltavio.periodtracker.database.AppSettings.setIgnoreIrregular(this, 1);
        } else {
            com.seltavio.periodtracker.database.AppSettings.setIgnoreIrregular(this, 0);
        }
        if (com.seltavio.periodtracker.database.AppSettings.periods.size() > 0 && !com.seltavio.periodtracker.database.AppSettings.periods.get(0).isPregnancy()) {
            int cycleLen = com.seltavio.periodtracker.database.AppSettings.dateFormatter.calculateCycleLength(this, com.seltavio.periodtracker.database.AppSettings.periods.get(0));
            com.seltavio.periodtracker.database.AppSettings.periods.get(0).setCycleLength(cycleLen);
            com.seltavio.periodtracker.database.AppSettings.dateFormatter.updatePeriod(this, com.seltavio.periodtracker.database.AppSettings.periods.get(0));
            // Unlike saveFixedCycle, this path also refreshes PeriodCache after the newest period
            // changes.
            PeriodCache.getInstance().refreshCache(this, true);
        }
    }

    final void finishAndReturn() {

        // Hides the keyboard through the length field's window token, since that field is the one
        // that can hold focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(lengthInput.getWindowToken(), 0);

        // A "from" value of 1 reopens MainActivity before finishing. Any other value just finishes
        // back to the previous screen.
        switch (sourcePage) {
            case 1:
                startActivity(new Intent(this, MainActivity.class));
                break;
        }
        finish();
    }

    public void initView() {
        lengthInput = (EditText) this.findViewById(R.id.data);
        increaseButton = (Button) this.findViewById(R.id.data_up);
        decreaseButton = (Button) this.findViewById(R.id.data_down);
        unitView = (TextView) this.findViewById(R.id.data_unit);
        cycleCheckBox = (CheckBox) this.findViewById(R.id.checkbox_cycle);
        periodCheckBox = (CheckBox) this.findViewById(R.id.checkbox_period);
        cycleLayout = (RelativeLayout) this.findViewById(R.id.cycle_layout);
        periodLayout = (RelativeLayout) this.findViewById(R.id.period_layout);

        periodTipView = (ImageView) this.findViewById(R.id.period_tip);
        cycleTipView = (ImageView) this.findViewById(R.id.cycle_tip);

        averageTypeView = (TextView) this.findViewById(R.id.average_type);
        averageInfoLayout = (LinearLayout) this.findViewById(R.id.average_info_layout);
    }

    public void initData() {
        setActionBarTitle(getString(R.string.cycle_length));
        refreshUi();
        setupListeners();
    }

    /**
     * Shows the length, the stored average type with its label, and the ignore-irregular box.
     */
    final void refreshUi() {

        // The first pass shows the fixed length from loadState. For averaged types it is
        // overwritten just below.
        lengthInput.setText(String.valueOf(cycleLength));
        lengthInput.setSelection(String.valueOf(cycleLength).length());
        unitView.setText(LanguageUtils.getDayUnit(cycleLength, this));

        int viewId = com.seltavio.periodtracker.database.AppSettings.getAverageType(this);
        if (viewId != 4) {
            cycleCheckBox.setChecked(true);
            // For types other than 4 the field takes the computed average, so any later save works
            // from that value rather than the stored fixed length.
            cycleLength = com.seltavio.periodtracker.database.AppSettings.dateFormatter.calculateCycleLength(this, new PeriodCompat());
            lengthInput.setText(cycleLength + "");
            lengthInput.setSelection(String.valueOf(cycleLength).length());
            unitView.setText(LanguageUtils.getDayUnit(cycleLength, this));


            averageTypeView.setVisibility(View.VISIBLE);

            // The array index differs from the stored type: 0→0, 1→3, 2→2, 3→1. This is the same
            // mapping as in showAverageTypeDialog, so both must change together. A type outside
            // 0..3 leaves the label visible with its earlier text.
            switch (viewId) {
                case 0:
                    averageTypeView.setText(getResources().getStringArray(R.array.cycle_dialog_values)[0]);
                    break;
                case 1:
                    averageTypeView.setText(getResources().getStringArray(R.array.cycle_dialog_values)[3]);
                    break;
                case 2:
                    averageTypeView.setText(getResources().getStringArray(R.array.cycle_dialog_values)[2]);
                    break;
                case 3:
                    averageTypeView.setText(getResources().getStringArray(R.array.cycle_dialog_values)[1]);
                    break;
            }
        } else {
            cycleCheckBox.setChecked(false);
            averageTypeView.setVisibility(View.GONE);
        }

        if (com.seltavio.periodtracker.database.AppSettings.isIgnoreIrregular(this)) {
            periodCheckBox.setChecked(true);
        } else {
            periodCheckBox.setChecked(false);
        }
    }

    private void setupListeners() {

        // Each listener is given this activity so it can call back into its methods and fields.
        increaseButton.setOnClickListener(new PeriodPredictionIncreaseListener(this));

        decreaseButton.setOnClickListener(new PeriodLengthDecreaseListener(this));

        periodTipView.setOnClickListener(new PeriodPredictionOpenListener(this));
        cycleTipView.setOnClickListener(new PeriodPredictionResetListener(this));

        periodLayout.setOnClickListener(new PeriodPredictionToggleListener(this));

        cycleLayout.setOnClickListener(new PeriodPredictionSwitchListener(this));

        // setFilters replaces any filters set in the layout. A limit of three characters caps
        // typed values at 999.
        lengthInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        lengthInput.addTextChangedListener(new PeriodLengthTextWatcher(this));
        averageInfoLayout.setOnClickListener(new PeriodPredictionSaveButtonListener(this));
    }


    final void showAverageTypeDialog() {

        // Converts the stored type into the list index, for example type 1 → index 3. Any other
        // type keeps the previous dialogChoice, which starts at 3.
        int dialogItem = com.seltavio.periodtracker.database.AppSettings.getAverageType(this);
        switch (dialogItem) {
            case 0:
                dialogChoice = 0;
                break;
            case 1:
                dialogChoice = 3;
                break;
            case 2:
                dialogChoice = 2;
                break;
            case 3:
                dialogChoice = 1;
                break;
        }

        // Any failure while building or showing the dialog is logged and swallowed, so the screen
        // stays open.
        try {
            AppAlertDialogBuilder builder = new AppAlertDialogBuilder(
                    this);
            builder.setTitle(getString(R.string.cycle_dialog_title));
            builder.setSingleChoiceItems(R.array.cycle_dialog_values, dialogChoice, new PeriodPredictionChoiceListener(this));
            builder.setPositiveButton(R.string.ok, new PeriodPredictionSaveListener(this));
            builder.setNegativeButton(R.string.cancel, null);
            builder.setOnCancelListener(new PeriodPredictionCancelListener(this));
            builder.show();
        } catch (Exception e) {
            GaTracker.getInstance().logError(this, "PeriodPredictionActivity", 2, e, "");
            e.printStackTrace();
        }
    }

    public void loadState() {
        // A missing "from" extra gives 0, so finishAndReturn only finishes.
        sourcePage = getIntent().getIntExtra("from", 0);
        cycleLength = com.seltavio.periodtracker.database.AppSettings.getFixedCycleLength(this, 28);

        averageType = com.seltavio.periodtracker.database.AppSettings.getAverageType(this);
        ignoreIrregular = com.seltavio.periodtracker.database.AppSettings.isIgnoreIrregular(this);

    }

    private void showErrorCodeDialog(int length) {
        try {
            AppAlertDialogBuilder builder = new AppAlertDialogBuilder(this);
            // The plural form is picked from the length, and the number is underlined in the text;
            // for example 40 becomes "<u>40</u>".
            int tip = LanguageUtils.selectPluralForm(this, length, R.string.cycle_short_tip_1, R.string.cycle_short_tip, R.string.cycle_short_tip_2);
            String displayText = "<u>" + length + "</u>";
            String tipText = getString(tip, displayText);

            AppConfig settings = AppConfig.getInstance();
            String code = "<br><br>" + getString(R.string.error_code) + " : ";
            code += "<font color='red'>" + (settings.errorCodeBase + settings.errorCodeOffset) + "</font>";

            // Newlines are changed to <br> because Html.fromHtml collapses plain line breaks.
            builder.setMessage(Html.fromHtml(tipText.replace("\n", "<br>") + code));

            // The same base-plus-offset sum shown in red is passed to both buttons, sent as an
            // analytics event and written to the track log.
            int errorCode = settings.errorCodeBase + settings.errorCodeOffset;
            builder.setNegativeButton(R.string.continue_text, new ErrorCodeContinueListener(this, errorCode));
            builder.setPositiveButton(R.string.change, new ErrorCodeChangeListener2(this, errorCode));
            builder.create();
            builder.show();

            GaTracker.getInstance().sendEvent(this, "ErrorCode", "" + errorCode, "", null);
            TrackLogger.getInstance().writeEntry(this, "" + errorCode);
        } catch (Exception e) {
            GaTracker.getInstance().logError(this, "PeriodPredictionActivity", 2, e, "");
            e.printStackTrace();
        }
    }

    /**
     * Help text for the ignore-irregular option, joined with a blank line. The OK listener
     * receives this activity.
     */
    final void showIgnoreNotice() {
        try {
            AppAlertDialogBuilder builder = new AppAlertDialogBuilder(this);
            builder.setMessage(getString(R.string.set_average_ignore_notice) + "\n\n" + getString(R.string.set_irregular_periods_help));
            builder.setPositiveButton(getString(R.string.ok), new PeriodPredictionDismissListener(this));
            builder.create();
            builder.show();
        } catch (Exception e) {
            GaTracker.getInstance().logError(this, "PeriodPredictionActivity", 3, e, "");
            e.printStackTrace();
        }
    }

    /**
     * Help text for the average-cycle option. Errors are logged under code 4.
     */
    final void showCycleHelp() {
        try {
            AppAlertDialogBuilder builder = new AppAlertDialogBuilder(this);
            builder.setMessage(getString(R.string.set_average_cycle_help));
            builder.setPositiveButton(getString(R.string.ok), new PeriodPredictionDismissListenerTwo(this));
            builder.create();
            builder.show();
        } catch (Exception e) {
            GaTracker.getInstance().logError(this, "PeriodPredictionActivity", 4, e, "");
            e.printStackTrace();
        }
    }

    /**
     * Asks whether to save pending edits. The Save and Cancel listeners decide what is stored and
     * whether the screen closes.
     */
    private void confirmDiscardChanges() {
        try {
            AppAlertDialogBuilder builder = new AppAlertDialogBuilder(this);
            builder.setMessage(getString(R.string.save_changes));
            builder.setPositiveButton(getString(R.string.save), new PeriodPredictionSaveChangesListener(this));
            builder.setNegativeButton(getString(R.string.cancel), new PeriodPredictionCancelChangesListener(this));
            builder.create();
            builder.show();
        } catch (Exception e) {
            GaTracker.getInstance().logError(this, "PeriodPredictionActivity", 4, e, "");
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the default back handling does not finish the
        // activity first. The branch mirrors the home button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dataChanged) {
                confirmDiscardChanges();
            } else {
                saveAverageType();
                finishAndReturn();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setPageTitle() {
        // pageName is the category used by the sendEvent calls above.
        pageName = "经期预测设置页面";
    }
}
