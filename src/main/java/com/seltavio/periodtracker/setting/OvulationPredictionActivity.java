/*
 * Lets the user set the luteal (ovulation) length used for predictions, either as a fixed number
 * of days or as an averaged type kept in AppSettings. onCreate picks the RTL or normal layout,
 * then initView binds the widgets, initData loads the launch source, the stored length and the
 * stored average type, and setupViews fills the widgets and attaches listener objects that call
 * back into the package-private methods here. Saving goes through saveSettings, which checks a
 * fixed entry and may ask for confirmation in a three-button dialog before saveLength stores it.
 * Leaving by back or home without changes writes the average type read at open back to
 * AppSettings.
 */
package com.seltavio.periodtracker.setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import com.seltavio.periodtracker.MainActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.dialog.AppAlertDialog;
import com.seltavio.periodtracker.log.TrackLogger;
import com.seltavio.periodtracker.notification.PeriodCache;
import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.util.LanguageUtils;
import com.seltavio.periodtracker.util.ToastUtils;
import com.tiexin.smallyl.R;

import java.lang.ref.WeakReference;

public class OvulationPredictionActivity extends BaseSettingActivity {
    private RelativeLayout ovulationLayout;
    private ImageView tip1Image, tip2Image;

    private LinearLayout averageLayout;
    EditText ovulationDaysEdit;
    private Button upButton ,downButton;
    TextView dayUnitText,predictionTypeText;
    CheckBox predictionCheckBox;
    /**
     * Length shown in the edit box; loaded in initData and replaced by the parsed entry in
     * saveSettings.
     */
    int ovulationDays ;
    /**
     * Comes from the "from" intent extra and defaults to 0; only the value 1 makes returnToMain
     * open MainActivity before finishing.
     */
    private int fromSource ;
    /**
     * Average type as stored when the screen opened; restoreAverageMode writes it back, so type
     * changes made on this screen are undone by leaving without changes.
     */
    private int averageMode = 1;
    /**
     * Read by both the home button and the back key to choose between asking to save and leaving
     * at once.
     */
    boolean hasChanges = false;
    long lastChoiceTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The RTL layout is chosen from the locale alone, before any view lookup, so initView must
        // find the same ids in both layouts.
        if (AppSettings.isRtlLanguage(locale)) {
            setContentView(R.layout.npc_ldrtl_setting_ovulation_length);
        } else {
            setContentView(R.layout.npc_setting_ovulation_length);
        }
        initView();
        initData();
        setupViews();
        TrackLogger.getInstance().logEnter(this,"OvulationSetting ");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.npc_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isConsumed = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Same branch as the back key in onKeyDown, so the two ways out behave alike.
                if (hasChanges) {
                    showSaveChangesDialog();
                }else {
                    restoreAverageMode();
                    returnToMain();
                }
                break;
            case R.id.menu_done:
                saveSettings();
                break;
            default:
                isConsumed = super.onOptionsItemSelected(item);
                break;
        }
        return isConsumed;
    }

    /**
     * Hides the keyboard using the edit box's window token, stores the length, refreshes
     * PeriodCache so predictions use the new value, logs it, then leaves the screen.
     */
    final void saveLength(int length){
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(ovulationDaysEdit.getWindowToken(), 0);
        AppSettings.setOvulationLength(this, length);
        PeriodCache.getInstance().refreshCache(this, true);

		/*
		 *
		 *行为记录log
		 */
        TrackLogger.getInstance().logOvulationLength(this,ovulationDays,false,0);
        returnToMain();
    }

    /**
     * The branch depends on the stored type, not on the checkbox state.
     */
    final void saveSettings() {
        int type = AppSettings.getOvulationAverageType(this);
        // 4: fixed length entered by the user
        if (type == 4) {
            // An empty entry is rejected before parsing so it never reaches Integer.parseInt.
            if (ovulationDaysEdit.getText().toString().equals("")){
                ToastUtils.showToast(new WeakReference<>(this),getString(R.string.number_invalid), "显示toast/长度设置页/黄体期长度/长度输入有误");
                return;
            }
            // If parsing fails, input stays 0 and falls into the <= 0 toast below.
            int input = 0;
            try {
                input = Integer.parseInt(ovulationDaysEdit.getText().toString());
            } catch (NumberFormatException e) {
             /*
             *** Google Analytics*
             */
                GaTracker.getInstance().logError(this, "OvulationPredictionActivity",
                        0, e, "");
                e.printStackTrace();
            }
            if (input <= 0) {
                ToastUtils.showToast(new WeakReference<>(this), getString(R.string.number_invalid), "显示toast/长度设置页/黄体期长度/长度输入有误");
                return;
            } else if (input > 0) {
                ovulationDays = input;
                // Example: 15 is saved at once; 25 opens the dialog with a keep-25 choice; 150,
                // which the three-character filter allows, opens the dialog without that choice.
                if (ovulationDays > 20) {
                    showLengthTooLongDialog(ovulationDays,ovulationDays <= 99 ? true : false);
                } else {
                    saveLength(ovulationDays);
                    GaTracker.getInstance().sendEvent(this, pageName, "保存-固定值", ovulationDays+ "", null);
                }
                return;
            }
        }else {
            /*
             * Google Analytics
             */
            GaTracker.getInstance().sendEvent(this, pageName, "保存-平均值", type+ "", null);
            // For averaged types, the length is computed from stored data rather than read from
            // the edit box, and nothing is written here before leaving.
            int length = AppSettings.DateUtil.getOvulationLength(this, AppSettings.dbHelper);
            /*
             * 事件log
             */
            TrackLogger.getInstance().logOvulationLength(this,length,true,type);
            returnToMain();
            return;
        }
    }

    /**
     * Writes back the type read in initData and refreshes the cache so predictions match it again.
     */
    final void restoreAverageMode(){
        AppSettings.setOvulationAverageType(this, averageMode);
        PeriodCache.getInstance().refreshCache(this, true);
    }

    /**
     * Builds a dialog with three buttons: top uses the 14-day default, mid keeps the entered
     * length, and the bottom one returns to editing; each listener is given the dialog so it can
     * close it.
     */
    private void showLengthTooLongDialog(final int length,boolean setDefaultButton) {
        try {
            final AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setTitle(getString(R.string.tip));
            View layout = LayoutInflater.from(this).inflate(R.layout.npc_dialog_three_bt_layout, null);
            TextView content = (TextView) layout.findViewById(R.id.content);
            Button top = (Button) layout.findViewById(R.id.top);
            Button mid = (Button) layout.findViewById(R.id.mid);
            Button btn = (Button) layout.findViewById(R.id.buttom);
            dialog.setView(layout);
            content.setText(getString(R.string.luteal_too_long_tip));
            // The plural form is picked for the count 14 so the label agrees with the number it
            // shows.
            top.setText(getString(LanguageUtils.selectPluralForm(this, 14, R.string.use_default_days_1,R.string.use_default_days,R.string.use_default_days_2),14));
            top.setOnClickListener(new OvulationDialogDefaultListener(this,dialog));
            mid.setText(getString(LanguageUtils.selectPluralForm(this, length, R.string.continue_with_set_days_1,R.string.continue_with_set_days,R.string.continue_with_set_days_2),length));
            mid.setOnClickListener(new OvulationValueSelectListener(this,length,dialog));
            // The flag shows or hides the keep-this-length button; it is false for lengths above
            // 99.
            if (setDefaultButton){
                mid.setVisibility(View.VISIBLE);
            }else {
                mid.setVisibility(View.GONE);
            }
            btn.setText(getString(R.string.re_enter));
            btn.setOnClickListener(new OvulationDefaultDialogListener(this,dialog));
            dialog.show();
        } catch (Exception e) {
            GaTracker.getInstance().logError(this, "OvulationPredictionActivity",
                    1, e, "");
            e.printStackTrace();
        }
    }


    public void initView() {
        tip1Image = (ImageView) findViewById(R.id.ovulation_tip1);
        ovulationDaysEdit = (EditText) findViewById(R.id.data);
        dayUnitText = (TextView) findViewById(R.id.data_unit);
        upButton = (Button) findViewById(R.id.data_up);
        downButton = (Button) findViewById(R.id.data_down);
        predictionCheckBox = (CheckBox) findViewById(R.id.checkbox_ovulation);
        ovulationLayout = (RelativeLayout) findViewById(R.id.ovulation_layout);
        predictionTypeText = (TextView) findViewById(R.id.detail);
        tip2Image = (ImageView) findViewById(R.id.ovulation_tip2);
        averageLayout = (LinearLayout) findViewById(R.id.average_layout);
    }

    /**
     * Must run before setupViews, which shows ovulationDays and the stored type.
     */
    public void initData() {
        fromSource = getIntent().getIntExtra("from",0);
        ovulationDays = AppSettings.DateUtil.getOvulationLength(this, AppSettings.dbHelper);
        averageMode = AppSettings.getOvulationAverageType(this);

    }



    public void setupViews() {
        setActionBarTitle(getString(R.string.ovulation_and_fertile));
        updateViews();
        setupListeners();
    }

    /**
     * Shows the length and the stored type: the checkbox and, for an averaged type, its label.
     */
    final void updateViews() {
        ovulationDaysEdit.setText(String.valueOf(ovulationDays));
        // Puts the cursor after the last digit, for example position 2 for "14".
        ovulationDaysEdit.setSelection(String.valueOf(ovulationDays).length());
        dayUnitText.setText(LanguageUtils.getDayUnit(ovulationDays,this));
        // Reads the stored type again rather than averageMode, so calling this after a choice in
        // the type dialog shows the new type.
        switch (AppSettings.getOvulationAverageType(this)){
            case 0:
                predictionCheckBox.setChecked(true);
                predictionTypeText.setVisibility(View.VISIBLE);
                predictionTypeText.setText(getResources().getStringArray(R.array.cycle_dialog_values)[0]);
                break;
            case 1:
                predictionCheckBox.setChecked(true);
                predictionTypeText.setText(getResources().getStringArray(R.array.cycle_dialog_values)[1]);
                predictionTypeText.setVisibility(View.VISIBLE);
                break;
            default:
                predictionCheckBox.setChecked(false);
                predictionTypeText.setVisibility(View.GONE);
                break;
        }
    }

    private void setupListeners() {
        upButton.setOnClickListener(new OvulationIncreaseListener(this));
        downButton.setOnClickListener(new OvulationDecreaseListener(this));
        tip1Image.setOnClickListener(new OvulationEditListener(this));
        tip2Image.setOnClickListener(new OvulationActionListener(this));
        ovulationLayout.setOnClickListener(new OvulationToggleListener(this));
        // The three-character cap limits entries to 999 at most, which is why saveSettings handles
        // values above 99.
        ovulationDaysEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        ovulationDaysEdit.addTextChangedListener(new OvulationPredictionTextWatcher(this));
        averageLayout.setOnClickListener(new OvulationPredictionBackListener(this));
    }


    /**
     * resumeHandled is set before the dialog is built, so further calls do nothing while the flag
     * stays true; the stored type preselects the matching entry.
     */
    final void showPredictionDialog() {
        if (!resumeHandled){
            resumeHandled = true;
            int type = AppSettings.getOvulationAverageType(this);

            String[] array = getResources().getStringArray(R.array.cycle_dialog_values);

            // Only the first two labels are offered, matching the two types that updateViews
            // labels and checks.
            String[] cycleItems = new String[] {
                    array[0],
                    array[1]
            };
            try {
                AppAlertDialog.Builder alertDialog = new AppAlertDialog.Builder(this);
                alertDialog.setTitle(getString(R.string.cycle_dialog_title))
                        .setSingleChoiceItems(cycleItems, type, new OvulationChoiceListener(this));
                alertDialog.setOnCancelListener(new OvulationPredictionCancelListener(this));
                alertDialog.show();
            } catch (Exception e) {
                GaTracker.getInstance().logError(this, "OvulationPredictionActivity",
                        2, e, "");
                e.printStackTrace();
            }
        }

    }

    final void showLengthTip() {
        try {
            AppAlertDialog.Builder alertDialog = new AppAlertDialog.Builder(this);
            alertDialog.setMessage(getString(R.string.set_ovulation_length_tip));
            alertDialog.setPositiveButton(getString(R.string.ok), new OvulationDismissListener(this));
            alertDialog.create();
            alertDialog.show();
        } catch (Exception e) {
            GaTracker.getInstance().logError(this, "OvulationPredictionActivity",
                    3, e, "");
            e.printStackTrace();
        }
    }

    final void showAverageHelp() {
        try {
            AppAlertDialog.Builder alertDialog = new AppAlertDialog.Builder(this);
            alertDialog.setMessage(getString(R.string.set_average_ovulation_help));
            alertDialog.setPositiveButton(getString(R.string.ok), new OvulationDismissAltListener(this));
            alertDialog.create();
            alertDialog.show();
        } catch (Exception e) {
            GaTracker.getInstance().logError(this, "OvulationPredictionActivity",
                    4, e, "");
            e.printStackTrace();
        }
    }

    /**
     * Every branch finishes this activity; source 1 also opens MainActivity first.
     */
    final void returnToMain() {
        switch (fromSource){
            case 0:
                break;
            case 1:
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                break;
        }
        this.finish();
    }

    private void showSaveChangesDialog() {
        try {
            AppAlertDialog.Builder alertDialog = new AppAlertDialog.Builder(this);
            alertDialog.setMessage(getString(R.string.save_changes));
            alertDialog.setPositiveButton(getString(R.string.save), new OvulationSaveChangesListener(this));
            alertDialog.setNegativeButton(getString(R.string.cancel), new OvulationDiscardChangesListener(this));
            alertDialog.create();
            alertDialog.show();
        } catch (Exception e) {
            GaTracker.getInstance().logError(this, "PeriodPredictionActivity",
                    4, e, "");
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsumed;
        // Back is always consumed here, so the default finish never runs; the activity closes only
        // through returnToMain or the save dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasChanges){
                showSaveChangesDialog();
            }else {
                restoreAverageMode();
                returnToMain();
            }
            isConsumed = true;
        } else {
            isConsumed = super.onKeyDown(keyCode, event);
        }
        return isConsumed;
    }

    @Override
    public void setPageTitle() {
        pageName = "黄体期预测设置页面";
    }


}
