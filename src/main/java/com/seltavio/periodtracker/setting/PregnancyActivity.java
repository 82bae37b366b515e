/*
 * Shows a settings list for pregnancy mode, built from the shared AppSettings flag and the newest
 * stored period (periods.get(0)). The rows are rebuilt in place on every onResume, and each tap is
 * dispatched by the row's title string id to a confirmation dialog, a date picker or another
 * screen. The displayed start is startDate plus pregnancyOffset days, and the due date is
 * startDate plus duration minus one. The date pickers and dialog buttons get listener objects
 * built with this activity, which apply the change. The last alert dialog is kept so onPause can
 * dismiss it, and leaving goes through exitPage based on the "from" extra.
 */
package com.seltavio.periodtracker.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.MainActivity;
import com.seltavio.periodtracker.ReportActivity;
import com.seltavio.periodtracker.adapter.SettingListAdapter;
import com.seltavio.periodtracker.database.DateFormatter;
import com.seltavio.periodtracker.database.DatabaseUtils;
import com.seltavio.periodtracker.dialog.AppAlertDialog.AppAlertDialogBuilder;
import com.seltavio.periodtracker.dialog.PeriodDatePickerDialog;
import com.seltavio.periodtracker.log.TrackLogger;
import com.seltavio.periodtracker.util.GaTracker;
import com.dralavia.periodcalendar.model.SettingItem;
import com.tiexin.smallyl.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Rows are matched by title id rather than position, because the row set differs between modes and
 * by language.
 */
