/*
 * Shows the calendar legend and a set of how-to rows, and gives each row a listener object that
 * receives this activity. Tip dialogs explain some legend entries. onCreate inflates the layout
 * and looks up the views; initData then sets the texts and listeners. Whether ovulation is enabled
 * for the locale decides which extra rows become visible and which legend entries are clickable.
 * The back key and the home button both just finish the screen.
 */
package com.seltavio.periodtracker.setting;

import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.dialog.AppAlertDialog;
import com.seltavio.periodtracker.util.GaTracker;
import com.tiexin.smallyl.R;

public class CalendarLegendActivity extends BaseSettingActivity {

    private TextView howToRestoreText;
    private TextView ovulationLegendText;
    private TextView fertileLegendText;
    private TextView startAndEndText;
    private ImageView startAndEndLine;
    private TextView changeOrDeleteText;
    private ImageView changeOrDeleteLine;
    private ImageView howToEditLine;
    private TextView withoutCondomText;
    private TextView withCondomText;
    private TextView cannotSeeText;
    private TextView howToHideText;
    private TextView howToAdjustText;
    private TextView howToEditText;
    private TextView howToSwitchText;
    private TextView howToUseGdText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_calendar_legend);
        // initListeners is empty, so the order that matters is only initView before initData,
        // because initData uses the views that initView looks up.
        initView();
        initListeners();
        initData();
    }

    public void initView() {
        withoutCondomText = (TextView)findViewById(R.id.without_condom);
        withCondomText = (TextView)findViewById(R.id.with_condom);
        cannotSeeText = (TextView)findViewById(R.id.can_not_see);
        howToHideText = (TextView)findViewById(R.id.how_to_hide);
        howToAdjustText = (TextView)findViewById(R.id.how_to_adjust);
        howToEditText = (TextView)findViewById(R.id.how_to_edit);
        howToSwitchText = (TextView)findViewById(R.id.how_to_switch);
        howToUseGdText = (TextView)findViewById(R.id.how_to_use_gd);
        howToRestoreText = (TextView)findViewById(R.id.how_to_restore);
        howToEditLine = (ImageView) findViewById(R.id.how_to_edit_line);
        ovulationLegendText = (TextView)findViewById(R.id.legend_ovulation);
        fertileLegendText = (TextView)findViewById(R.id.legend_fertile);
        startAndEndText = (TextView)findViewById(R.id.start_and_end);
        startAndEndLine = (ImageView) findViewById(R.id.start_and_end_line);
        changeOrDeleteText = (TextView)findViewById(R.id.change_or_delete);
        changeOrDeleteLine = (ImageView) findViewById(R.id.change_or_delete_line);
    }

    public void initData() {
        // Each label joins legend_intimate, a space and the lowercased condom text.
        withoutCondomText.setText(getString(R.string.legend_intimate) + " " + getString(R.string.notelist_no_condom).toLowerCase());
        withCondomText.setText(getString(R.string.legend_intimate) + " " + getString(R.string.notelist_with_condom).toLowerCase());
        // With ovulation enabled, the how-to-edit row and its divider are hidden. The ovulation
        // and fertile entries get an info icon and open tips when tapped, and the start/end and
        // change/delete rows are shown. When it is off, those views keep the visibility set in the
        // layout.
        if (AppSettings.isOvulationEnabled(locale)) {
            howToEditText.setVisibility(View.GONE);
            howToEditLine.setVisibility(View.GONE);
            // The padding is in pixels and separates each label from its info icon.
            ovulationLegendText.setCompoundDrawablePadding(10);
            fertileLegendText.setCompoundDrawablePadding(10);
            // The arguments are left, top, right and bottom drawables, so the icon sits to the
            // right of the text.
            ovulationLegendText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_info, 0);
            fertileLegendText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_info, 0);
            ovulationLegendText.setOnClickListener(new OvulationLegendClickListener(this));
            fertileLegendText.setOnClickListener(new LegendClickListener(this));
            startAndEndText.setVisibility(View.VISIBLE);
            startAndEndLine.setVisibility(View.VISIBLE);
            changeOrDeleteText.setVisibility(View.VISIBLE);
            changeOrDeleteLine.setVisibility(View.VISIBLE);
            startAndEndText.setOnClickListener(new PeriodLegendClickListener(this));
            changeOrDeleteText.setOnClickListener(new CalendarGuideClickListener(this));
        }
        cannotSeeText.setOnClickListener(new OpenHowToSeeGuideListener(this));
        howToHideText.setOnClickListener(new OpenHowToHideGuideListener(this));
        howToAdjustText.setOnClickListener(new OpenHowToAdjustGuideListener(this));
        // This listener is set in both branches. While the row is GONE it cannot be tapped.
        howToEditText.setOnClickListener(new OpenHowToEditGuideListener(this));
        howToSwitchText.setOnClickListener(new OpenHowSwitchGuideListener(this));
        // Hidden in every case, so the listener set next does nothing while the row stays gone.
        howToUseGdText.setVisibility(View.GONE);
        howToUseGdText.setOnClickListener(new OpenGdGuideListener(this));
        howToRestoreText.setOnClickListener(new OpenRestoreGuideListener(this));
        setActionBarTitle(getString(R.string.legend));
    }

    /**
     * Logs an event, then shows the ovulation tip with a single OK button. Html.fromHtml renders
     * any markup in the string. A failure is logged with code 1 and the screen stays as it is.
     */
    final void showOvulationTip() {
        try {
            GaTracker.getInstance().sendEvent(this, "i系统", "新用户排卵期提示", pageName, null);
            AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(
                    this);
            builder.setMessage(Html.fromHtml(getString(R.string.legend_ovulation_tip)));
            builder.setPositiveButton(getString(R.string.ok), null);
            builder.create();
            builder.show();
        } catch (Exception e) {
            GaTracker.getInstance().logError(this, "CalendarLegendActivity", 1, e, "");
            e.printStackTrace();
        }
    }

    /**
     * Works the same way for the fertile tip, logging failures with code 2.
     */
    final void showFertileTip() {
        try {
            GaTracker.getInstance().sendEvent(this, "i系统", "新用户受孕期提示", pageName, null);
            AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(
                    this);
            builder.setMessage(Html.fromHtml(getString(R.string.legend_fertile_tip)));
            builder.setPositiveButton(getString(R.string.ok), null);
            builder.create();
            builder.show();
        } catch (Exception e) {
            GaTracker.getInstance().logError(this, "CalendarLegendActivity", 2, e, "");
            e.printStackTrace();
        }
    }

    /**
     * Shows the start/end tip as plain text and logs failures with code 3.
     */
    final void showStartEndTip() {
        try {
            GaTracker.getInstance().sendEvent(this, "i系统", "如何开始或结束经期", pageName, null);
            AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(
                    this);
            builder.setMessage(getString(R.string.calendar_tip_1));
            builder.setPositiveButton(getString(R.string.ok), null);
            builder.create();
            builder.show();
        } catch (Exception e) {
            GaTracker.getInstance().logError(this, "CalendarLegendActivity", 3, e, "");
            e.printStackTrace();
        }
    }

    /**
     * Shows the edit/delete tip as plain text and logs failures with code 4.
     */
    final void showEditDeleteTip() {
        try {
            GaTracker.getInstance().sendEvent(this, "i系统", "如何编辑和删除经期", pageName, null);
            AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(
                    this);
            builder.setMessage(getString(R.string.calendar_tip_2));
            builder.setPositiveButton(getString(R.string.ok), null);
            builder.create();
            builder.show();
        } catch (Exception e) {
            GaTracker.getInstance().logError(this, "CalendarLegendActivity", 4, e, "");
            e.printStackTrace();
        }
    }

    /**
     * Empty; every listener is attached in initData.
     */
    public void initListeners() {

    }

    /**
     * Finishes without setting any result.
     */
    private void closeActivity() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                closeActivity();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Key code 4 is KeyEvent.KEYCODE_BACK. Back closes the screen and consumes the event.
        if (keyCode == 4) {
            closeActivity();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void setPageTitle() {
        // pageName is the screen label passed to sendEvent by the tip methods.
        pageName = "日历图标说明页面";
    }
}