public class PregnancyActivity extends BaseSettingActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    /**
     * Shared with the adapter. refreshItems clears and refills this same list, so the adapter
     * keeps a valid reference.
     */
    private ArrayList<SettingItem> items;
    private SettingListAdapter adapter;
    DatabaseUtils dateCalculator;
    DateFormatter dateFormatter;
    private int sourcePage;

    /**
     * Holds the turn-off or no-longer-pregnant dialog so onPause can close it. A dialog still
     * attached after the activity goes away would leak its window.
     */
    private Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.npc_setting);

        // Marks the page as visited, writing only when the stored value is not already 1.
        if (com.seltavio.periodtracker.database.AppSettings.getPregnancySettingVisited(this) != 1) {
            com.seltavio.periodtracker.database.AppSettings.setPregnancySettingVisited(this, 1);
        }

        // loadState attaches the adapter to listView, so initView must run first. The rows
        // themselves are filled by onResume, which follows onCreate.
        initView();
        loadState();
        initData();
        TrackLogger.getInstance().logEnter(this, "SetPregnancy     ");
    }


    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on every resume picks up changes made by the dialogs or by other screens.
        refreshItems();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                exitPage();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onPause() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onPause();
    }

    public void initView() {
        listView = (ListView) this.findViewById(R.id.setting_list);
    }

    public void initData() {
        setActionBarTitle(getString(R.string.set_pregnancy_title));
        listView.setOnItemClickListener(this);
    }

    public void loadState() {
        sourcePage = getIntent().getIntExtra("from", 0);
        dateCalculator = com.seltavio.periodtracker.database.AppSettings.databaseUtils;
        dateFormatter = com.seltavio.periodtracker.database.AppSettings.dateFormatter;
        items = new ArrayList<>();
        adapter = new SettingListAdapter(this, items);
        listView.setAdapter(adapter);
    }


    final void refreshItems() {
        items.clear();
        // Pregnancy rows are shown only when the mode is on and at least one period exists.
        // Otherwise the entry rows are shown.
        if (com.seltavio.periodtracker.database.AppSettings.isPregnancyMode(this) && com.seltavio.periodtracker.database.AppSettings.periods.size() > 0) {
            SettingItem item = new SettingItem();
            item.setType(0);
            item.setTitleId(R.string.start_date);
            item.setTitle(getString(R.string.start_date));
            // Example: a start date of day 0 with an offset of 14 shows day 14 as the pregnancy
            // start.
            long start = dateFormatter.addDays(com.seltavio.periodtracker.database.AppSettings.periods.get(0).getStartDate(), com.seltavio.periodtracker.database.AppSettings.periods.get(0).getPregnancyOffset());
            item.setValue(dateFormatter.formatDate(this, start, locale));
            items.add(item);

            item = new SettingItem();
            item.setType(0);
            item.setTitleId(R.string.due_date);
            item.setTitle(getString(R.string.due_date));
            // The due date is the last day of the period span: a duration of 280 shows start +
            // 279.
            item.setValue(dateFormatter.formatDate(this, dateFormatter.addDays(com.seltavio.periodtracker.database.AppSettings.periods.get(0).getStartDate(), com.seltavio.periodtracker.database.AppSettings.periods.get(0).getDuration() - 1), locale));
            items.add(item);

            item = new SettingItem();
            item.setType(0);
            item.setTitleId(R.string.delivery_or_miscarriage);
            item.setTitle(getString(R.string.delivery_or_miscarriage));
            item.setValue(getString(R.string.pregnancy_over));
            items.add(item);

            item = new SettingItem();
            item.setType(0);
            item.setTitleId(R.string.by_mistake);
            item.setTitle(getString(R.string.by_mistake));
            item.setValue(getString(R.string.pregnancy_mistake));
            items.add(item);

            // The forum row is added only when the language code is English, in both modes.
            if (locale.getLanguage().toLowerCase().equals("en")) {
                item = new SettingItem();
                item.setType(0);
                item.setTitleId(R.string.im_pregnant);
                item.setTitle(getString(R.string.im_pregnant));
                items.add(item);
            }

        } else {
            SettingItem item = new SettingItem();
            item.setType(0);
            item.setTitleId(R.string.set_pregnancy_tip);
            item.setTitle(getString(R.string.set_pregnancy_tip));
            items.add(item);
            item = new SettingItem();
            // Type 1 appears to be a checkbox row, always shown unchecked. Tapping it opens the
            // begin dialog through its title id.
            item.setType(1);
            item.setTitleId(R.string.i_now_pregnancy);
            item.setTitle(getString(R.string.i_now_pregnancy));
            item.setChecked(false);
            items.add(item);

            if (locale.getLanguage().toLowerCase().equals("en")) {
                item = new SettingItem();
                item.setType(0);
                item.setTitleId(R.string.im_pregnant);
                item.setTitle(getString(R.string.im_pregnant));
                items.add(item);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private PeriodDatePickerDialog.DateSetListener startDateListener = new PregnancyStartDateChangeListener(this);
    private PeriodDatePickerDialog.DateSetListener dueDateListener = new PregnancyPredictedEndDateChangeListener(this);
    private PeriodDatePickerDialog.DateSetListener endDateListener = new PregnancyEndDateChangeListener(this);


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The tapped row is identified by title id, and each branch other than im_pregnant reads
        // periods.get(0), which refreshItems only offers when periods is non-empty.
        int title = items.get(position).getTitleId();
        if (title == R.string.i_now_pregnancy) {
            showBeginDialog();
        } else if (title == R.string.start_date) {
            Calendar calendar = Calendar.getInstance();
            // The picker opens on the current pregnancy start. The earliest bound is 0, and the
            // latest is start + duration, one day past the shown due date.
            calendar.setTimeInMillis(com.seltavio.periodtracker.database.AppSettings.dateFormatter.addDays(com.seltavio.periodtracker.database.AppSettings.periods.get(0).getStartDate(), com.seltavio.periodtracker.database.AppSettings.periods.get(0).getPregnancyOffset()));
            long limit = com.seltavio.periodtracker.database.AppSettings.dateFormatter.addDays(com.seltavio.periodtracker.database.AppSettings.periods.get(0).getStartDate(), com.seltavio.periodtracker.database.AppSettings.periods.get(0).getDuration());

            PeriodDatePickerDialog dialogOne = new PeriodDatePickerDialog(this, startDateListener, calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, limit, com.dralavia.periodcalendar.config.AppConfig.getInstance().datePickerMode);
            dialogOne.setTexts(getString(R.string.start_date), getString(R.string.date_time_set), getString(R.string.cancel));
            dialogOne.setLateErrorType(6);
            dialogOne.show();


        } else if (title == R.string.due_date) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(com.seltavio.periodtracker.database.AppSettings.dateFormatter.addDays(com.seltavio.periodtracker.database.AppSettings.periods.get(0).getStartDate(), com.seltavio.periodtracker.database.AppSettings.periods.get(0).getDuration() - 1));
            // The earliest allowed due date is the raw start date, or the offset-shifted start if
            // an offset exists. The early error type changes with it: offset 0 gives min = start
            // and type 4, while offset 10 gives min = start + 10 and type 3.
            long min = com.seltavio.periodtracker.database.AppSettings.periods.get(0).getStartDate();
            int minError = 4;
            if (com.seltavio.periodtracker.database.AppSettings.periods.get(0).getPregnancyOffset() > 0) {
                min = com.seltavio.periodtracker.database.AppSettings.dateFormatter.addDays(min, com.seltavio.periodtracker.database.AppSettings.periods.get(0).getPregnancyOffset());
                minError = 3;
            }
            // The upper bound is always start + 349 days, counted from the unshifted start.
            long max = com.seltavio.periodtracker.database.AppSettings.dateFormatter.addDays(com.seltavio.periodtracker.database.AppSettings.periods.get(0).getStartDate(), 349);

            PeriodDatePickerDialog dialogOne = new PeriodDatePickerDialog(this, dueDateListener, calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), min, max, com.dralavia.periodcalendar.config.AppConfig.getInstance().datePickerMode);
            dialogOne.setAllowFuture(true);
            dialogOne.setTexts(getString(R.string.due_date), getString(R.string.date_time_set), getString(R.string.cancel));
            dialogOne.setEarlyErrorType(minError);
            dialogOne.setLateErrorType(8);
            dialogOne.show();
        } else if (title == R.string.by_mistake) {
            AppAlertDialogBuilder builder = new AppAlertDialogBuilder(this);
            builder.setMessage(getString(R.string.pregnancy_mistake_tip));
            builder.setPositiveButton(getString(R.string.turn_off),
                    new PregnancyTurnOffListener(this));
            builder.setNegativeButton(getString(R.string.cancel),
                    null);
            // Kept in the field so onPause can dismiss it.
            dialog = builder.create();
            dialog.show();
        } else if (title == R.string.delivery_or_miscarriage) {
            showNoLongerPregnantDialog();
        } else if (title == R.string.im_pregnant) {
            // Opens the forum screen with a Type extra of 3.
            Intent intent = new Intent(this, ForumActivity.class);
            intent.putExtra("Type", 3);
            startActivity(intent);
        }
    }

    private void showBeginDialog() {
        try {
            // The tap is recorded before the dialog is built. Any failure is logged and no dialog
            // appears.
            GaTracker.getInstance().sendEventDefault(this, pageName, "点击怀孕开始", "", null);
            AppAlertDialogBuilder builder = new AppAlertDialogBuilder(this);
            builder.setMessage(getString(R.string.pregnancy_begin));
            builder.setPositiveButton(getString(R.string.continue_text),
                    new PregnancyStartListener(this));
            builder.setNegativeButton(getString(R.string.cancel), null);
            builder.show();
        } catch (Exception e) {
            GaTracker.getInstance().logError(this, "PregnancyActivity", 0, e, "");
            e.printStackTrace();
        }
    }

    private void showNoLongerPregnantDialog() {
        AppAlertDialogBuilder builder = new AppAlertDialogBuilder(this);
        builder.setMessage(getString(R.string.pregnancy_over_tip));
        builder.setPositiveButton(getString(R.string.no_longer_pregnant),
                new PregnancyCancelListener(this));
        builder.setNegativeButton(getString(R.string.cancel), null);
        // Stored like the turn-off dialog so a pause dismisses it.
        dialog = builder.create();
        dialog.show();
    }

    final void showEndDateDialog() {
        // The preselected date defaults to today. It moves to start + 279 only when more than 279
        // days have passed since the start.
        Calendar calendar = Calendar.getInstance();
        long startDate = com.seltavio.periodtracker.database.AppSettings.periods.get(0).getStartDate();
        long todayMillis = System.currentTimeMillis();
        if (com.seltavio.periodtracker.database.AppSettings.dateFormatter.daysBetween(startDate, todayMillis) > 279) {
            calendar.setTimeInMillis(com.seltavio.periodtracker.database.AppSettings.dateFormatter.addDays(startDate, 279));
        }

        long min = com.seltavio.periodtracker.database.AppSettings.periods.get(0).getStartDate();
        int minError = 4;
        // With an offset, the minimum and the preselected date both move: the preselection becomes
        // shifted start + 279, whatever today is.
        if (com.seltavio.periodtracker.database.AppSettings.periods.get(0).getPregnancyOffset() > 0) {
            min = com.seltavio.periodtracker.database.AppSettings.dateFormatter.addDays(min, com.seltavio.periodtracker.database.AppSettings.periods.get(0).getPregnancyOffset());
            calendar.setTimeInMillis(com.seltavio.periodtracker.database.AppSettings.dateFormatter.addDays(min, 279));
            minError = 3;
        }


        // Unlike the due-date picker, the upper bound here counts 349 days from the possibly
        // shifted minimum.
        long max = com.seltavio.periodtracker.database.AppSettings.dateFormatter.addDays(min, 349);

        PeriodDatePickerDialog dialogOne = new PeriodDatePickerDialog(this, endDateListener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), min, max, com.dralavia.periodcalendar.config.AppConfig.getInstance().datePickerMode);
        dialogOne.setAllowFuture(true);
        dialogOne.setTexts(getString(R.string.pregnant_end_date), getString(R.string.date_time_set), getString(R.string.cancel));
        dialogOne.setEarlyErrorType(minError);
        dialogOne.setLateErrorType(8);
        dialogOne.show();
    }

    final void exitPage() {
        // A "from" value of 1 reopens MainActivity and 3 reopens ReportActivity. Any other value
        // just finishes.
        switch (sourcePage) {
            case 1:
                startActivity(new Intent(this, MainActivity.class));
                break;
            case 3:
                startActivity(new Intent(this, ReportActivity.class));
                break;
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through exitPage, so it returns the same way as the home
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setPageTitle() {
        pageName = "怀孕设置页面";
    }
}
